package com.lanvato.apps.hogar.domain.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Body of a new address-book entry. The server answers with the created AddressVO.
 */
public class NewAddressVO {

    @SerializedName("value")
    @Expose
    private String value;

    public NewAddressVO(String value) {
        this.value = value;
    }
}
