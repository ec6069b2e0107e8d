/*
 * Gson builds this object from an admin device reply and reads each field from the key its
 * @SerializedName gives. Each field also carries @Expose, so it is still mapped when the Gson
 * instance keeps only exposed fields. The getters and setters pass each field through unchanged.
 */
package com.melrotra.apps.tresollos.sdk.api.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Device returned when an admin device is created or updated. It carries the same fields as
 * MobileApiDevice, which copies them through its MobileApiAdminDeviceResponse constructor.
 */
public class MobileApiAdminDeviceResponse {

    @SerializedName("alias")
    @Expose
    private String alias;

    @SerializedName("backendSensorId")
    @Expose
    private String backendSensorId;

    /**
     * A long, so a reply without createdAt reads as 0 rather than null.
     */
    @SerializedName("createdAt")
    @Expose
    private long createdAt;

    @SerializedName("hubId")
    @Expose
    private String hubId;

    @SerializedName("id")
    @Expose
    private String id;

    @SerializedName("kind")
    @Expose
    private String kind;

    @SerializedName("make")
    @Expose
    private String make;

    @SerializedName("model")
    @Expose
    private String model;

    /**
     * MobileApiDeviceRequest reads this through getNotificationsEnabled to keep a registered
     * device's own flag; a reply without the key gives false.
     */
    @SerializedName("notificationsEnabled")
    @Expose
    private boolean notificationsEnabled;

    /**
     * Parsed as a nested JSON object into MobileApiOperatingSystem.
     */
    @SerializedName("os")
    @Expose
    private MobileApiOperatingSystem os;

    @SerializedName("token")
    @Expose
    private String token;

    @SerializedName("uuid")
    @Expose
    private String uuid;

    /**
     * Gson needs this no-arg constructor; a key missing from the reply leaves its field null, or 0
     * and false for the primitives.
     */
    public MobileApiAdminDeviceResponse() {
    }

    public String getAlias() {
        return alias;
    }

    public void setAlias(String alias) {
        this.alias = alias;
    }

    public String getBackendSensorId() {
        return backendSensorId;
    }

    public void setBackendSensorId(String backendSensorId) {
        this.backendSensorId = backendSensorId;
    }

    public long getCreatedAt() {
        return createdAt;
    }

    public void setCreatedAt(long createdAt) {
        this.createdAt = createdAt;
    }

    public String getHubId() {
        return hubId;
    }

    public void setHubId(String hubId) {
        this.hubId = hubId;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getKind() {
        return kind;
    }

    public void setKind(String kind) {
        this.kind = kind;
    }

    public String getMake() {
        return make;
    }

    public void setMake(String make) {
        this.make = make;
    }

    public String getModel() {
        return model;
    }

    public void setModel(String model) {
        this.model = model;
    }

    /**
     * Named get rather than is; Gson maps the field, not this method, so the name does not affect
     * parsing.
     */
    public boolean getNotificationsEnabled() {
        return notificationsEnabled;
    }

    public void setNotificationsEnabled(boolean notificationsEnabled) {
        this.notificationsEnabled = notificationsEnabled;
    }

    public MobileApiOperatingSystem getOs() {
        return os;
    }

    public void setOs(MobileApiOperatingSystem os) {
        this.os = os;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }
}
