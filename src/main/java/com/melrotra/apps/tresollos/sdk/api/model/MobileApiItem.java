/*
 * Represents an item with a position, a linked geofence, a movement status with its timestamp, a
 * name, a thumbnail URL and a liveness flag, filled by Gson from the JSON keys in @SerializedName.
 * getLatLng turns the stored coordinates into a Google Maps LatLng for map use. The class is also
 * Parcelable, and writeToParcel and the private Parcel constructor must treat the fields in the
 * same order.
 */
package com.melrotra.apps.tresollos.sdk.api.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.maps.model.LatLng;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class MobileApiItem implements Parcelable {
    @Expose
    @SerializedName("alive") private boolean alive;
    @Expose
    @SerializedName("geofenceId") private int geofenceId;
    @Expose
    @SerializedName("geofenceName") private String geofenceName;
    @Expose
    @SerializedName("id") private int id;
    @Expose
    @SerializedName("kind") private String kind;
    @Expose
    @SerializedName("lat") private double lat;
    @Expose
    @SerializedName("lng") private double lng;
    @Expose
    @SerializedName("movementStatus") private String movementStatus;
    @Expose
    @SerializedName("movementStatusDate") private long movementStatusDate;
    @Expose
    @SerializedName("name") private String name;
    @Expose
    @SerializedName("radius") private int radius;
    @Expose
    @SerializedName("thumbnailUrl") private String thumbnailUrl;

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

    /**
     * Builds a new LatLng on every call from the current lat and lng; LatLng clamps latitude to
     * -90..90 and wraps longitude into -180..180, so a stored lng of 190 comes out as -170 while
     * getLng still returns 190.
     */
    public LatLng getLatLng() {
        return new LatLng(getLat(), getLng());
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

    public boolean isAlive() {
        return alive;
    }

    public void setAlive(boolean alive) {
        this.alive = alive;
    }

    /**
     * The only public constructor takes no arguments, so values come from deserialization or the
     * setters.
     */
    public MobileApiItem() {

    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes fields in a different order from their declarations: alive, declared first, is
     * written last as a byte, 1 for true and 0 for false.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.geofenceId);
        dest.writeString(this.geofenceName);
        dest.writeInt(this.id);
        dest.writeString(this.kind);
        dest.writeDouble(this.lat);
        dest.writeDouble(this.lng);
        dest.writeString(this.movementStatus);
        dest.writeLong(this.movementStatusDate);
        dest.writeString(this.name);
        dest.writeInt(this.radius);
        dest.writeString(this.thumbnailUrl);
        dest.writeByte(this.alive ? (byte) 1 : (byte) 0);
    }

    /**
     * Public static CREATOR that Android looks up to rebuild items and arrays of them; creation
     * goes through the private Parcel constructor.
     */
    public static final Parcelable.Creator<MobileApiItem> CREATOR = new Parcelable.Creator<MobileApiItem>() {
        @Override
        public MobileApiItem createFromParcel(Parcel source) {
            return new MobileApiItem(source);
        }

        @Override
        public MobileApiItem[] newArray(int size) {
            return new MobileApiItem[size];
        }
    };

    /**
     * Mirrors writeToParcel field by field, reading alive last with any non-zero byte meaning
     * true; a change to the order in one method must be made in the other, or values land in the
     * wrong fields or reads run past the written data.
     */
    private MobileApiItem(Parcel in) {
        this.geofenceId = in.readInt();
        this.geofenceName = in.readString();
        this.id = in.readInt();
        this.kind = in.readString();
        this.lat = in.readDouble();
        this.lng = in.readDouble();
        this.movementStatus = in.readString();
        this.movementStatusDate = in.readLong();
        this.name = in.readString();
        this.radius = in.readInt();
        this.thumbnailUrl = in.readString();
        this.alive = in.readByte() != 0;
    }
}
