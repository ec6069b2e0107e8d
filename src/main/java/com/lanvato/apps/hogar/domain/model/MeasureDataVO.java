/*
 * Holds one measurement: a value as text, a timestamp, and optional max and min range strings, all
 * changeable through setters. MeasureInfoVO keeps a list of these and updates the first entry in
 * place through setValue and setDate. The Parcel form writes value, date, max and min in that
 * order, and the Parcel constructor must read them the same way.
 */
package com.lanvato.apps.hogar.domain.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;

public class MeasureDataVO implements Parcelable {
    @Expose protected String value;
    @Expose protected long date;
    /**
     * The range strings are not set by the constructor and stay null until their setters, Gson or
     * the Parcel constructor fill them.
     */
    @Expose protected String dataRangeMax;
    @Expose protected String dataRangeMin;

    public MeasureDataVO(String value, long date) {
        this.value = value;
        this.date = date;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public void setDate(long date) {
        this.date = date;
    }

    public long getDate() {
        return date;
    }

    public void setDataRangeMax(String dataRangeMax) {
        this.dataRangeMax = dataRangeMax;
    }

    public void setDataRangeMin(String dataRangeMin) {
        this.dataRangeMin = dataRangeMin;
    }

    public String getDataRangeMax() {
        return dataRangeMax;
    }

    public String getDataRangeMin() {
        return dataRangeMin;
    }

    // PARCELABLE
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.value);
        dest.writeLong(this.date);
        // writeString accepts null, so unset range strings round-trip as null.
        dest.writeString(this.dataRangeMax);
        dest.writeString(this.dataRangeMin);
    }

    protected MeasureDataVO(Parcel in) {
        this.value = in.readString();
        this.date = in.readLong();
        this.dataRangeMax = in.readString();
        this.dataRangeMin = in.readString();
    }

    public static final Parcelable.Creator<MeasureDataVO> CREATOR = new Parcelable.Creator<MeasureDataVO>() {
        @Override
        public MeasureDataVO createFromParcel(Parcel source) {
            return new MeasureDataVO(source);
        }

        @Override
        public MeasureDataVO[] newArray(int size) {
            return new MeasureDataVO[size];
        }
    };
}
