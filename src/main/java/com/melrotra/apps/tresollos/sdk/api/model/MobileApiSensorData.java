package com.melrotra.apps.tresollos.sdk.api.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.melrotra.apps.tresollos.sdk.iot.IoTAccelerometerData;
import com.melrotra.apps.tresollos.sdk.iot.IoTActivityData;
import com.melrotra.apps.tresollos.sdk.iot.IoTBatteryData;
import com.melrotra.apps.tresollos.sdk.iot.IoTGPSData;
import com.melrotra.apps.tresollos.sdk.iot.IoTGeofencingData;
import com.melrotra.apps.tresollos.sdk.iot.IoTTrigger;
import com.melrotra.apps.tresollos.sdk.iot.IoTWifiData;

import java.util.ArrayList;
import java.util.List;

/**
 * Measures of this phone's sensor, as published to the hub: the sensor id, the measure type
 * (MobileApiPushMeasureData.TYPE_*), the time they were taken in epoch milliseconds, and the
 * values.
 */
public class MobileApiSensorData {

    @SerializedName("sensorId")
    @Expose
    private String sensorId;

    @SerializedName("type")
    @Expose
    private String type;

    @SerializedName("timestamp")
    @Expose
    private long timestamp;

    @SerializedName("values")
    @Expose
    private List<MobileApiPushMeasureData> values;

    /**
     * values stays null, so this payload is never sent.
     */
    public MobileApiSensorData() {
    }

    /**
     * A single measure built from its name, such as the SOS alert ("SOSAlert" with value "True").
     */
    public MobileApiSensorData(String sensorId, String type, String name) {
        this.sensorId = sensorId;
        this.type = type;
        this.timestamp = System.currentTimeMillis();
        this.values = new ArrayList<>();
        this.values.add(new MobileApiPushMeasureData(name));
    }

    /**
     * Takes the type and the values from the trigger's origin, and keeps the trigger's own time,
     * so a trigger sent late from the offline queue still carries the moment it was taken. An
     * unknown origin gives a null type and no values.
     */
    public MobileApiSensorData(String sensorId, IoTTrigger trigger) {
        this.sensorId = sensorId;
        this.timestamp = trigger.getTimestamp();

        switch (trigger.getOrigin()) {
            case IoTTrigger.TRIGGER_ORIGIN_ACCELEROMETER:
                this.type = MobileApiPushMeasureData.TYPE_MOBILE_MOVEMENT;
                this.values = IoTAccelerometerData.getSensorMeasureData(trigger);
                break;
            case IoTTrigger.TRIGGER_ORIGIN_BATTERY:
                this.type = MobileApiPushMeasureData.TYPE_BATTERY_LEVEL;
                this.values = IoTBatteryData.getSensorMeasureData(trigger);
                break;
            case IoTTrigger.TRIGGER_ORIGIN_GPS:
                this.type = MobileApiPushMeasureData.TYPE_LOCATION;
                this.values = IoTGPSData.getSensorMeasureData(trigger);
                break;
            case IoTTrigger.TRIGGER_ORIGIN_WIFI:
                this.type = MobileApiPushMeasureData.TYPE_WIFI_CONNECTION;
                this.values = IoTWifiData.getSensorMeasureData(trigger);
                break;
            case IoTTrigger.TRIGGER_ORIGIN_HEART_BEAT:
                this.type = MobileApiPushMeasureData.TYPE_HEARTBEAT;
                this.values = new ArrayList<>();
                this.values.add(new MobileApiPushMeasureData(MobileApiPushMeasureData.NAME_HEARTBEAT));
                break;
            case IoTTrigger.TRIGGER_ORIGIN_GEOFENCING:
                this.type = MobileApiPushMeasureData.TYPE_GEOFENCE_EVENT;
                this.values = IoTGeofencingData.getSensorMeasureData(trigger);
                break;
            case IoTTrigger.TRIGGER_ORIGIN_ACTIVITY:
                this.type = MobileApiPushMeasureData.TYPE_USER_MOVEMENT_STATUS;
                this.values = IoTActivityData.getSensorMeasureData(trigger);
                break;
            default:
                this.values = new ArrayList<>();
                break;
        }
    }

    public String getSensorId() {
        return sensorId;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public List<MobileApiPushMeasureData> getValues() {
        return values;
    }
}
