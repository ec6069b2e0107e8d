package com.lanvato.apps.hogar.presentation.presenter;

import android.os.Bundle;

import java.util.Date;

/**
 * Presenter of a device's location timeline, one day at a time.
 */
public interface TimelineFragmentPresenter {

    void onCreate(Bundle bundle);

    /**
     * Moves numbhoursup days from date (or from the day last requested when date is null) and
     * loads that day.
     */
    void getTimeline(int numbhoursup, Date date);
}
