package com.melrotra.apps.tresollos.sdk.api.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Activation code an admin hands to a companion device. The code travels as token.
 */
public class MobileApiActivationCode {

    @SerializedName("token")
    @Expose
    private String token;

    public MobileApiActivationCode() {
    }

    public String getToken() {
        return token;
    }
}
