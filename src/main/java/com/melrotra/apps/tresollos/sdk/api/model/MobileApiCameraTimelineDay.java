/*
 * Groups a day's hour entries for a camera timeline and reports whether any hour holds content.
 */
package com.melrotra.apps.tresollos.sdk.api.model;

import java.util.List;

public class MobileApiCameraTimelineDay {
    private int day;
    private List<MobileApiCameraTimelineHour> hours;

    public MobileApiCameraTimelineDay(int day) {
        this.day = day;
    }

    public int getDay() {
        return day;
    }

    public void setDay(int day) {
        this.day = day;
    }

    /**
     * Returns true unless some hour reports itself non-empty, stopping at the first such hour; an
     * empty list yields true, and hours must be set first because the constructor leaves it null.
     */
    public boolean isEmpty() {
        boolean isEmpty = true;

        for (MobileApiCameraTimelineHour hour: this.hours) {
            if (!hour.isEmpty()) {
                isEmpty = false;

                break;
            }
        }

        return isEmpty;
    }

    public List<MobileApiCameraTimelineHour> getHours() {
        return hours;
    }

    public void setHours(List<MobileApiCameraTimelineHour> hours) {
        this.hours = hours;
    }
}
