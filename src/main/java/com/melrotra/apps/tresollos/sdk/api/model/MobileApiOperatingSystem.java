/*
 * Carries an operating system's name and version. Gson maps them under the keys name and version,
 * and they are flattened to a Parcel as two strings, name first.
 */
package com.melrotra.apps.tresollos.sdk.api.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class MobileApiOperatingSystem implements Parcelable {

    @SerializedName("name")
    @Expose
    private String name;

    @SerializedName("version")
    @Expose
    private String version;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    /**
     * The only public constructor and it takes both values; the other constructor is private and
     * used only for unparcelling.
     */
    public MobileApiOperatingSystem(String name, String version) {
        this.name = name;
        this.version = version;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.name);
        dest.writeString(this.version);
    }

    /**
     * Must read name and then version, mirroring writeToParcel; swapping the two reads would swap
     * the values on the receiving side.
     */
    private MobileApiOperatingSystem(Parcel in) {
        this.name = in.readString();
        this.version = in.readString();
    }

    /**
     * Android finds this field by name when recreating the object from a Parcel; newArray only
     * allocates an empty array.
     */
    public static final Parcelable.Creator<MobileApiOperatingSystem> CREATOR = new Parcelable.Creator<MobileApiOperatingSystem>() {
        public MobileApiOperatingSystem createFromParcel(Parcel source) {
            return new MobileApiOperatingSystem(source);
        }

        public MobileApiOperatingSystem[] newArray(int size) {
            return new MobileApiOperatingSystem[size];
        }
    };
}
