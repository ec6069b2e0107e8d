/*
 * Carries one Wi-Fi network both from the hub's JSON, which Gson reads through the @Expose fields,
 * and between Android components as a Parcelable. writeToParcel flattens the four fields, and the
 * private Parcel constructor, reached through CREATOR, restores them. Both must keep the same
 * field order and types.
 */
package com.melrotra.apps.tresollos.sdk.api.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * A Wi-Fi network of the hub's router. wifiTypes names the bands it covers ("24G", "5G",
 * "24GInvitados", "5GInvitados").
 */
public class MobileApiWifi implements Parcelable {

    @SerializedName("ssid")
    @Expose
    private String ssid;

    @SerializedName("password")
    @Expose
    private String password;

    @SerializedName("active")
    @Expose
    private boolean active;

    @SerializedName("wifiTypes")
    @Expose
    private List<String> wifiTypes;

    public MobileApiWifi() {
    }

    public String getSsid() {
        return ssid;
    }

    public void setSsid(String ssid) {
        this.ssid = ssid;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public boolean isActive() {
        return active;
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    public List<String> getWifiTypes() {
        return wifiTypes;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The Parcel constructor reads the fields back in this same order.
        dest.writeString(this.ssid);
        dest.writeString(this.password);
        // active travels as one byte, 1 or 0, and the constructor reads any non-zero byte as true.
        dest.writeByte(this.active ? (byte) 1 : (byte) 0);
        dest.writeStringList(this.wifiTypes);
    }

    private MobileApiWifi(Parcel in) {
        this.ssid = in.readString();
        this.password = in.readString();
        this.active = in.readByte() != 0;
        // readStringList fills an existing list rather than returning one, so a new list is
        // created first.
        this.wifiTypes = new ArrayList<>();
        in.readStringList(this.wifiTypes);
    }

    /**
     * Android looks up this public static CREATOR field to rebuild MobileApiWifi objects, singly
     * or in arrays, from a Parcel.
     */
    public static final Parcelable.Creator<MobileApiWifi> CREATOR = new Parcelable.Creator<MobileApiWifi>() {
        @Override
        public MobileApiWifi createFromParcel(Parcel source) {
            return new MobileApiWifi(source);
        }

        @Override
        public MobileApiWifi[] newArray(int size) {
            return new MobileApiWifi[size];
        }
    };
}
