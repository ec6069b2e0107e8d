package com.lanvato.apps.hogar.domain.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Body that only switches the thermostat between its weekly schedule and manual control.
 */
public class ScheduleModeThermostatCalendar {

    @SerializedName("scheduleEnabled")
    @Expose
    private boolean scheduleEnabled;

    public ScheduleModeThermostatCalendar(boolean scheduleEnabled) {
        this.scheduleEnabled = scheduleEnabled;
    }
}
