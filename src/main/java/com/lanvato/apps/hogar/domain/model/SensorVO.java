/*
 * Describes one sensor for Gson through the exposed fields and for moving between components as a
 * Parcelable. A sensor has identity and text fields, visible, zombie and dead flags, its measures
 * and its operations. writeToParcel and the Parcel constructor walk the fields in the same order,
 * with booleans as single bytes and the two lists as typed lists built from MeasureInfoVO.CREATOR
 * and OperationVO.CREATOR. getPositionSensorVO finds a sensor's index in a list by its id.
 */
package com.lanvato.apps.hogar.domain.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;

import java.util.ArrayList;
import java.util.List;

public class SensorVO implements Parcelable {
    @Expose
    protected String id = "";
    @Expose
    protected String alias = "";
    @Expose
    protected String status = "";
    @Expose
    protected String mainMeasure = "";
    @Expose
    protected String type = "";
    @Expose
    protected String subtype = "";
    @Expose
    protected boolean visible;
    @Expose
    protected List<MeasureInfoVO> measures = new ArrayList<>();
    @Expose
    protected List<OperationVO> operations = new ArrayList<>();
    @Expose
    protected boolean zombie;
    @Expose
    protected boolean dead;
    @Expose
    protected String usage = "";

    /**
     * Leaves every string empty, both lists empty and all flags false.
     */
    public SensorVO() {
    }

    public static final Creator<SensorVO> CREATOR = new Creator<SensorVO>() {
        @Override
        public SensorVO createFromParcel(Parcel in) {
            return new SensorVO(in);
        }

        @Override
        public SensorVO[] newArray(int size) {
            return new SensorVO[size];
        }
    };

    protected SensorVO(Parcel in) {
        id = in.readString();
        alias = in.readString();
        status = in.readString();
        mainMeasure = in.readString();
        type = in.readString();
        subtype = in.readString();
        visible = in.readByte() != 0;
        measures = in.createTypedArrayList(MeasureInfoVO.CREATOR);
        operations = in.createTypedArrayList(OperationVO.CREATOR);
        zombie = in.readByte() != 0;
        dead = in.readByte() != 0;
        usage = in.readString();
    }

    /**
     * Sets only id and alias. The other fields keep their defaults of empty strings, empty lists
     * and false.
     */
    public SensorVO(String id, String alias) {
        this.id = id;
        this.alias = alias;
    }

    /**
     * Both lists are kept by reference, so the caller's later changes show through the getters.
     */
    public SensorVO(String id, String alias, String status, String mainMeasure, String type, String subtype, boolean visible, List<MeasureInfoVO> measures, List<OperationVO> operations, boolean zombie, boolean dead, String usage) {
        this.id = id;
        this.alias = alias;
        this.status = status;
        this.mainMeasure = mainMeasure;
        this.type = type;
        this.subtype = subtype;
        this.visible = visible;
        this.measures = measures;
        this.operations = operations;
        this.zombie = zombie;
        this.dead = dead;
        this.usage = usage;
    }

    public String getId() {
        return id;
    }

    public String getAlias() {
        return alias;
    }

    public String getStatus() {
        return status;
    }

    public String getMainMeasure() {
        return mainMeasure;
    }

    public String getType() {
        return type;
    }

    public String getSubtype() {
        return subtype;
    }

    public boolean isVisible() {
        return visible;
    }

    public List<MeasureInfoVO> getMeasures() {
        return measures;
    }

    public boolean isZombie() {
        return zombie;
    }

    public boolean isDead() {
        return dead;
    }

    public List<OperationVO> getOperations() {
        return operations;
    }

    public String getUsage() {
        return usage;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(id);
        parcel.writeString(alias);
        parcel.writeString(status);
        parcel.writeString(mainMeasure);
        parcel.writeString(type);
        parcel.writeString(subtype);
        parcel.writeByte((byte) (visible ? 1 : 0));
        // Typed lists store no class name for each entry, which is why the reader must name each
        // element type's CREATOR.
        parcel.writeTypedList(measures);
        parcel.writeTypedList(operations);
        parcel.writeByte((byte) (zombie ? 1 : 0));
        parcel.writeByte((byte) (dead ? 1 : 0));
        parcel.writeString(usage);
    }

    /**
     * Linear search that returns the index of the first sensor whose id equals the given one, or
     * -1 if none does. With ids "a", "b", "b" and id "b" it returns 1. An empty list gives -1, and
     * id must not be null.
     */
    public static int getPositionSensorVO(String id, List<SensorVO> data) {
        int position = -1;
        for (int i = 0; i < data.size(); i++) {
            if (id.equals(data.get(i).getId())) {
                position = i;
                return position;
            }
        }
        return position;
    }
}
