/*
 * Pairs a resume text with a detail text, both starting empty, for Gson through the exposed fields
 * and for Parcel transfer. Both strings are written and read in the same order, resume first, so
 * writeToParcel and the Parcel constructor must change together.
 */
package com.lanvato.apps.hogar.domain.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;

public class SensorTemplateVO implements Parcelable {
    @Expose
    private String resume = "";
    @Expose
    private String detail = "";

    public static final Creator<SensorTemplateVO> CREATOR = new Creator<SensorTemplateVO>() {
        @Override
        public SensorTemplateVO createFromParcel(Parcel in) {
            return new SensorTemplateVO(in);
        }

        @Override
        public SensorTemplateVO[] newArray(int size) {
            return new SensorTemplateVO[size];
        }
    };

    protected SensorTemplateVO(Parcel in) {
        resume = in.readString();
        detail = in.readString();
    }

    /**
     * The values passed here replace the empty defaults exactly as given, null included.
     */
    public SensorTemplateVO(String resume, String detail) {
        this.resume = resume;
        this.detail = detail;
    }

    public String getResume() {
        return resume;
    }

    public String getDetail() {
        return detail;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(resume);
        parcel.writeString(detail);
    }
}
