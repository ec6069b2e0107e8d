package com.melrotra.apps.tresollos.sdk.api.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * A contracted service of the user: its hubs, and the service group that brands it when
 * serviceGroupId is not null. The first hub id is the hub the app works with.
 */
public class MobileApiService {

    @SerializedName("id")
    @Expose
    private String id;

    @SerializedName("alias")
    @Expose
    private String alias;

    @SerializedName("customerKind")
    @Expose
    private String customerKind;

    @SerializedName("serviceGroupId")
    @Expose
    private String serviceGroupId;

    @SerializedName("hubIds")
    @Expose
    private List<String> hubIds;

    @SerializedName("hubs")
    @Expose
    private List<MobileApiHub> hubs;

    public MobileApiService() {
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

    public String getServiceGroupId() {
        return serviceGroupId;
    }

    public List<String> getHubIds() {
        return hubIds;
    }

    public List<MobileApiHub> getHubs() {
        return hubs;
    }
}
