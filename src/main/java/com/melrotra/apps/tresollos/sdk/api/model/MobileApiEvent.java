package com.melrotra.apps.tresollos.sdk.api.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Hub event of one sensor. date is epoch milliseconds; recordings is null when the event has none.
 */
public class MobileApiEvent {

    @SerializedName("date")
    @Expose
    private long date;

    @SerializedName("message")
    @Expose
    private String message;

    @SerializedName("recordings")
    @Expose
    private MobileApiRecordings recordings;

    public MobileApiEvent() {
    }

    public long getDate() {
        return date;
    }

    public String getMessage() {
        return message;
    }

    public MobileApiRecordings getRecordings() {
        return recordings;
    }
}
