package com.melrotra.apps.tresollos.sdk.api.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Body that sets a sensor's avatar to one of the predefined ones, named as in SdkConstants.AVATARS_*.
 */
public class MobileApiAvatar {

    @SerializedName("avatar")
    @Expose
    private String avatar;

    public MobileApiAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }
}
