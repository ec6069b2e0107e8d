/*
 * An empty Parcelable with no fields, so writeToParcel writes nothing and the Parcel constructor
 * reads nothing. OperationVO nests one as its parameters and parcels it with writeParcelable,
 * which still records the class so the object can be recreated.
 */
package com.lanvato.apps.hogar.domain.model;

import android.os.Parcel;
import android.os.Parcelable;

public class OperationParametersVO implements Parcelable {

    public static final Creator<OperationParametersVO> CREATOR = new Creator<OperationParametersVO>() {
        @Override
        public OperationParametersVO createFromParcel(Parcel in) {
            return new OperationParametersVO(in);
        }

        @Override
        public OperationParametersVO[] newArray(int size) {
            return new OperationParametersVO[size];
        }
    };

    protected OperationParametersVO(Parcel in) {
    }

    public OperationParametersVO() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {

    }
}
