package com.lanvato.apps.hogar.presentation.listener;

import com.melrotra.apps.tresollos.sdk.api.model.MobileApiTimelineStep;

import java.util.List;

/**
 * Callbacks from the timeline presenter to the timeline screen.
 */
public interface TimelineFragmentListener {

    void onProgressStart(String message);

    void onProgressEnd();

    /**
     * The same list instance is passed on every load.
     */
    void onAdapter(List<MobileApiTimelineStep> steps);

    void viewTimeLineNoSteps(boolean noSteps);

    /**
     * date is already formatted as dd-MM-yyyy.
     */
    void setDate(String date);

    void onGetListError(String message);
}
