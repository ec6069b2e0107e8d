package com.lanvato.apps.hogar.domain.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Body of the sensor rename: the new alias.
 */
public class AliasSensorVO {

    @SerializedName("alias")
    @Expose
    private String alias;

    public AliasSensorVO(String alias) {
        this.alias = alias;
    }
}
