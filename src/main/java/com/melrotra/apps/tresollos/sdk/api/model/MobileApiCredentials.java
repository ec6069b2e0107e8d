/*
 * Gson fills user and password from the reply through the no-arg constructor; with no setters,
 * other classes can only read them, and a missing key reads as null.
 */
package com.melrotra.apps.tresollos.sdk.api.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * MQTT user and password of an admin device.
 */
public class MobileApiCredentials {

    @SerializedName("user")
    @Expose
    private String user;

    @SerializedName("password")
    @Expose
    private String password;

    public MobileApiCredentials() {
    }

    public String getUser() {
        return user;
    }

    public String getPassword() {
        return password;
    }
}
