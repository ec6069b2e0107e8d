package com.lanvato.apps.hogar.domain.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Payload of an MQTT measure message: {"measure": {...}}.
 */
public class MqttVO {

    @SerializedName("measure")
    @Expose
    private MqttMeasureVO measure;

    public MqttMeasureVO getMeasure() {
        return measure;
    }
}
