/*
 * Holds one month of a camera's timeline: month and year are fixed at construction, and only the
 * list of days can be set later.
 */
package com.melrotra.apps.tresollos.sdk.api.model;

import java.util.List;

public class MobileApiCameraTimeline {
    /**
     * Calendar.MONTH numbering, so January is 0.
     */
    private int month;
    private int year;
    private List<MobileApiCameraTimelineDay> days;

    /**
     * days stays null until setDays is called.
     */
    public MobileApiCameraTimeline(int month, int year) {
        this.month = month;
        this.year = year;
    }

    public int getMonth() {
        return month;
    }

    public int getYear() {
        return year;
    }

    public List<MobileApiCameraTimelineDay> getDays() {
        return days;
    }

    public void setDays(List<MobileApiCameraTimelineDay> days) {
        // Stores the caller's list itself, so later changes to that list show through getDays.
        this.days = days;
    }
}
