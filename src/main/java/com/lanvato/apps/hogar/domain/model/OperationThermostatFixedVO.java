package com.lanvato.apps.hogar.domain.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Body of a fixed set-point: the temperature, with no duration.
 */
public class OperationThermostatFixedVO {

    @SerializedName("setPoint")
    @Expose
    private int setPoint;

    public OperationThermostatFixedVO(int setPoint) {
        this.setPoint = setPoint;
    }
}
