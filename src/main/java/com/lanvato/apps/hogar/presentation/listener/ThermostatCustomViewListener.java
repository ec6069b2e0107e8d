/*
 * Callbacks a thermostat view uses for progress, dialogs, toasts and timer text.
 */
package com.lanvato.apps.hogar.presentation.listener;

public interface ThermostatCustomViewListener {

    void startProgress();

    void closeDialog();

    void onDimissProgress();

    void showToast(String s);

    void calculateTextTimer(String timer);

    void onSetHour(String timerText);
}
