/*
 * Describes one camera's recording setup: its id and a list of daily intervals. Gson maps both
 * under their field names, and they are parcelled as a string followed by a list.
 */
package com.melrotra.apps.tresollos.sdk.api.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;

import java.util.ArrayList;
import java.util.List;

public class MobileApiRecording implements Parcelable {

    @Expose
    private String cameraId;

    @Expose
    private List<MobileApiDailyInterval> dailyIntervals;

    public MobileApiRecording() {
    }

    public String getCameraId() {
        return cameraId;
    }

    public void setCameraId(String cameraId) {
        this.cameraId = cameraId;
    }

    public List<MobileApiDailyInterval> getDailyIntervals() {
        return dailyIntervals;
    }

    public void setDailyIntervals(List<MobileApiDailyInterval> dailyIntervals) {
        this.dailyIntervals = dailyIntervals;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.cameraId);
        // writeList stores each interval through Parcel's generic value writing, so the interval
        // type must be one Parcel can write, such as a Parcelable.
        dest.writeList(this.dailyIntervals);
    }

    private MobileApiRecording(Parcel in) {
        this.cameraId = in.readString();
        // A fresh list is created first because readList adds into the list it is given. The
        // interval class loader lets Parcel find that class when it rebuilds the elements.
        this.dailyIntervals = new ArrayList<MobileApiDailyInterval>();
        in.readList(this.dailyIntervals, MobileApiDailyInterval.class.getClassLoader());
    }

    public static final Parcelable.Creator<MobileApiRecording> CREATOR = new Parcelable.Creator<MobileApiRecording>() {
        public MobileApiRecording createFromParcel(Parcel source) {
            return new MobileApiRecording(source);
        }

        public MobileApiRecording[] newArray(int size) {
            return new MobileApiRecording[size];
        }
    };

}
