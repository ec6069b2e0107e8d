package com.melrotra.apps.tresollos.sdk.api.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * A place (geofence) of the hub: a circle of rad metres around lat, lng. An id of zero or below
 * means the place is not stored yet.
 */
public class MobileApiLocation implements Parcelable {

    @SerializedName("id")
    @Expose
    private int id;

    @SerializedName("name")
    @Expose
    private String name;

    @SerializedName("description")
    @Expose
    private String description;

    @SerializedName("lat")
    @Expose
    private double lat;

    @SerializedName("lng")
    @Expose
    private double lng;

    @SerializedName("rad")
    @Expose
    private int rad;

    @SerializedName("type")
    @Expose
    private String type;

    public MobileApiLocation() {
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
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

    public int getRad() {
        return rad;
    }

    public void setRad(int rad) {
        this.rad = rad;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    /**
     * The body sent to create or update this place. The id is not part of it: the API takes it as
     * a query parameter.
     */
    public MobileApiLocationRequest getRequest() {
        return new MobileApiLocationRequest(name, description, lat, lng, rad, type);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The Parcel constructor reads the fields back in this same order.
        dest.writeInt(this.id);
        dest.writeString(this.name);
        dest.writeString(this.description);
        dest.writeDouble(this.lat);
        dest.writeDouble(this.lng);
        dest.writeInt(this.rad);
        dest.writeString(this.type);
    }

    private MobileApiLocation(Parcel in) {
        this.id = in.readInt();
        this.name = in.readString();
        this.description = in.readString();
        this.lat = in.readDouble();
        this.lng = in.readDouble();
        this.rad = in.readInt();
        this.type = in.readString();
    }

    public static final Parcelable.Creator<MobileApiLocation> CREATOR = new Parcelable.Creator<MobileApiLocation>() {
        @Override
        public MobileApiLocation createFromParcel(Parcel source) {
            return new MobileApiLocation(source);
        }

        @Override
        public MobileApiLocation[] newArray(int size) {
            return new MobileApiLocation[size];
        }
    };
}
