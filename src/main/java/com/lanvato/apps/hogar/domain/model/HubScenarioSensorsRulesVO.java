/*
 * Gson-filled JSON wrapper around a single list.
 */
package com.lanvato.apps.hogar.domain.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Sensors of one scenario.
 */
public class HubScenarioSensorsRulesVO {

    @SerializedName("sensorList")
    @Expose
    private List<SensorVO> sensorList;

    /**
     * Returns the list itself, or null when the JSON has no sensorList key.
     */
    public List<SensorVO> getSensorList() {
        return sensorList;
    }
}
