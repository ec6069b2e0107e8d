/*
 * Wraps a set of recordings: a count, a pinned count and a list of MobileApiRecording entries.
 * Gson maps them from the keys count, pinnedCount and recordingList. Both counts are stored as
 * received and are neither derived from nor checked against the list size.
 */
package com.melrotra.apps.tresollos.sdk.api.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class MobileApiRecordings implements Parcelable {

    @SerializedName("count")
    @Expose
    private int count;

    @SerializedName("pinnedCount")
    @Expose
    private int pinnedCount;

    @SerializedName("recordingList")
    @Expose
    private List<MobileApiRecording> recordingList;

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public int getPinnedCount() {
        return pinnedCount;
    }

    public void setPinnedCount(int pinnedCount) {
        this.pinnedCount = pinnedCount;
    }

    public List<MobileApiRecording> getRecordingList() {
        return recordingList;
    }

    public void setRecordingList(List<MobileApiRecording> recordingList) {
        this.recordingList = recordingList;
    }

    public MobileApiRecordings() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order is count, pinnedCount and then the list, and the Parcel constructor must
        // read in that same order.
        dest.writeInt(this.count);
        dest.writeInt(this.pinnedCount);
        dest.writeList(this.recordingList);
    }

    private MobileApiRecordings(Parcel in) {
        this.count = in.readInt();
        this.pinnedCount = in.readInt();
        // readList appends into the list it is given, so a new ArrayList is made first.
        // MobileApiRecording is Parcelable with its own CREATOR, and its class loader lets Parcel
        // locate that class when rebuilding each entry.
        this.recordingList = new ArrayList<MobileApiRecording>();
        in.readList(this.recordingList, MobileApiRecording.class.getClassLoader());
    }

    public static final Parcelable.Creator<MobileApiRecordings> CREATOR = new Parcelable.Creator<MobileApiRecordings>() {
        public MobileApiRecordings createFromParcel(Parcel source) {
            return new MobileApiRecordings(source);
        }

        public MobileApiRecordings[] newArray(int size) {
            return new MobileApiRecordings[size];
        }
    };
}
