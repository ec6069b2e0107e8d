/*
 * Carries a user and password pair, filled by Gson or rebuilt from a Parcel, with read-only access
 * through getters.
 */
package com.lanvato.apps.hogar.domain.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;

public class CredentialsMqttVO implements Parcelable {

    @Expose private String password;
    @Expose private String user;

    public String getPassword() {
        return password;
    }

    public String getUser() {
        return user;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Password is written before user, and the Parcel constructor reads in the same order, so
        // changing one side alone swaps the two values.
        dest.writeString(this.password);
        dest.writeString(this.user);
    }

    /**
     * Leaves both fields null until Gson fills them.
     */
    public CredentialsMqttVO() {
    }

    protected CredentialsMqttVO(Parcel in) {
        this.password = in.readString();
        this.user = in.readString();
    }

    public static final Parcelable.Creator<CredentialsMqttVO> CREATOR = new Parcelable.Creator<CredentialsMqttVO>() {
        @Override
        public CredentialsMqttVO createFromParcel(Parcel source) {
            return new CredentialsMqttVO(source);
        }

        @Override
        public CredentialsMqttVO[] newArray(int size) {
            return new CredentialsMqttVO[size];
        }
    };
}
