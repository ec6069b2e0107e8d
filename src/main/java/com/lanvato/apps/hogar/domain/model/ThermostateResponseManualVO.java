package com.lanvato.apps.hogar.domain.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Answer to a set-point change.
 */
public class ThermostateResponseManualVO {

    /**
     * Epoch milliseconds at which the thermostat is expected to apply the change.
     */
    @SerializedName("estimatedExecution")
    @Expose
    private long estimatedExecution;

    public long getEstimatedExecution() {
        return estimatedExecution;
    }
}
