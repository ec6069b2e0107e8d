package com.melrotra.apps.tresollos.sdk.api.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Branding of a service group: the app title, the skin name ("cofano", "ecolaundry" or another)
 * and the drawer logo.
 */
public class MobileApiMultiService {

    @SerializedName("title")
    @Expose
    private String title;

    @SerializedName("skin")
    @Expose
    private String skin;

    @SerializedName("logoUrl")
    @Expose
    private String logoUrl;

    public MobileApiMultiService() {
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSkin() {
        return skin;
    }

    public String getLogoUrl() {
        return logoUrl;
    }
}
