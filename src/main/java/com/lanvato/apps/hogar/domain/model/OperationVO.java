/*
 * Describes one operation by name, label and description, with nested conditions and parameters
 * objects, for Gson through the exposed fields and for Parcel transfer. writeToParcel writes the
 * three strings and then the two nested Parcelables. The Parcel constructor reads them back in
 * exactly that order, using each nested type's class loader, so the two methods must change
 * together.
 */
package com.lanvato.apps.hogar.domain.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;

public class OperationVO implements Parcelable {

    @Expose
    protected OperationConditionsVO conditions;

    /**
     * Gives every field a non-null value: empty strings plus empty conditions and parameters
     * objects.
     */
    public OperationVO() {
        this.name = "";
        this.label = "";
        this.description = "";
        this.conditions = new OperationConditionsVO();
        this.parameters = new OperationParametersVO();
    }

    @Expose
    protected OperationParametersVO parameters;
    @Expose
    protected String name;
    @Expose
    protected String label;
    @Expose
    protected String description;

    public OperationVO(String name, String label, String description, OperationConditionsVO conditions, OperationParametersVO parameters) {
        this.name = name;
        this.label = label;
        this.description = description;
        this.conditions = conditions;
        this.parameters = parameters;
    }

    public String getName() {
        return name;
    }

    public String getLabel() {
        return label;
    }

    public String getDescription() {
        return description;
    }

    public OperationConditionsVO getConditions() {
        return conditions;
    }

    public OperationParametersVO getParameters() {
        return parameters;
    }

    public static final Creator<OperationVO> CREATOR = new Creator<OperationVO>() {
        @Override
        public OperationVO createFromParcel(Parcel in) {
            return new OperationVO(in);
        }

        @Override
        public OperationVO[] newArray(int size) {
            return new OperationVO[size];
        }
    };

    /**
     * Returns the same shared static CREATOR instance.
     */
    public static Creator<OperationVO> getCREATOR() {
        return CREATOR;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(name);
        parcel.writeString(label);
        parcel.writeString(description);
        // writeParcelable stores the class name before the object's own data, and readParcelable
        // needs that name to find the matching Creator.
        parcel.writeParcelable(conditions, i);
        parcel.writeParcelable(parameters, i);
    }

    protected OperationVO(Parcel in) {
        name = in.readString();
        label = in.readString();
        description = in.readString();
        conditions = in.readParcelable(OperationConditionsVO.class.getClassLoader());
        parameters = in.readParcelable(OperationParametersVO.class.getClassLoader());
    }
}
