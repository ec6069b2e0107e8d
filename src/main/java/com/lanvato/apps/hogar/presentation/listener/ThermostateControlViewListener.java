/*
 * The types in the two MQTT callbacks match the arguments of ThermostateControlViewPresenter's
 * MQTT update methods.
 */
package com.lanvato.apps.hogar.presentation.listener;

import com.lanvato.apps.hogar.domain.model.OperationThermostat;
import com.lanvato.apps.hogar.domain.model.ScheduleEntriesItem;

import java.util.List;

/**
 * Callbacks to the thermostat control view: its grid of cards and the MQTT updates.
 */
public interface ThermostateControlViewListener {

    /**
     * schedule is a List<Object>, so this contract does not fix the type of its elements.
     */
    void onCreate(List<Integer> gridItems, String iddispositivo, String id, OperationThermostat operationThermostat, List<Object> schedule);

    void updateAdapterTypeProgram();

    void addGrid(int position);

    void removeGrid(int removed);

    void updateSwitch();

    void updateAdaterPosition(int position);

    /**
     * mValues is a list of schedule entries, of the same type that the presenter's
     * getMqttScheduleEntriesItems returns.
     */
    void updateThermostatScheduleTopicMqtt(List<ScheduleEntriesItem> mValues);

    void updateThermostatTopicMqtt(OperationThermostat mValues);

    void notifidataset();
}
