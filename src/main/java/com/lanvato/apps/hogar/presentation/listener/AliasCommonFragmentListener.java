package com.lanvato.apps.hogar.presentation.listener;

/**
 * Callbacks shared by the admin and slave alias screens, raised from the terms-and-conditions
 * screen.
 */
public interface AliasCommonFragmentListener {

    void onTermsAndConditionsAccepted();

    void setAdminMode();
}
