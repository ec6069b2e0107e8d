package com.melrotra.apps.tresollos.sdk.api.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Reply of the SSO login. Only the session token is read from it.
 */
public class FrontalWSLoginResponse {

    @SerializedName("token")
    @Expose
    private String token;

    public FrontalWSLoginResponse() {
    }

    public String getToken() {
        return token;
    }
}
