package com.lanvato.apps.hogar.presentation.presenter;

import android.content.Context;

/**
 * Presenter of the rules card of a device's detail.
 */
public interface DetailUserRulesFragmentPresenter {

    void onCreate();

    Context getContext();
}
