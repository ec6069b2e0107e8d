/*
 * An empty Parcelable with no fields, so writeToParcel writes nothing and the Parcel constructor
 * reads nothing. OperationVO nests one as its conditions and parcels it with writeParcelable,
 * which still records the class so the object can be recreated.
 */
package com.lanvato.apps.hogar.domain.model;

import android.os.Parcel;
import android.os.Parcelable;

public class OperationConditionsVO implements Parcelable {

    public static final Creator<OperationConditionsVO> CREATOR = new Creator<OperationConditionsVO>() {
        @Override
        public OperationConditionsVO createFromParcel(Parcel in) {
            return new OperationConditionsVO(in);
        }

        @Override
        public OperationConditionsVO[] newArray(int size) {
            return new OperationConditionsVO[size];
        }
    };

    protected OperationConditionsVO(Parcel in) {
    }

    public OperationConditionsVO() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {

    }
}
