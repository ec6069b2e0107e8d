/*
 * Gson fills start and end from JSON, and the Parcelable methods copy the same two longs into a
 * Parcel and back through CREATOR.
 */
package com.melrotra.apps.tresollos.sdk.api.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;

/**
 * One recorded span, with start and end in epoch milliseconds. It is Parcelable because
 * MobileApiDailyInterval writes its intervals into a Parcel.
 */
public class MobileApiRecordingInterval implements Parcelable {
    @Expose
    private long start;
    @Expose
    private long end;

    public MobileApiRecordingInterval() {
    }

    public long getStart() {
        return start;
    }

    public long getEnd() {
        return end;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The Parcel constructor reads start then end, so the write order here must match it or
        // the two values swap.
        dest.writeLong(this.start);
        dest.writeLong(this.end);
    }

    private MobileApiRecordingInterval(Parcel in) {
        this.start = in.readLong();
        this.end = in.readLong();
    }

    public static final Parcelable.Creator<MobileApiRecordingInterval> CREATOR = new Parcelable.Creator<MobileApiRecordingInterval>() {
        @Override
        public MobileApiRecordingInterval createFromParcel(Parcel source) {
            return new MobileApiRecordingInterval(source);
        }

        @Override
        public MobileApiRecordingInterval[] newArray(int size) {
            // Returns an array of the requested size, with every slot null.
            return new MobileApiRecordingInterval[size];
        }
    };
}
