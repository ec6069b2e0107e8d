/*
 * The two MQTT update methods take the same types that ThermostateControlViewListener's topic
 * callbacks take.
 */
package com.lanvato.apps.hogar.presentation.presenter;

import android.content.Context;

import com.lanvato.apps.hogar.domain.model.OperationThermostat;
import com.lanvato.apps.hogar.domain.model.ScheduleEntriesItem;

import java.util.List;

/**
 * Presenter of the thermostat control view and its cards (widget, switch, calendar, manual).
 */
public interface ThermostateControlViewPresenter {

    void onCreate();

    Context getContext();

    /**
     * The program type is set from two places: from the widget with no argument, and from the
     * switch with an explicit flag.
     */
    void setTypeProgramFromWidget();

    void setTypeProgramFromSwitch(boolean enable);

    boolean getMode();

    void updateTemperatureFromMqtt(List<ScheduleEntriesItem> scheduleEntriesItems);

    void updateThermostatTopicMqtt(OperationThermostat operationThermostat);

    void setChangeProgram(boolean enable);

    void addCardManual(boolean enable);

    String getName();

    void onAddCalendar();

    /**
     * Returns the schedule entries as ScheduleEntriesItem, the same type updateTemperatureFromMqtt
     * receives.
     */
    List<ScheduleEntriesItem> getMqttScheduleEntriesItems();
}
