/*
 * Callbacks for the startup flow: loading fragments into slots, unloading them, showing help,
 * entering as admin or with a slave QR code, and the activation result.
 */
package com.lanvato.apps.hogar.presentation.listener;

import androidx.fragment.app.Fragment;

public interface StartupListener {
    void onLoadFragment(int fragmentInSlot, Fragment fragmentLoaded, boolean fromLandingPageToEula);

    void onUnloadFragment(Fragment fragment);

    void onShowHelpClick();

    void onEnterAsSlaveClick(String qrCode);

    void onEnterAsAdminClick();

    void onSlaveActivationSuccess();

    void onSlaveActivationError();
}
