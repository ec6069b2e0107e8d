package com.lanvato.apps.hogar.domain.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Body of a manual set-point: the temperature and how many minutes it lasts.
 */
public class OperationThermostatManualVO {

    @SerializedName("setPoint")
    @Expose
    private int setPoint;
    @SerializedName("modeTtlInMinutes")
    @Expose
    private int modeTtlInMinutes;

    public OperationThermostatManualVO(int setPoint, int modeTtlInMinutes) {
        this.setPoint = setPoint;
        this.modeTtlInMinutes = modeTtlInMinutes;
    }
}
