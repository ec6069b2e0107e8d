package com.lanvato.apps.hogar.presentation.listener;

import android.content.Context;

import com.lanvato.apps.hogar.domain.model.OperationThermostat;

import java.util.List;

/**
 * Callbacks to the thermostat calendar card, from its presenter and from the calendar cells
 * (addItem, removeItem).
 */
public interface SensorThermostatCalendarViewModelListener {

    void onAdapterLit(Context context, List<Object> dataTemperatureList, OperationThermostat operationThermostat);

    void showProgress();

    void dimissProgress();

    void removeItem(boolean manualMode, int pos);

    void addItem(boolean manualMode, String tempSelected, int pos);

    void onFail(String msg);

    void reloadData();

    void notifyDataChanged();

    void setThermostateFail(String msg);

    void setThermostateOK(int manualTemp);
}
