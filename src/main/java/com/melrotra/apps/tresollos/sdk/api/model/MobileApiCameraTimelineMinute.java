/*
 * Pairs a minute number with its recording intervals; the constructor sets only the minute, so
 * intervals stays null until setIntervals is called.
 */
package com.melrotra.apps.tresollos.sdk.api.model;

import java.util.List;

public class MobileApiCameraTimelineMinute {
    private int minute;
    private List<MobileApiRecordingInterval> intervals;

    public MobileApiCameraTimelineMinute(int minute) {
        this.minute = minute;
    }

    public int getMinute() {
        return minute;
    }

    public void setMinute(int minute) {
        this.minute = minute;
    }

    public List<MobileApiRecordingInterval> getIntervals() {
        return intervals;
    }

    public void setIntervals(List<MobileApiRecordingInterval> intervals) {
        this.intervals = intervals;
    }

    /**
     * Treats a null list and an empty list alike, returning false for both.
     */
    public boolean hasIntervals() {
        return intervals != null && !intervals.isEmpty();
    }
}
