/*
 * Holds a set of recordings (a pinned count, a total count and a list of RecordData entries) and
 * passes it between Android components as a Parcelable. The counts are stored as given and are
 * never checked against the list. Each RecordData describes one recording and its camera and
 * parcels itself field by field. The outer list is written with writeList and read back with
 * RecordData's class loader.
 */
package com.lanvato.apps.hogar.presentation.viewmodel;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class RecordModel implements Parcelable {
    protected int pinnedCount;
    protected int count;
    /**
     * The constructor and the setter keep the caller's list itself, while the Parcel constructor
     * builds a new ArrayList.
     */
    protected List<RecordData> recordingList;

    public RecordModel(int pinnedCount, int count, List<RecordData> recordingList) {
        this.pinnedCount = pinnedCount;
        this.count = count;
        this.recordingList = recordingList;
    }

    public int getPinnedCount() {
        return pinnedCount;
    }

    public int getCount() {
        return this.count;
    }

    public List<RecordModel.RecordData> getRecordingList() {
        return recordingList;
    }

    public void setRecordingList(List<RecordData> recordingList) {
        this.recordingList = recordingList;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(pinnedCount);
        dest.writeInt(count);
        // writeList writes each element as a value, so every element must be a type Parcel
        // supports. RecordData elements go through their own writeToParcel.
        dest.writeList(recordingList);
    }

    protected RecordModel(Parcel in) {
        pinnedCount = in.readInt();
        count = in.readInt();
        recordingList = new ArrayList<>();
        // Uses RecordData's class loader so the Parcel can find RecordData.CREATOR when it
        // rebuilds each element.
        in.readList(recordingList, RecordModel.RecordData.class.getClassLoader());
    }

    public static final Creator<RecordModel> CREATOR = new Creator<RecordModel>() {
        @Override
        public RecordModel createFromParcel(Parcel in) {
            return new RecordModel(in);
        }

        @Override
        public RecordModel[] newArray(int size) {
            return new RecordModel[size];
        }
    };

    public static class RecordData implements Parcelable {
        protected String id;
        protected boolean available;
        protected boolean pinned;
        protected int length;
        protected String url;
        protected String thumbnail;
        protected String cameraId;
        /**
         * The constructor does not set this, so it stays "" until setCameraName is called. It is
         * parceled, so a name set before parceling survives.
         */
        protected String cameraName = "";

        public RecordData(String id, boolean available, boolean pinned, int length, String url, String thumbnail, String cameraId) {
            this.id = id;
            this.available = available;
            this.pinned = pinned;
            this.length = length;
            this.url = url;
            this.thumbnail = thumbnail;
            this.cameraId = cameraId;
        }

        public int getLength() { return length; }

        public String getId() {
            return id;
        }

        public boolean isAvailable() {
            return available;
        }

        public boolean isPinned() {
            return pinned;
        }

        public void setPinned(boolean pinned) {
            this.pinned = pinned;
        }

        public String getUrl() {
            return url;
        }

        public String getThumbnail() {
            // Trims surrounding whitespace from the stored value and maps null to "", leaving the
            // field itself unchanged.
            if (thumbnail != null) {
                return thumbnail.trim();
            }
            return "";
        }

        public String getCameraId() {
            return cameraId;
        }

        public String getCameraName() {
            return cameraName;
        }

        public void setCameraName(String cameraName) {
            this.cameraName = cameraName;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(id);
            // Each flag takes one byte, 1 or 0, and reads back as true for any nonzero byte. The
            // order of these writes must match RecordData(Parcel).
            dest.writeByte((byte) (available ? 1 : 0));
            dest.writeByte((byte) (pinned ? 1 : 0));
            dest.writeInt(length);
            dest.writeString(url);
            dest.writeString(thumbnail);
            dest.writeString(cameraId);
            dest.writeString(cameraName);
        }

        protected RecordData(Parcel in) {
            id = in.readString();
            available = in.readByte() != 0;
            pinned = in.readByte() != 0;
            length = in.readInt();
            url = in.readString();
            thumbnail = in.readString();
            cameraId = in.readString();
            // Read last, matching writeToParcel. A name written as null comes back as null, not
            // "".
            cameraName = in.readString();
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
    }
}
