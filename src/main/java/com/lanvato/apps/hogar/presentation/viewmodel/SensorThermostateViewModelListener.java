/*
 * Declares the nine calls the thermostat card must implement; the interface holds no state, and
 * nothing here fixes the order of the calls.
 */
package com.lanvato.apps.hogar.presentation.viewmodel;

/**
 * Callbacks from the thermostat presenter to the thermostat card.
 */
public interface SensorThermostateViewModelListener {

    void onFirst();

    void oncalculateSeekBar();

    void setTextTemperature(String temperatureProgreess);

    void showDialogChangeProgram();

    void onShowProgress();

    void onDimissProgress();

    void setSeekbar(int progress);

    void onChangeTypeState();

    void onFailureLoadingInit(String message);
}
