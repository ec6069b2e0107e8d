/*
 * Gson maps the JSON keys "from" and "steps" onto the two fields, and setSteps lets the step list
 * be replaced after parsing.
 */
package com.melrotra.apps.tresollos.sdk.api.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * A device's day of positions and commutes, starting at from (epoch milliseconds).
 */
public class MobileApiTimeline {

    @SerializedName("from")
    @Expose
    private long from;

    /**
     * Null when the reply has no "steps" key, because Gson leaves absent fields untouched.
     */
    @SerializedName("steps")
    @Expose
    private List<MobileApiTimelineStep> steps;

    public MobileApiTimeline() {
    }

    public long getFrom() {
        return from;
    }

    public List<MobileApiTimelineStep> getSteps() {
        return steps;
    }

    public void setSteps(List<MobileApiTimelineStep> steps) {
        this.steps = steps;
    }
}
