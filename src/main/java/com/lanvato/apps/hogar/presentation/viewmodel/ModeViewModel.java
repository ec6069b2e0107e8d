/*
 * Wraps one mode string as a Parcelable. The string is the only value written and read back, so
 * writeToParcel and the Parcel constructor must stay a single matching pair.
 */
package com.lanvato.apps.hogar.presentation.viewmodel;

import android.os.Parcel;
import android.os.Parcelable;

public class ModeViewModel implements Parcelable {
    public ModeViewModel(String mode) {
        this.mode = mode;
    }

    protected String mode;


    public String getMode() {
        return this.mode;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.mode);
    }

    protected ModeViewModel(Parcel in) {
        this.mode = in.readString();

    }

    public static final Parcelable.Creator<ModeViewModel> CREATOR = new Parcelable.Creator<ModeViewModel>() {
        @Override
        public ModeViewModel createFromParcel(Parcel source) {
            return new ModeViewModel(source);
        }

        @Override
        public ModeViewModel[] newArray(int size) {
            return new ModeViewModel[size];
        }
    };
}
