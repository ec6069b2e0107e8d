package com.lanvato.apps.hogar.domain.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * One measure of a sensor as published over MQTT. Each value is named after the measure, so a
 * sensor measure is "<name>.<value name>".
 */
public class MqttMeasureVO {

    @SerializedName("sensorId")
    @Expose
    private String sensorId;
    @SerializedName("name")
    @Expose
    private String name;
    @SerializedName("type")
    @Expose
    private String type;
    /**
     * Epoch milliseconds, compared with the stored measure dates.
     */
    @SerializedName("timestamp")
    @Expose
    private long timestamp;
    @SerializedName("values")
    @Expose
    private List<MqttValuesMeasuresVO> values;

    public String getSensorId() {
        return sensorId;
    }

    public String getName() {
        return name;
    }

    public String getType() {
        return type;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public List<MqttValuesMeasuresVO> getValues() {
        return values;
    }
}
