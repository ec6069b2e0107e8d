package com.lanvato.apps.hogar.domain.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Weekly schedule of a thermostat, as read from the server or from the schedule MQTT topic, and
 * as sent back whole when an entry is added or removed.
 */
public class ScheduleThermostatCalendar {

    @SerializedName("scheduleEnabled")
    @Expose
    private boolean scheduleEnabled;
    @SerializedName("scheduleEntries")
    @Expose
    private List<ScheduleEntriesItem> scheduleEntries;

    public ScheduleThermostatCalendar(boolean scheduleEnabled) {
        this.scheduleEnabled = scheduleEnabled;
    }

    public List<ScheduleEntriesItem> getScheduleEntries() {
        return scheduleEntries;
    }

    public void setScheduleEntries(List<ScheduleEntriesItem> scheduleEntries) {
        this.scheduleEntries = scheduleEntries;
    }
}
