/*
 * Holds one item's status as sent by the mobile API: liveness, battery, geofence membership,
 * position, movement state and display fields. Gson fills the fields through their SerializedName
 * keys. The Parcelable half lets an instance travel inside a Bundle or Intent. setObject copies
 * another instance into this one in place. writeToParcel and the private Parcel constructor form a
 * pair that must list the fields in the same order with the same types, because a Parcel carries
 * no field names.
 */
package com.melrotra.apps.tresollos.sdk.api.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class MobileApiItemStatus implements Parcelable {

    @SerializedName("alive")
    @Expose
    private boolean alive;

    @SerializedName("batteryLevel")
    @Expose
    private int batteryLevel;

    @SerializedName("geofenceId")
    @Expose
    private int geofenceId;

    @SerializedName("geofenceName")
    @Expose
    private String geofenceName;

    @SerializedName("id")
    @Expose
    private int id;

    @SerializedName("kind")
    @Expose
    private String kind;

    @SerializedName("lat")
    @Expose
    private double lat;

    @SerializedName("lng")
    @Expose
    private double lng;

    @SerializedName("model")
    @Expose
    private String model;

    @SerializedName("movementStatus")
    @Expose
    private String movementStatus;

    /**
     * Kept as a long and parcelled with writeLong/readLong; no unit or epoch is applied here, so
     * the number passes through exactly as the JSON gave it.
     */
    @SerializedName("movementStatusDate")
    @Expose
    private long movementStatusDate;

    @SerializedName("name")
    @Expose
    private String name;

    @SerializedName("radius")
    @Expose
    private int radius;

    @SerializedName("thumbnailUrl")
    @Expose
    private String thumbnailUrl;

    @SerializedName("wifi")
    @Expose
    private String wifi;

    /**
     * Leaves every field at its Java default (false, 0, 0.0 or null) until Gson or the setters
     * fill it.
     */
    public MobileApiItemStatus() {
    }

    public boolean isAlive() {
        return alive;
    }

    public void setAlive(boolean alive) {
        this.alive = alive;
    }

    public int getBatteryLevel() {
        return batteryLevel;
    }

    public void setBatteryLevel(int batteryLevel) {
        this.batteryLevel = batteryLevel;
    }

    public int getGeofenceId() {
        return geofenceId;
    }

    public void setGeofenceId(int geofenceId) {
        this.geofenceId = geofenceId;
    }

    public String getGeofenceName() {
        return geofenceName;
    }

    public void setGeofenceName(String geofenceName) {
        this.geofenceName = geofenceName;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getKind() {
        return kind;
    }

    public void setKind(String kind) {
        this.kind = kind;
    }

    public double getLat() {
        return lat;
    }

    public void setLat(double lat) {
        this.lat = lat;
    }

    public double getLng() {
        return lng;
    }

    public void setLng(double lng) {
        this.lng = lng;
    }

    public String getModel() {
        return model;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public String getMovementStatus() {
        return movementStatus;
    }

    public void setMovementStatus(String movementStatus) {
        this.movementStatus = movementStatus;
    }

    public long getMovementStatusDate() {
        return movementStatusDate;
    }

    public void setMovementStatusDate(long movementStatusDate) {
        this.movementStatusDate = movementStatusDate;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getRadius() {
        return radius;
    }

    public void setRadius(int radius) {
        this.radius = radius;
    }

    public String getThumbnailUrl() {
        return thumbnailUrl;
    }

    public void setThumbnailUrl(String thumbnailUrl) {
        this.thumbnailUrl = thumbnailUrl;
    }

    public String getWifi() {
        return wifi;
    }

    public void setWifi(String wifi) {
        this.wifi = wifi;
    }

    @Override
    public int describeContents() {
        // Zero declares that no special contents, such as file descriptors, are flattened into the
        // Parcel.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // alive travels as a single byte, 1 for true and 0 for false; the reading constructor
        // turns any non-zero byte back into true.
        dest.writeByte((byte) (this.alive ? 1 : 0));
        dest.writeInt(this.batteryLevel);
        dest.writeInt(this.geofenceId);
        // writeString accepts null, so an absent geofenceName, kind, model or other string field
        // comes back as null after the round trip.
        dest.writeString(this.geofenceName);
        dest.writeInt(this.id);
        dest.writeString(this.kind);
        dest.writeDouble(this.lat);
        dest.writeDouble(this.lng);
        dest.writeString(this.model);
        dest.writeString(this.movementStatus);
        dest.writeLong(this.movementStatusDate);
        dest.writeString(this.name);
        dest.writeInt(this.radius);
        dest.writeString(this.thumbnailUrl);
        dest.writeString(this.wifi);
    }

    /**
     * Reads back in exactly the write order: byte, int, int, string, int, string, double, double,
     * string, string, long, string, int, string, string. Adding, removing or reordering a field on
     * only one side shifts every later read onto the wrong bytes.
     */
    private MobileApiItemStatus(Parcel in) {
        this.alive = in.readByte() != 0;
        this.batteryLevel = in.readInt();
        this.geofenceId = in.readInt();
        this.geofenceName = in.readString();
        this.id = in.readInt();
        this.kind = in.readString();
        this.lat = in.readDouble();
        this.lng = in.readDouble();
        this.model = in.readString();
        this.movementStatus = in.readString();
        this.movementStatusDate = in.readLong();
        this.name = in.readString();
        this.radius = in.readInt();
        this.thumbnailUrl = in.readString();
        this.wifi = in.readString();
    }

    /**
     * Android looks up this public static field by name to rebuild instances from a Parcel;
     * createFromParcel delegates to the private constructor, and newArray only allocates a
     * null-filled array of the requested size.
     */
    public static final Creator<MobileApiItemStatus> CREATOR = new Creator<MobileApiItemStatus>() {
        public MobileApiItemStatus createFromParcel(Parcel source) {
            return new MobileApiItemStatus(source);
        }

        public MobileApiItemStatus[] newArray(int size) {
            return new MobileApiItemStatus[size];
        }
    };

    /**
     * Overwrites all fifteen fields of this instance with the argument's values, so code holding
     * this reference sees the new status without swapping objects. Strings are shared by reference
     * rather than duplicated, and a null argument throws NullPointerException at the first getter.
     */
    public void setObject(MobileApiItemStatus mobileApiItemStatus) {
        this.alive = mobileApiItemStatus.isAlive();
        this.batteryLevel = mobileApiItemStatus.getBatteryLevel();
        this.geofenceId = mobileApiItemStatus.getGeofenceId();
        this.geofenceName = mobileApiItemStatus.getGeofenceName();
        this.id = mobileApiItemStatus.getId();
        this.kind = mobileApiItemStatus.getKind();
        this.lat = mobileApiItemStatus.getLat();
        this.lng = mobileApiItemStatus.getLng();
        this.model = mobileApiItemStatus.getModel();
        this.movementStatus = mobileApiItemStatus.getMovementStatus();
        this.movementStatusDate = mobileApiItemStatus.getMovementStatusDate();
        this.name = mobileApiItemStatus.getName();
        this.radius = mobileApiItemStatus.getRadius();
        this.thumbnailUrl = mobileApiItemStatus.getThumbnailUrl();
        this.wifi = mobileApiItemStatus.getWifi();
    }
}
