/*
 * Describes one measure of a device: its name, label, kind, unit, display flags, an optional
 * update frequency, an optional range and a list of readings. The current reading is the first
 * element of measureDataList: getValue, getDate and setValue all work on index 0 and ignore the
 * rest. Fields come from Gson or from a Parcel, where writeToParcel and the Parcel constructor
 * must keep the same order.
 */
package com.lanvato.apps.hogar.domain.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;

import java.util.List;
import java.util.Map;

public class MeasureInfoVO implements Parcelable {

    @Expose protected String name;
    @Expose protected String label;
    @Expose protected String kind;
    @Expose protected String uom;
    @Expose protected boolean isStatus;
    @Expose protected boolean isSeries;
    @Expose protected boolean isMainStatus;
    @Expose protected boolean isVisible;
    @Expose protected Long updateFreq;
    @Expose protected MeasureRangeVO range;
    @Expose protected List<MeasureDataVO> measureDataList;
    @Expose protected Map<String, String> labels;

    /**
     * measureDataList must be non-null. An empty list gives "" here and 0 from getDate, while for
     * a list whose first reading is ("21.5", t), getValue returns "21.5".
     */
    public String getValue() { return measureDataList.size()!=0 ? measureDataList.get(0).getValue() : ""; }

    /**
     * Overwrites the first reading in place rather than adding one, so the list size never
     * changes, and on an empty list the call does nothing.
     */
    public void setValue(String value, long date) {
        if(measureDataList.size()!=0) {
            measureDataList.get(0).setValue(value);
            measureDataList.get(0).setDate(date);
        }
    }

    public String getName() {
        return name;
    }

    public String getLabel() {
        // Unlike the other string getters, this never returns null: a missing label becomes an
        // empty string.
        return label==null ? "" : label;
    }

    public String getUom() {
        return uom;
    }

    public long getDate() { return measureDataList.size()!=0 ? measureDataList.get(0).getDate() : 0; }

    public boolean isStatus() {
        return isStatus;
    }

    public boolean isSeries() {
        return isSeries;
    }

    public boolean isMainStatus() {
        return isMainStatus;
    }

    public boolean isVisible() {
        return isVisible;
    }

    public String getKind() {
        return kind;
    }

    public Long getUpdateFreq() {
        return updateFreq;
    }

    public MeasureRangeVO getRange() {
        return range;
    }

    public Map<String, String> getLabels() { return labels; }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.name);
        dest.writeString(this.label);
        dest.writeString(this.kind);
        dest.writeString(this.uom);
        dest.writeByte((byte) (this.isStatus ? 1 : 0));
        dest.writeByte((byte) (this.isSeries ? 1 : 0));
        dest.writeByte((byte) (this.isMainStatus ? 1 : 0));
        dest.writeByte((byte) (this.isVisible ? 1 : 0));
        // writeValue keeps a null updateFreq distinct from 0, and readValue with the Long class
        // loader returns it as a Long or as null.
        dest.writeValue(this.updateFreq);
        dest.writeParcelable(this.range, flags);
        // Pairs with createTypedArrayList in the constructor, which rebuilds each MeasureDataVO
        // through its CREATOR into a new list.
        dest.writeTypedList(this.measureDataList);
    }

    protected MeasureInfoVO(Parcel in) {
        this.name = in.readString();
        this.label = in.readString();
        this.kind = in.readString();
        this.uom = in.readString();
        this.isStatus = in.readByte() != 0;
        this.isSeries = in.readByte() != 0;
        this.isMainStatus = in.readByte() != 0;
        this.isVisible = in.readByte() != 0;
        this.updateFreq = (Long) in.readValue(Long.class.getClassLoader());
        this.range = in.readParcelable(MeasureRangeVO.class.getClassLoader());
        this.measureDataList = in.createTypedArrayList(MeasureDataVO.CREATOR);
    }

    public static final Parcelable.Creator<MeasureInfoVO> CREATOR = new Parcelable.Creator<MeasureInfoVO>() {
        @Override
        public MeasureInfoVO createFromParcel(Parcel source) {
            return new MeasureInfoVO(source);
        }

        @Override
        public MeasureInfoVO[] newArray(int size) {
            return new MeasureInfoVO[size];
        }
    };
}
