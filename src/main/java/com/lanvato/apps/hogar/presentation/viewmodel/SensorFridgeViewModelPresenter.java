package com.lanvato.apps.hogar.presentation.viewmodel;

import android.content.Context;

/**
 * Presenter of the fridge sensor card and of its temperature range dialog.
 */
public interface SensorFridgeViewModelPresenter {

    void onCreate();

    Context getContext();

    double getTemperature();

    void setDialog();

    void onCancelConfig();

    void onSaveRange(int valueMin, int valueMax);

    void disableRange();

    void onWrongRange();
}
