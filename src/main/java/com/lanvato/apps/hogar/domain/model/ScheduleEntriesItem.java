/*
 * A schedule entry keyed by day, hour and minute with a temperature, read by Gson from the
 * SerializedName keys. It also holds local before and after minute and temperature values that no
 * key maps to. Whether the entry counts as used depends on two enable flags, which the before and
 * after minute setters switch on. Entries sort by day alone through the raw Comparable.
 */
package com.lanvato.apps.hogar.domain.model;

import com.google.gson.annotations.SerializedName;

public class ScheduleEntriesItem implements Comparable {
    @SerializedName("hour")
    private int hour;
    @SerializedName("temperature")
    private int temperature;
    @SerializedName("day")
    private int day;
    private boolean used = false;
    @SerializedName("minute")
    private int minute;
    private int minuteBefore;
    private int minuteAfter;
    private boolean enableminutesBefore;
    private boolean enableminutesAfter;
    private int temperatureBefore;
    private int temperatureAfter;

    public ScheduleEntriesItem(int hour, int temperature, int day, int minute) {
        this.hour = hour;
        this.temperature = temperature;
        this.day = day;
        this.minute = minute;
    }

    /**
     * Stores the before and after minutes directly without setting the enable flags. isUsed
     * therefore stays false until a minute setter or a flag setter is called.
     */
    public ScheduleEntriesItem(int hour, int temperature, int day, int minute, int after, int before) {
        this.hour = hour;
        this.temperature = temperature;
        this.day = day;
        this.minute = minute;
        this.minuteAfter = after;
        this.minuteBefore = before;
    }


    public int getHour() {
        return hour;
    }

    public void setHour(int hour) {
        this.hour = hour;
    }

    public int getTemperature() {
        return temperature;
    }

    public void setTemperature(int temperature) {
        this.temperature = temperature;
    }

    public int getDay() {
        return day;
    }

    public void setDay(int day) {
        this.day = day;
    }


    public boolean isUsed() {
        // Computed only from the two enable flags: true once either is set.
        return isEnableminutesAfter() || isEnableminutesBefore();
    }

    public void setUsed(boolean used) {
        this.used = used;
    }

    public int getMinute() {
        return minute;
    }

    public void setMinute(int minute) {
        this.minute = minute;
    }

    public int getMinuteBefore() {
        return minuteBefore;
    }

    public void setMinuteBefore(int minuteBefore) {
        // Setting a before value also switches its flag on, which makes isUsed true.
        // setEnableminutesBefore(false) clears it again.
        this.enableminutesBefore = true;
        this.minuteBefore = minuteBefore;
    }

    public int getMinuteAfter() {
        return minuteAfter;
    }

    public void setMinuteAfter(int minuteAfter) {
        this.enableminutesAfter = true;
        this.minuteAfter = minuteAfter;
    }

    public boolean isEnableminutesBefore() {
        return enableminutesBefore;
    }

    public void setEnableminutesBefore(boolean enableminutesBefore) {
        this.enableminutesBefore = enableminutesBefore;
    }

    public boolean isEnableminutesAfter() {
        return enableminutesAfter;
    }

    public void setEnableminutesAfter(boolean enableminutesAfter) {
        this.enableminutesAfter = enableminutesAfter;
    }

    public int getTemperatureBefore() {
        return temperatureBefore;
    }

    public void setTemperatureBefore(int temperatureBefore) {
        this.temperatureBefore = temperatureBefore;
    }

    public int getTemperatureAfter() {
        return temperatureAfter;
    }

    public void setTemperatureAfter(int temperatureAfter) {
        this.temperatureAfter = temperatureAfter;
    }

    @Override
    public int compareTo(Object o) {

        // Compares day only, so two day-2 entries at 08:00 and 21:30 compare equal. The cast
        // throws ClassCastException when o is any other type.
        return Integer.compare(day, ((ScheduleEntriesItem) o).getDay());
    }
}
