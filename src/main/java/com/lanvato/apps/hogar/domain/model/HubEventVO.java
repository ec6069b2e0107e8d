/*
 * Represents one hub event with an id, sensor, message, timestamp, notification settings and
 * optional recordings, filled by Gson, the five-argument constructor or a Parcel. getRecords
 * converts the stored RecordVO into the presentation-layer RecordModel. The Parcel form writes the
 * nested NotificationsVO and RecordVO with writeParcelable, so each must itself be Parcelable and
 * be read back in the same order with its own class loader.
 */
package com.lanvato.apps.hogar.domain.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.lanvato.apps.hogar.presentation.viewmodel.RecordModel;

import java.util.ArrayList;
import java.util.List;

public class HubEventVO implements Parcelable {

    @Expose protected String id;
    @Expose protected String sensor;
    @Expose protected String message;
    /**
     * date is a long copied unchanged through Gson and the Parcel, with no conversion here.
     */
    @Expose protected long date;
    @Expose protected NotificationsVO notifications;
    @Expose protected RecordVO recordings;

    /**
     * Does not set recordings, so an event built here returns null from getRecords until something
     * else fills that field.
     */
    public HubEventVO(String id, String sensor, String message, long date, NotificationsVO notifications) {
        this.id = id;
        this.sensor = sensor;
        this.message = message;
        this.date = date;
        this.notifications = notifications;
    }

    public String getId() {
        return id;
    }

    public String getSensor() {
        return sensor;
    }

    public String getMessage() {
        return message;
    }

    public long getDate(){
        return date;
    }

    public NotificationsVO getNotifications() {
        return notifications;
    }

    /**
     * Builds a new RecordModel on every call from recordings, or returns null when the event has
     * no recordings. An empty recording list gives a model with no entries but the counts from
     * recordings.
     */
    public RecordModel getRecords() {
        if (recordings == null) {
            return null;
        }
        List<RecordModel.RecordData> data = new ArrayList<>();
        for (RecordVO.RecordData record : recordings.getRecordingList()) {
            String url = record.getUrl();
            // Entries keep the order of getRecordingList, so index i of the model matches index i
            // of the source list.
            data.add(new RecordModel.RecordData(record.getId(), record.isAvailable(), record.isPinned(), record.getLength(), url, record.getThumbnail(), record.getCameraId()));
        }
        RecordModel recordData = new RecordModel(recordings.getPinnedCount(), recordings.getCount(), data);
        return recordData;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.id);
        dest.writeString(this.sensor);
        dest.writeString(this.message);
        dest.writeLong(this.date);
        // writeParcelable writes a null marker for a null object, so events without notifications
        // or recordings round-trip as null.
        dest.writeParcelable(this.notifications, flags);
        dest.writeParcelable(this.recordings, flags);
    }

    protected HubEventVO(Parcel in) {
        this.id = in.readString();
        this.sensor = in.readString();
        this.message = in.readString();
        this.date = in.readLong();
        this.notifications = in.readParcelable(NotificationsVO.class.getClassLoader());
        this.recordings = in.readParcelable(RecordVO.class.getClassLoader());
    }

    public static final Parcelable.Creator<HubEventVO> CREATOR = new Parcelable.Creator<HubEventVO>() {
        @Override
        public HubEventVO createFromParcel(Parcel source) {
            return new HubEventVO(source);
        }

        @Override
        public HubEventVO[] newArray(int size) {
            return new HubEventVO[size];
        }
    };
}
