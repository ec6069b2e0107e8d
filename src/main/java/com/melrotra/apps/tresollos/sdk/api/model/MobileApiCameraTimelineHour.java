package com.melrotra.apps.tresollos.sdk.api.model;

import java.util.List;

public class MobileApiCameraTimelineHour {
    private int hour;
    private List<MobileApiCameraTimelineMinute> minutes;
    /**
     * The hub events of this hour. Their type belongs to the caller, so they are kept as Object.
     */
    private List<Object> events;

    /**
     * minutes and events stay null until their setters are called.
     */
    public MobileApiCameraTimelineHour(int hour) {
        this.hour = hour;
    }

    public int getHour() {
        return hour;
    }

    public List<MobileApiCameraTimelineMinute> getMinutes() {
        return minutes;
    }

    public void setMinutes(List<MobileApiCameraTimelineMinute> minutes) {
        this.minutes = minutes;
    }

    public List<Object> getEvents() {
        return events;
    }

    public void setEvents(List<Object> events) {
        this.events = events;
    }

    /**
     * True when no minute has a recording interval and the hour has no events. Unset lists count
     * as empty.
     */
    public boolean isEmpty() {
        if (events != null && !events.isEmpty()) {
            return false;
        }

        if (minutes != null) {
            for (MobileApiCameraTimelineMinute minute : minutes) {
                if (minute.hasIntervals()) {
                    return false;
                }
            }
        }

        return true;
    }
}
