/*
 * Wraps a single enabled flag that can be sent through a Parcel. There is no setter, so the flag
 * stays false unless a subclass, Gson or the Parcel constructor sets it.
 */
package com.lanvato.apps.hogar.domain.model;

import android.os.Parcel;
import android.os.Parcelable;

public class AutoModeVO implements Parcelable {

    protected boolean enabled;

    // CONSTRUCTORES
    public AutoModeVO(){ }

    // PUBLIC
    public boolean isEnable(){
        return enabled;
    }

    //BEHAVIOR
    protected AutoModeVO(Parcel in) {
        enabled = in.readByte() != 0;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Written as 1 or 0 and read back as true for any non-zero byte.
        dest.writeByte((byte) (enabled ? 1 : 0));
    }

    public static final Creator<AutoModeVO> CREATOR = new Creator<AutoModeVO>() {
        @Override
        public AutoModeVO createFromParcel(Parcel in) {
            return new AutoModeVO(in);
        }

        @Override
        public AutoModeVO[] newArray(int size) {
            return new AutoModeVO[size];
        }
    };
}
