/*
 * Callbacks for the terms screen: it delivers the terms URL, reports acceptance as admin or slave,
 * cancellation or errors, shows a loading dialog and switches between admin and slave mode.
 */
package com.lanvato.apps.hogar.presentation.listener;

import androidx.fragment.app.Fragment;

public interface TermsAndConditionsFragmentListener {

    void onTermsAndConditions(String url);
    void onTermsAndConditionsError();
    void onTermsAndConditionsAccepted();
    void onTermsAndConditionsAcceptedAsSlave();
    void onTermsAndConditionsCancelled();
    void showLoadingDialog(String message);

    void hideLoadingDialog();

    void onLoadFragment(int container, Fragment fragmentLoaded);

    void setAdminMode();

    void setSlaveMode();

    void onGetSucessError(String message);
}
