package com.lanvato.apps.hogar.presentation.viewmodel;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A weekday of the modes schedule: its index (0 is Monday) and its label. Parcelable so it can
 * travel in a day page's arguments.
 */
public class DayModel implements Parcelable {
    protected int id;
    protected String value;

    public DayModel(int id, String value) {
        this.id = id;
        this.value = value;
    }

    public int getId() {
        return id;
    }

    public String getValue() {
        return value;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.id);
        dest.writeString(this.value);
    }

    /**
     * Reads the fields in the order writeToParcel writes them.
     */
    protected DayModel(Parcel in) {
        this.id = in.readInt();
        this.value = in.readString();
    }

    public static final Parcelable.Creator<DayModel> CREATOR = new Parcelable.Creator<DayModel>() {
        @Override
        public DayModel createFromParcel(Parcel source) {
            return new DayModel(source);
        }

        @Override
        public DayModel[] newArray(int size) {
            return new DayModel[size];
        }
    };
}
