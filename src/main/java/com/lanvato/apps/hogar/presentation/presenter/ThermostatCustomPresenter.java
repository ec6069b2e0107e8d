package com.lanvato.apps.hogar.presentation.presenter;

import android.content.Context;

/**
 * Presenter of the custom thermostat dialog (manual temperature with a duration, or fixed).
 */
public interface ThermostatCustomPresenter {

    void init();

    Context getContext();

    void addTimer();

    void removeTimer();

    void onClickOK();

    String getName();

    void optionEnable(boolean enable);

    void onCancelManual();
}
