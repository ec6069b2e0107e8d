/*
 * Gson builds a hub from the reply's id, alias and customerKind keys, while the three-argument
 * constructor lets code build one directly; setters change any field afterwards.
 */
package com.melrotra.apps.tresollos.sdk.api.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Hub of a service. customerKind is "ENTERPRISE" for business customers.
 */
public class MobileApiHub {

    @SerializedName("id")
    @Expose
    private String id;

    @SerializedName("alias")
    @Expose
    private String alias;

    @SerializedName("customerKind")
    @Expose
    private String customerKind;

    /**
     * Used by Gson, which leaves any missing key null.
     */
    public MobileApiHub() {
    }

    /**
     * Takes alias, customerKind, id, not the field order; all three are String, so swapped
     * arguments still compile.
     */
    public MobileApiHub(String alias, String customerKind, String id) {
        this.alias = alias;
        this.customerKind = customerKind;
        this.id = id;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getAlias() {
        return alias;
    }

    public void setAlias(String alias) {
        this.alias = alias;
    }

    public String getCustomerKind() {
        return customerKind;
    }

    public void setCustomerKind(String customerKind) {
        this.customerKind = customerKind;
    }
}
