package com.melrotra.apps.tresollos.sdk.api.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One step of a timeline. kind is "position" (a place, named by description) or "commute" (a
 * movement, with type ON_FOOT, ON_BIKE or IN_VEHICLE); from and to are epoch milliseconds.
 */
public class MobileApiTimelineStep {

    @SerializedName("kind")
    @Expose
    private String kind;

    @SerializedName("type")
    @Expose
    private String type;

    @SerializedName("description")
    @Expose
    private String description;

    @SerializedName("from")
    @Expose
    private long from;

    @SerializedName("to")
    @Expose
    private long to;

    public MobileApiTimelineStep() {
    }

    /**
     * A step with only its kind, such as the "empty" gap marker.
     */
    public MobileApiTimelineStep(String kind) {
        this.kind = kind;
    }

    public String getKind() {
        return kind;
    }

    public String getType() {
        return type;
    }

    public String getDescription() {
        return description;
    }

    public long getFrom() {
        return from;
    }

    public void setFrom(long from) {
        this.from = from;
    }

    public long getTo() {
        return to;
    }
}
