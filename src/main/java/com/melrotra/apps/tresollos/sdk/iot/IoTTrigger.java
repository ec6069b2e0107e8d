/*
 * A serializable sensor event made of a random id, a creation timestamp, integer codes for type,
 * status and origin, and an untyped payload. The origin code decides which data class
 * IoTTriggerDeserializer builds for the payload. Triggers sort by timestamp.
 */
package com.melrotra.apps.tresollos.sdk.iot;

import java.io.Serializable;
import java.util.UUID;

public class IoTTrigger implements Serializable, Comparable<IoTTrigger> {

    //Trigger Status
    public static final int TRIGGER_STATUS_SENSOR_RUNNING = 1;
    /**
     * Status codes stored in the status field.
     */
    public static final int TRIGGER_STATUS_SENSOR_STOPPED = 2;

    //Trigger Type
    public static final int TRIGGER_TYPE_STATUS = 1;

    //Trigger Origin
    public static final int TRIGGER_ORIGIN_ACCELEROMETER = 1;
    /**
     * Origin codes; the values 2 and 7 are not defined here.
     */
    public static final int TRIGGER_ORIGIN_BATTERY = 3;
    public static final int TRIGGER_ORIGIN_GPS = 4;
    public static final int TRIGGER_ORIGIN_WIFI = 5;
    public static final int TRIGGER_ORIGIN_HEART_BEAT = 6;
    public static final int TRIGGER_ORIGIN_GEOFENCING = 8;
    public static final int TRIGGER_ORIGIN_ACTIVITY = 9;

    /**
     * Location transition codes. They overlap with the origin values, for example 3 equals
     * TRIGGER_ORIGIN_BATTERY, so they only mean something in the field they are written to.
     */
    public static final int TRIGGER_ARRIVE_LOCATION = 2;
    public static final int TRIGGER_STAY_LOCATION = 4;
    public static final int TRIGGER_LEFT_LOCATION = 3;

    /**
     * The defaults come from construction time; the deserializer overwrites both with the stored
     * values.
     */
    private String id = UUID.randomUUID().toString();
    private long timestamp = System.currentTimeMillis();
    private int type;
    private int status;
    private int origin;
    /**
     * The runtime type follows origin, for example IoTWifiData for origin 5 or IoTGPSData for
     * origin 4.
     */
    private Object data;
    private boolean isRetrying;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getOrigin() {
        return origin;
    }

    public void setOrigin(int origin) {
        this.origin = origin;
    }

    public Object getData() {
        return data;
    }

    public void setData(Object data) {
        this.data = data;
    }

    public boolean isRetrying() {
        return isRetrying;
    }

    public void setRetrying(boolean retrying) {
        this.isRetrying = retrying;
    }

    /**
     * Used by IoTTriggerDeserializer, which then fills every field through setters.
     */
    public IoTTrigger() {

    }

    public IoTTrigger(int type, int status, int origin, Object data) {
        this.type = type;
        this.status = status;
        this.origin = origin;
        this.data = data;
    }

    /**
     * Ascending by time, so a trigger at 1000 ms sorts before one at 2000 ms. Two triggers created
     * in the same millisecond compare as 0 even when their ids differ, and a sorted set would keep
     * only one of them.
     */
    @Override
    public int compareTo(IoTTrigger another) {
        return Long.compare(timestamp, another.getTimestamp());
    }
}
