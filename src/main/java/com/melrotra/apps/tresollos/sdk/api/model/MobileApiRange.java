package com.melrotra.apps.tresollos.sdk.api.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Alarm range of a measure: the hub alerts when the value leaves [min, max] while enabled.
 */
public class MobileApiRange {

    @SerializedName("enabled")
    @Expose
    private boolean enabled;

    @SerializedName("min")
    @Expose
    private float min;

    @SerializedName("max")
    @Expose
    private float max;

    public MobileApiRange(boolean enabled, float min, float max) {
        this.enabled = enabled;
        this.min = min;
        this.max = max;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public float getMin() {
        return min;
    }

    public float getMax() {
        return max;
    }
}
