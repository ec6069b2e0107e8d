/*
 * Gson fills text from the reply's text key; without that key, getText returns null.
 */
package com.melrotra.apps.tresollos.sdk.api.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Terms and conditions shown before registering.
 */
public class MobileApiEula {

    @SerializedName("text")
    @Expose
    private String text;

    public MobileApiEula() {
    }

    public String getText() {
        return text;
    }
}
