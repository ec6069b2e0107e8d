/*
 * Holds one address entry (an id, its value text and two flags) with read-only getters. Its fields
 * are filled by Gson through @Expose or restored from a Parcel. writeToParcel and the Parcel
 * constructor must keep the same order: id, value, enabled, external.
 */
package com.lanvato.apps.hogar.domain.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;

public class AddressVO implements Parcelable {
    @Expose private String id;
    @Expose private String value;
    @Expose private boolean enabled;
    @Expose private boolean external;

    public String getId() { return id; }

    public String getValue() { return value; }

    public boolean isEnabled() { return enabled; }

    public boolean isExternal() { return external; }



    @Override
    public int describeContents() { return 0; }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.id);
        dest.writeString(this.value);
        // Booleans travel as one byte, 1 or 0, and the reader treats any non-zero byte as true.
        dest.writeByte(this.enabled ? (byte) 1 : (byte) 0);
        dest.writeByte(this.external ? (byte) 1 : (byte) 0);
    }

    public AddressVO() {
    }

    /**
     * Used by CREATOR, and reads in exactly the order writeToParcel writes, so reordering one side
     * alone would swap field values.
     */
    protected AddressVO(Parcel in) {
        this.id = in.readString();
        this.value = in.readString();
        this.enabled = in.readByte() != 0;
        this.external = in.readByte() != 0;
    }

    public static final Parcelable.Creator<AddressVO> CREATOR = new Parcelable.Creator<AddressVO>() {
        @Override
        public AddressVO createFromParcel(Parcel source) {
            return new AddressVO(source);
        }

        @Override
        public AddressVO[] newArray(int size) {
            return new AddressVO[size];
        }
    };
}
