package com.lanvato.apps.hogar.presentation.presenter;

import android.content.Context;

/**
 * Presenter of the weekly thermostat calendar. Positions index the calendar grid.
 */
public interface SensorThermostatCalendarViewModelPresenter {

    void onCreate();

    Context getContext();

    void removeElement(boolean itemSelected, int position);

    void addElement(boolean itemSelected, String temperature, int position);

    String getName();

    void updateCalendar();
}
