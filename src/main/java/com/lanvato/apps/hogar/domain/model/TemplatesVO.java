/*
 * Wraps a map from string keys to SensorTemplateVO so it can pass through an Android Parcel. The
 * map is written as its size followed by key and value pairs. It is rebuilt from that layout into
 * a new HashMap, so entry order is not kept across the trip.
 */
package com.lanvato.apps.hogar.domain.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.HashMap;
import java.util.Map;

public class TemplatesVO implements Parcelable {

    Map<String, SensorTemplateVO> response;

    public TemplatesVO(Map<String, SensorTemplateVO> response) {
        this.response = response;
    }

    public Map<String, SensorTemplateVO> getResponse() {
        return response;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeInt(this.response.size());
        for(Map.Entry<String, SensorTemplateVO> entry : this.response.entrySet()) {
            parcel.writeString(entry.getKey());
            parcel.writeParcelable(entry.getValue(), i);
        }

    }

    protected TemplatesVO(Parcel in) {
        int size = in.readInt();
        response = new HashMap<>(size);
        for (int i = 0; i < size; i++) {
            String key = in.readString();
            // Passing SensorTemplateVO's class loader lets the Parcel find that class when
            // recreating each value.
            SensorTemplateVO value = in.readParcelable(SensorTemplateVO.class.getClassLoader());
            response.put(key, value);
        }
    }

    public static final Creator<TemplatesVO> CREATOR = new Creator<TemplatesVO>() {
        @Override
        public TemplatesVO createFromParcel(Parcel in) {
            return new TemplatesVO(in);
        }

        @Override
        public TemplatesVO[] newArray(int size) {
            return new TemplatesVO[size];
        }
    };
}
