/*
 * Describes a registered device: its alias, hub and sensor links, make and model, operating
 * system, token, uuid and notification flag, serialized through Gson under the keys in
 * @SerializedName. It can be built empty, from all values, from four identifying values, or copied
 * from an admin device response, and it moves between Android components as a Parcelable.
 * Parcelling covers only the twelve JSON fields, and writeToParcel and the private Parcel
 * constructor handle them in one fixed order that must stay identical on both sides.
 */
package com.melrotra.apps.tresollos.sdk.api.model;

import android.graphics.Bitmap;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class MobileApiDevice implements Parcelable {
    @Expose
    @SerializedName("alias") private String alias;
    @Expose
    @SerializedName("backendSensorId") private String backendSensorId;
    @Expose
    @SerializedName("createdAt") private long createdAt;
    @Expose
    @SerializedName("hubId") private String hubId;
    @Expose
    @SerializedName("id") private String id;
    @Expose
    @SerializedName("kind") private String kind;
    @Expose
    @SerializedName("make") private String make;
    @Expose
    @SerializedName("model") private String model;
    @Expose
    @SerializedName("notificationsEnabled") private boolean notificationsEnabled;
    @Expose
    @SerializedName("os") private MobileApiOperatingSystem os;
    @Expose
    @SerializedName("token") private String token;
    @Expose
    @SerializedName("uuid") private String uuid;

    private Bitmap avatar;

    private Bitmap avatarMarker;

    /**
     * Maps deviceId to backendSensorId and name to alias; every other field keeps its default,
     * such as null strings, createdAt 0 and notifications off.
     */
    public MobileApiDevice(String id, String hubId, String deviceId, String name) {
        this.id = id;
        this.hubId = hubId;
        this.backendSensorId = deviceId;
        this.alias = name;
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

    public boolean isNotificationsEnabled() {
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

    public Bitmap getAvatar() {
        return avatar;
    }

    public void setAvatar(Bitmap avatar) {
        this.avatar = avatar;
    }

    public Bitmap getAvatarMarker() {
        return avatarMarker;
    }

    public void setAvatarMarker(Bitmap avatarMarker) {
        this.avatarMarker = avatarMarker;
    }

    public MobileApiDevice() {

    }

    /**
     * Parameters follow the field declaration order, which differs from the four-argument
     * constructor: here hubId comes before id.
     */
    public MobileApiDevice (String alias, String backendSensorId, long createdAt, String hubId, String id, String kind, String make, String model, boolean notificationsEnabled, MobileApiOperatingSystem os, String token, String uuid) {
        this.alias = alias;
        this.backendSensorId = backendSensorId;
        this.createdAt = createdAt;
        this.hubId = hubId;
        this.id = id;
        this.kind = kind;
        this.make = make;
        this.model = model;
        this.notificationsEnabled = notificationsEnabled;
        this.os = os;
        this.token = token;
        this.uuid = uuid;
    }

    /**
     * Copies the twelve serialized fields from the admin response through its getters; the avatar
     * bitmaps are not copied, and a null adminDevice throws NullPointerException on the first
     * getter call.
     */
    public MobileApiDevice(MobileApiAdminDeviceResponse adminDevice) {
        this.alias = adminDevice.getAlias();
        this.backendSensorId = adminDevice.getBackendSensorId();
        this.createdAt = adminDevice.getCreatedAt();
        this.hubId = adminDevice.getHubId();
        this.id = adminDevice.getId();
        this.kind = adminDevice.getKind();
        this.make = adminDevice.getMake();
        this.model = adminDevice.getModel();
        this.notificationsEnabled = adminDevice.getNotificationsEnabled();
        this.os = adminDevice.getOs();
        this.token = adminDevice.getToken();
        this.uuid = adminDevice.getUuid();
    }

    /**
     * Returns 0 because no field is a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.alias);
        dest.writeString(this.backendSensorId);
        dest.writeLong(this.createdAt);
        dest.writeString(this.hubId);
        dest.writeString(this.id);
        dest.writeString(this.kind);
        dest.writeString(this.make);
        dest.writeString(this.model);
        // The boolean is stored as one byte, 1 for true and 0 for false, and read back by testing
        // for non-zero.
        dest.writeByte(this.notificationsEnabled ? (byte) 1 : (byte) 0);
        // os goes through writeParcelable, which records its class name so readParcelable can
        // rebuild it with the matching class loader.
        dest.writeParcelable(this.os, flags);
        dest.writeString(this.token);
        dest.writeString(this.uuid);
    }

    /**
     * Android uses this public static CREATOR field to rebuild devices and arrays of them from a
     * parcel; it delegates to the private Parcel constructor.
     */
    public static final Parcelable.Creator<MobileApiDevice> CREATOR = new Parcelable.Creator<MobileApiDevice>() {
        @Override
        public MobileApiDevice createFromParcel(Parcel source) {
            return new MobileApiDevice(source);
        }

        @Override
        public MobileApiDevice[] newArray(int size) {
            return new MobileApiDevice[size];
        }
    };

    /**
     * Reads fields in exactly the order writeToParcel wrote them; adding, removing or reordering a
     * field on one side only shifts every later read onto the wrong value.
     */
    private MobileApiDevice(Parcel in) {
        this.alias = in.readString();
        this.backendSensorId = in.readString();
        this.createdAt = in.readLong();
        this.hubId = in.readString();
        this.id = in.readString();
        this.kind = in.readString();
        this.make = in.readString();
        this.model = in.readString();
        this.notificationsEnabled = in.readByte() != 0;
        // Passes the class loader of MobileApiOperatingSystem so the parcelled object can be
        // instantiated.
        this.os = in.readParcelable(MobileApiOperatingSystem.class.getClassLoader());
        this.token = in.readString();
        this.uuid = in.readString();
    }
}
