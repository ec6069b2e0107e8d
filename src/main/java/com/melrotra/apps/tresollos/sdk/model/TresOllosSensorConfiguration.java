/*
 * Models the remote sensor configuration as a Gson-mapped bean whose getters substitute defaults
 * for missing values. Each sensor has an enabled flag and a timing value. Timings are stored in
 * seconds as received and returned in milliseconds. Fields are boxed so that an absent JSON key
 * stays null and can be told apart from an explicit false or zero. The version lists carry no
 * defaults and are returned as stored.
 */
package com.melrotra.apps.tresollos.sdk.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class TresOllosSensorConfiguration {
    @SerializedName("location.enabled")
    @Expose
    private Boolean locationEnabled;

    @SerializedName("location.time_interval")
    @Expose
    private Long locationTimeInterval;

    @SerializedName("location.parameters.resolution")
    @Expose
    private Integer locationResolution;

    @SerializedName("location.parameters.min_distance")
    @Expose
    private Integer locationMinDistance;

    @SerializedName("location.parameters.timeout")
    @Expose
    private Long locationTimeout;

    @SerializedName("neura.enabled")
    @Expose
    private Boolean neuraEnabled;

    @SerializedName("neura.time_interval")
    @Expose
    private Long neuraTimeInterval;

    @SerializedName("wifi_info.enabled")
    @Expose
    private Boolean wifiEnabled;

    @SerializedName("wifi_info.time_interval")
    @Expose
    private Long wifiTimeInterval;

    @SerializedName("user_movement.enabled")
    @Expose
    private Boolean userMovementEnabled;

    @SerializedName("user_movement.time_interval")
    @Expose
    private Long userMovementTimeInterval;

    @SerializedName("activity_logger.enabled")
    @Expose
    private Boolean activityLoggerEnabled;

    @SerializedName("activity_logger.time_interval")
    @Expose
    private Long activityLoggerTimeInterval;

    @SerializedName("battery.enabled")
    @Expose
    private Boolean batteryEnabled;

    @SerializedName("battery.time_interval")
    @Expose
    private Long batteryTimeInterval;

    @SerializedName("heart_beat.enabled")
    @Expose
    private Boolean heartbeatEnabled;

    @SerializedName("heart_beat.time_interval")
    @Expose
    private Long heartbeatTimeInterval;

    @SerializedName("geofence.enabled")
    @Expose
    private Boolean geofenceEnabled;

    @SerializedName("geofence.dwell_delay")
    @Expose
    private Long geofenceDwellDelay;

    /**
     * The version lists have no getter defaults; if a key is absent, its getter returns null.
     */
    @SerializedName("and_r.versions")
    @Expose
    private List<String> tresOllosVersions;

    @SerializedName("and_k.versions")
    @Expose
    private List<String> lifeVersions;

    @SerializedName("and_t.versions")
    @Expose
    private List<String> listoVersions;

    /**
     * A missing value means enabled: null yields true. By contrast, getNeuraEnabled and
     * getGeofenceEnabled default to false.
     */
    public Boolean getLocationEnabled() {
        return this.locationEnabled != null ? this.locationEnabled : true;
    }

    public void setLocationEnabled(Boolean value) {
        this.locationEnabled = value;
    }

    /**
     * Converts stored seconds to milliseconds: 60 becomes 60000, and null becomes 300000 (five
     * minutes). Setters take seconds, so passing this getter's result back to
     * setLocationTimeInterval would multiply by 1000 again. Values beyond about 9.2e15 seconds
     * overflow the long multiplication.
     */
    public Long getLocationTimeInterval() {
        return this.locationTimeInterval != null ? this.locationTimeInterval * 1000 : 300000L;
    }

    public void setLocationTimeInterval(Long value) {
        this.locationTimeInterval = value;
    }

    /**
     * Returned unscaled, unlike the timing getters; null yields 20.
     */
    public Integer getLocationResolution() {
        return this.locationResolution != null ? this.locationResolution : 20;
    }

    public void setLocationResolution(Integer value) {
        this.locationResolution = value;
    }

    /**
     * Also unscaled; null yields 50.
     */
    public Integer getLocationMinDistance() {
        return this.locationMinDistance != null ? this.locationMinDistance : 50;
    }

    public void setLocationMinDistance(Integer value) {
        this.locationMinDistance = value;
    }

    /**
     * Scales seconds to milliseconds like the intervals, but with a shorter fallback: null yields
     * 10000, while 15 yields 15000.
     */
    public Long getLocationTimeout() {
        return this.locationTimeout != null ? this.locationTimeout * 1000 : 10000L;
    }

    public void setLocationTimeout(Long value) {
        this.locationTimeout = value;
    }

    /**
     * Defaults to false, so neura stays off unless the configuration turns it on explicitly.
     */
    public Boolean getNeuraEnabled() {
        return this.neuraEnabled != null ? this.neuraEnabled : false;
    }

    public void setNeuraEnabled(Boolean value) {
        this.neuraEnabled = value;
    }

    /**
     * Null yields 0 ms, not the 300000 ms used by the other sensor intervals.
     */
    public Long getNeuraTimeInterval() {
        return this.neuraTimeInterval != null ? this.neuraTimeInterval * 1000 : 0L;
    }

    public void setNeuraTimeInterval(Long value) {
        this.neuraTimeInterval = value;
    }

    public Boolean getWifiEnabled() {
        return this.wifiEnabled != null ? this.wifiEnabled : true;
    }

    public void setWifiEnabled(Boolean value) {
        this.wifiEnabled = value;
    }

    /**
     * Same scaling and 300000 ms fallback as the location interval; for example, 120 becomes
     * 120000.
     */
    public Long getWifiTimeInterval() {
        return this.wifiTimeInterval != null ? this.wifiTimeInterval * 1000 : 300000L;
    }

    public void setWifiTimeInterval(Long value) {
        this.wifiTimeInterval = value;
    }

    public Boolean getUserMovementEnabled() {
        return this.userMovementEnabled != null ? this.userMovementEnabled : true;
    }

    public void setUserMovementEnabled(Boolean value) {
        this.userMovementEnabled = value;
    }

    /**
     * As with Wi-Fi, seconds become milliseconds and null becomes 300000. The activity logger,
     * battery and heartbeat intervals below use the identical rule.
     */
    public Long getUserMovementTimeInterval() {
        return this.userMovementTimeInterval != null ? this.userMovementTimeInterval * 1000 : 300000L;
    }

    public void setUserMovementTimeInterval(Long value) {
        this.userMovementTimeInterval = value;
    }

    public Boolean getActivityLoggerEnabled() {
        return this.activityLoggerEnabled != null ? this.activityLoggerEnabled : true;
    }

    public void setActivityLoggerEnabled(Boolean value) {
        this.activityLoggerEnabled = value;
    }

    public Long getActivityLoggerTimeInterval() {
        return this.activityLoggerTimeInterval != null ? this.activityLoggerTimeInterval * 1000 : 300000L;
    }

    public void setActivityLoggerTimeInterval(Long value) {
        this.activityLoggerTimeInterval = value;
    }

    public Boolean getBatteryEnabled() {
        return this.batteryEnabled != null ? this.batteryEnabled : true;
    }

    public void setBatteryEnabled(Boolean value) {
        this.batteryEnabled = value;
    }

    public Long getBatteryTimeInterval() {
        return this.batteryTimeInterval != null ? this.batteryTimeInterval * 1000 : 300000L;
    }

    public void setBatteryTimeInterval(Long value) {
        this.batteryTimeInterval = value;
    }

    public Boolean getHeartbeatEnabled() {
        return this.heartbeatEnabled != null ? this.heartbeatEnabled : true;
    }

    public void setHeartbeatEnabled(Boolean value) {
        this.heartbeatEnabled = value;
    }

    public Long getHeartbeatTimeInterval() {
        return this.heartbeatTimeInterval != null ? this.heartbeatTimeInterval * 1000 : 300000L;
    }

    public void setHeartbeatTimeInterval(Long value) {
        this.heartbeatTimeInterval = value;
    }

    /**
     * Dwell delay also scales seconds to milliseconds, with a one-minute fallback: null yields
     * 60000 and 30 yields 30000.
     */
    public Long getGeofenceDwellDelay() {
        return this.geofenceDwellDelay != null ? this.geofenceDwellDelay * 1000 : 60000L;
    }

    public void setGeofenceDwellDelay(Long value) {
        this.geofenceDwellDelay = value;
    }

    /**
     * Geofencing, like neura, is off when the key is absent.
     */
    public Boolean getGeofenceEnabled() {
        return this.geofenceEnabled != null ? this.geofenceEnabled : false;
    }

    public void setGeofenceEnabled(Boolean value) {
        this.geofenceEnabled = value;
    }

    /**
     * Returns the stored list itself rather than a copy, so changes made to a non-null returned
     * list affect this object.
     */
    public List<String> getTresOllosVersions() {
        return tresOllosVersions;
    }

    public void setTresOllosVersions(List<String> tresOllosVersions) {
        this.tresOllosVersions = tresOllosVersions;
    }

    public List<String> getLifeVersions() {
        return lifeVersions;
    }

    public void setLifeVersions(List<String> lifeVersions) {
        this.lifeVersions = lifeVersions;
    }

    public List<String> getListoVersions() {
        return listoVersions;
    }

    public void setListoVersions(List<String> listoVersions) {
        this.listoVersions = listoVersions;
    }
}
