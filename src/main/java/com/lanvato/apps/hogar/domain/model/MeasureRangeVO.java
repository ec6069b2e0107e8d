/*
 * Holds a measure's minimum and maximum as strings and hands them out as ints, parsing them on
 * every call. Instances come from Gson or from a Parcel.
 */
package com.lanvato.apps.hogar.domain.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;

public class MeasureRangeVO implements Parcelable {

    @Expose protected String min = "";
    @Expose protected String max = "";

    /**
     * Integer.parseInt throws NumberFormatException for the empty default or any non-integer text,
     * so "30" gives 30 but "30.5" fails.
     */
    public int getMin() { return Integer.parseInt(min); }

    public int getMax() { return Integer.parseInt(max); }

    //PARCELABLE
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // min is written before max and is read back in that same order.
        dest.writeString(this.min);
        dest.writeString(this.max);
    }

    protected MeasureRangeVO(Parcel in) {
        this.min = in.readString();
        this.max = in.readString();
    }

    public static final Creator<MeasureRangeVO> CREATOR = new Creator<MeasureRangeVO>() {
        @Override
        public MeasureRangeVO createFromParcel(Parcel source) {
            return new MeasureRangeVO(source);
        }

        @Override
        public MeasureRangeVO[] newArray(int size) {
            return new MeasureRangeVO[size];
        }
    };
}
