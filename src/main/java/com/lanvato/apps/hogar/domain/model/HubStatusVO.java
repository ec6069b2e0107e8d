/*
 * Single-flag JSON model that Gson fills.
 */
package com.lanvato.apps.hogar.domain.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Status of the hub's connections.
 */
public class HubStatusVO {

    /**
     * Reads false when the key is missing, so an absent value looks the same as no problems.
     */
    @SerializedName("crossConnectionProblems")
    @Expose
    private boolean crossConnectionProblems;

    public boolean isCrossConnectionProblems() {
        return crossConnectionProblems;
    }
}
