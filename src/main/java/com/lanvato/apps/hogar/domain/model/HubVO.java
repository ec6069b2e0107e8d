/*
 * Describes a hub by numeric id, alias and customer kind, plus a connection flag that callers can
 * change after creation. Unlike the other three fields, the flag has no @Expose, yet it is part of
 * the Parcel form, so it survives a Parcel round trip.
 */
package com.lanvato.apps.hogar.domain.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.lanvato.apps.hogar.utils.Utils;

public class HubVO implements Parcelable {

    @Expose private long id;
    @Expose private String alias;
    @Expose private String customerKind;
    boolean conected=false;

    public HubVO() { this.alias = "";}

    public HubVO(long id, String alias, String customerKind, boolean isConnected) {
        this.id = id;
        this.alias = alias;
        this.customerKind = customerKind;
        this.conected = isConnected;
    }

    protected HubVO(Parcel in) {
        this.id = in.readLong();
        this.alias = in.readString();
        this.customerKind = in.readString();
        this.conected = in.readByte() != 0;
    }

    public long getId() { return this.id; }

    public String getAlias() {
        // Lowercases alias with the default locale before passing it to Utils.toLowerCase. alias
        // must not be null here, which the no-argument constructor ensures by starting it as an
        // empty string.
        return Utils.toLowerCase(alias.toLowerCase());
    }

    public String getCustomerKind() { return customerKind; }

    public boolean isConected() { return conected; }

    public void setAlias(String alias) { this.alias = alias; }

    @Override
    public String toString() {
        // Returns the raw alias, not the lowercased form from getAlias, so "Casa" prints as "Casa"
        // here.
        return alias;
    }

    public void setConected(boolean conected) { this.conected = conected; }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(this.id);
        dest.writeString(this.alias);
        dest.writeString(this.customerKind);
        dest.writeByte((byte) (this.conected ? 1:0));
    }

    public static final Parcelable.Creator<HubVO> CREATOR = new Parcelable.Creator<HubVO>() {
        @Override
        public HubVO createFromParcel(Parcel source) {
            return new HubVO(source);
        }

        @Override
        public HubVO[] newArray(int size) {
            return new HubVO[size];
        }
    };
}
