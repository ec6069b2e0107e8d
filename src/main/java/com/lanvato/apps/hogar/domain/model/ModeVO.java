/*
 * Wraps a single mode string so that Gson can read it through the exposed field and it can pass
 * between Android components as a Parcelable. The no-argument constructor starts in "IN", which is
 * one of the labels that getCurrentMode in ModeScheduleVO produces.
 */
package com.lanvato.apps.hogar.domain.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;

public class ModeVO implements Parcelable {

    @Expose
    protected String mode;

    public ModeVO(String mode) {
        this.mode = mode;
    }

    public ModeVO() {
        this.mode = "IN";
    }

    public String getMode() {
        return mode;
    }

    public static final Creator<ModeVO> CREATOR = new Creator<ModeVO>() {
        @Override
        public ModeVO createFromParcel(Parcel in) {
            return new ModeVO(in);
        }

        @Override
        public ModeVO[] newArray(int size) {
            return new ModeVO[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(mode);
    }

    protected ModeVO(Parcel in) {
        mode = in.readString();
    }
}
