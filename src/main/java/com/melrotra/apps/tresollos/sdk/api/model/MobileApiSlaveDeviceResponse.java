package com.melrotra.apps.tresollos.sdk.api.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Reply to a companion device's activation: its sensor id and the password that becomes its
 * session token.
 */
public class MobileApiSlaveDeviceResponse {

    @SerializedName("sensorId")
    @Expose
    private String sensorId;

    @SerializedName("password")
    @Expose
    private String password;

    public MobileApiSlaveDeviceResponse() {
    }

    public String getSensorId() {
        return sensorId;
    }

    public void setSensorId(String sensorId) {
        this.sensorId = sensorId;
    }

    public String getPassword() {
        return password;
    }
}
