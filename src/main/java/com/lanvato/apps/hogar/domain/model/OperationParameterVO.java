package com.lanvato.apps.hogar.domain.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Parameters of a sensor command. Built empty, it is sent as {} (Gson leaves out null fields).
 */
public class OperationParameterVO {

    @SerializedName("macAddress")
    @Expose
    private String macAddress;
    @SerializedName("alias")
    @Expose
    private String alias;

    public OperationParameterVO() {
    }

    public OperationParameterVO(String macAddress, String alias) {
        this.macAddress = macAddress;
        this.alias = alias;
    }
}
