package com.lanvato.apps.hogar.presentation.listener;

/**
 * Activation results of the slave registration.
 */
public interface AliasSlaveModelListener {

    void onActivationSuccess();

    void showMessage(String message);

    void onActivatiorError(String error);
}
