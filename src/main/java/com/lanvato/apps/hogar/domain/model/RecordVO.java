/*
 * Holds a set of recordings: two counters and a list of RecordData entries. Each entry describes
 * one recording with its camera, length, links, and pinned and available flags. Both classes are
 * Gson models through the exposed fields and move between components as Parcelables. RecordVO
 * writes the counters and then the list, whose entries go through RecordData.writeToParcel, and
 * reading follows the same order.
 */
package com.lanvato.apps.hogar.domain.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;

import java.util.ArrayList;
import java.util.List;

public class RecordVO implements Parcelable {
    @Expose
    protected int pinnedCount;
    @Expose
    protected int count;
    /**
     * The Parcel constructor loads these entries as RecordData, using that class's loader.
     */
    @Expose
    protected List<RecordData> recordingList;

    public int getPinnedCount() {
        return pinnedCount;
    }

    public int getCount() {
        return count;
    }

    public List<RecordData> getRecordingList() {
        return recordingList;
    }

    public static final Creator<RecordVO> CREATOR = new Creator<RecordVO>() {
        @Override
        public RecordVO createFromParcel(Parcel in) {
            return new RecordVO(in);
        }

        @Override
        public RecordVO[] newArray(int size) {
            return new RecordVO[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }


    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeInt(pinnedCount);
        parcel.writeInt(count);
        // writeList records each Parcelable entry with its class name, so readList can recreate it
        // with RecordData's class loader.
        parcel.writeList(recordingList);
    }

    protected RecordVO(Parcel in) {
        pinnedCount = in.readInt();
        count = in.readInt();
        // The list is always rebuilt as a new ArrayList before it is filled from the parcel.
        recordingList = new ArrayList<>();
        in.readList(recordingList, RecordData.class.getClassLoader());
    }

    /**
     * One recording. Its Parcel form is id, then the two flags as single bytes, then length, url,
     * thumbnail and cameraId, and the constructor reads them in that same order.
     */
    public static class RecordData implements Parcelable {
        @Expose
        protected String id;
        @Expose
        protected boolean available;
        @Expose
        protected boolean pinned;
        @Expose
        protected int length;
        @Expose
        protected String url;
        @Expose
        protected String thumbnail;
        @Expose
        protected String cameraId;

        public int getLength() {
            return length;
        }

        public String getId() {
            return id;
        }

        public boolean isAvailable() {
            return available;
        }

        public boolean isPinned() {
            return pinned;
        }

        public String getUrl() {
            return url;
        }

        public String getThumbnail() {
            return thumbnail;
        }

        public String getCameraId() {
            return cameraId;
        }

        public static final Creator<RecordData> CREATOR = new Creator<RecordData>() {
            @Override
            public RecordData createFromParcel(Parcel in) {
                return new RecordData(in);
            }

            @Override
            public RecordData[] newArray(int size) {
                return new RecordData[size];
            }
        };

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel parcel, int i) {
            parcel.writeString(id);
            // Each boolean goes out as one byte, 1 for true and 0 for false, and the reader turns
            // it back with == 1.
            parcel.writeByte((byte) (available ? 1 : 0));
            parcel.writeByte((byte) (pinned ? 1 : 0));
            parcel.writeInt(length);
            parcel.writeString(url);
            parcel.writeString(thumbnail);
            parcel.writeString(cameraId);
        }

        protected RecordData(Parcel in) {
            id = in.readString();
            available = in.readByte() == 1;
            pinned = in.readByte() == 1;
            length = in.readInt();
            url = in.readString();
            thumbnail = in.readString();
            cameraId = in.readString();
        }
    }

}
