/*
 * Carries a place's fields, without its id, as a JSON body; they are set once here and have no
 * getters.
 */
package com.melrotra.apps.tresollos.sdk.api.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Body of the place create and update calls, built by MobileApiLocation.getRequest.
 */
public class MobileApiLocationRequest {

    @SerializedName("name")
    @Expose
    private String name;

    @SerializedName("description")
    @Expose
    private String description;

    @SerializedName("lat")
    @Expose
    private double lat;

    @SerializedName("lng")
    @Expose
    private double lng;

    @SerializedName("rad")
    @Expose
    private int rad;

    @SerializedName("type")
    @Expose
    private String type;

    /**
     * Arguments come in the order getRequest passes them; lat and lng are both doubles, so a swap
     * still compiles.
     */
    public MobileApiLocationRequest(String name, String description, double lat, double lng, int rad, String type) {
        this.name = name;
        this.description = description;
        this.lat = lat;
        this.lng = lng;
        this.rad = rad;
        this.type = type;
    }
}
