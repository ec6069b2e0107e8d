package com.melrotra.apps.tresollos.sdk.api.model;

import android.content.Context;
import android.os.Build;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.melrotra.apps.tresollos.sdk.utils.ConfigurationManager;
import com.melrotra.apps.tresollos.sdk.utils.SdkConstants;

/**
 * Body that registers a device, or updates it when the uuid is already registered. token is the
 * device's push (FCM) token, empty for companion devices.
 */
public class MobileApiDeviceRequest {

    @SerializedName("alias")
    @Expose
    private String alias;

    @SerializedName("uuid")
    @Expose
    private String uuid;

    @SerializedName("token")
    @Expose
    private String token;

    @SerializedName("make")
    @Expose
    private String make;

    @SerializedName("model")
    @Expose
    private String model;

    @SerializedName("os")
    @Expose
    private MobileApiOperatingSystem os;

    @SerializedName("notificationsEnabled")
    @Expose
    private boolean notificationsEnabled;

    /**
     * Describes this handset: its uuid, maker, model and Android version. A new registration has
     * its notifications enabled; a stored one keeps its own flag.
     */
    public MobileApiDeviceRequest(String alias, String token, Context context) {
        MobileApiAdminDeviceResponse registered = ConfigurationManager.sharedInstance(context).getConfigurationData().getAdminDevice();
        this.alias = alias;
        this.token = token;
        this.uuid = SdkConstants.getDeviceUuid(context);
        this.make = Build.MANUFACTURER;
        this.model = Build.MODEL;
        this.os = new MobileApiOperatingSystem("Android", Build.VERSION.RELEASE);
        this.notificationsEnabled = registered == null || registered.getNotificationsEnabled();
    }

    /**
     * Copies an already registered device, so it is sent back with its own uuid, token and
     * notifications flag.
     */
    public MobileApiDeviceRequest(MobileApiDevice device) {
        this.alias = device.getAlias();
        this.uuid = device.getUuid();
        this.token = device.getToken();
        this.make = device.getMake();
        this.model = device.getModel();
        this.os = device.getOs();
        this.notificationsEnabled = device.isNotificationsEnabled();
    }

    public String getAlias() {
        return alias;
    }

    public void setAlias(String alias) {
        this.alias = alias;
    }

    public String getUuid() {
        return uuid;
    }

    public String getToken() {
        return token;
    }

    public String getMake() {
        return make;
    }

    public String getModel() {
        return model;
    }

    public MobileApiOperatingSystem getOs() {
        return os;
    }

    public boolean isNotificationsEnabled() {
        return notificationsEnabled;
    }
}
