/*
 * A Parcelable view model for an address entry, with an id, a value and enabled and external
 * flags, built from domain AddressVO objects. The @Expose marks keep all four fields when Gson is
 * set to serialise only annotated fields. The id and external flag are fixed after construction,
 * while value and enabled have setters.
 */
package com.lanvato.apps.hogar.presentation.viewmodel;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.lanvato.apps.hogar.domain.model.AddressVO;

import java.util.ArrayList;
import java.util.List;

public class AddressModel implements Parcelable {


    public static final Creator<AddressModel> CREATOR = new Creator<AddressModel>() {
        @Override
        public AddressModel createFromParcel(Parcel in) {
            return new AddressModel(in);
        }

        @Override
        public AddressModel[] newArray(int size) {
            return new AddressModel[size];
        }
    };
    @Expose
    private String id;
    @Expose
    private String value;
    @Expose
    private boolean enabled;
    @Expose
    private boolean external;

    public AddressModel(String id, String value, boolean enabled, boolean external) {
        this.id = id;
        this.value = value;
        this.enabled = enabled;
        this.external = external;
    }

    /**
     * Each boolean is written as one byte, 1 for true and 0 for false, after the two strings; the
     * Parcel constructor reads them back in that same order.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.id);
        dest.writeString(this.value);
        dest.writeByte(this.enabled ? (byte) 1 : (byte) 0);
        dest.writeByte(this.external ? (byte) 1 : (byte) 0);
    }

    /**
     * Leaves both strings null and both flags false.
     */
    public AddressModel() {
    }

    protected AddressModel(Parcel in) {
        this.id = in.readString();
        this.value = in.readString();
        // Any nonzero byte reads back as true.
        this.enabled = in.readByte() != 0;
        this.external = in.readByte() != 0;
    }

    /**
     * Produces one model per VO in input order; an empty list gives an empty list, and a null list
     * throws NullPointerException in the loop.
     */
    public static List<AddressModel> listFromVO(List<AddressVO> addressVOList) {

        List<AddressModel> addressModelList = new ArrayList<>();

        for (AddressVO AddressVO : addressVOList) {
            addressModelList.add(fromVO(AddressVO));
        }

        return addressModelList;
    }

    /**
     * Copies the four values straight across with no conversion.
     */
    public static AddressModel fromVO(AddressVO AddressVO) {
        return new AddressModel(AddressVO.getId(), AddressVO.getValue(), AddressVO.isEnabled(), AddressVO.isExternal());
    }

    public String getId() {
        return id;
    }

    public String getValue() {
        return value;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public boolean isExternal() {
        return external;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
