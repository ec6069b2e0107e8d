/*
 * Carries one day label with its recording intervals, read from JSON via Gson and passed between
 * Android components as a Parcelable. writeToParcel and the private Parcel constructor must handle
 * the fields in the same order, day then intervals, because a parcel holds values by position
 * only.
 */
package com.melrotra.apps.tresollos.sdk.api.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;

import java.util.ArrayList;
import java.util.List;

public class MobileApiDailyInterval implements Parcelable {
    @Expose
    private String day;
    @Expose
    private List<MobileApiRecordingInterval> intervals;

    public String getDay() {
        return day;
    }

    public void setDay(String day) {
        this.day = day;
    }

    public List<MobileApiRecordingInterval> getIntervals() {
        return intervals;
    }

    public void setIntervals(List<MobileApiRecordingInterval> intervals) {
        this.intervals = intervals;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.day);
        // writeList writes each element through Parcel.writeValue, so every interval must be of a
        // type a Parcel can write.
        dest.writeList(this.intervals);
    }

    public static final Parcelable.Creator<MobileApiDailyInterval> CREATOR = new Parcelable.Creator<MobileApiDailyInterval>() {
        @Override
        public MobileApiDailyInterval createFromParcel(Parcel source) {
            return new MobileApiDailyInterval(source);
        }

        @Override
        public MobileApiDailyInterval[] newArray(int size) {
            return new MobileApiDailyInterval[size];
        }
    };

    private MobileApiDailyInterval(Parcel in) {
        this.day = in.readString();
        // readList fills the given list, so it must exist first
        this.intervals = new ArrayList<>();
        // The class loader of MobileApiRecordingInterval is passed so parcelled elements of that
        // type can be rebuilt.
        in.readList(this.intervals, MobileApiRecordingInterval.class.getClassLoader());
    }
}
