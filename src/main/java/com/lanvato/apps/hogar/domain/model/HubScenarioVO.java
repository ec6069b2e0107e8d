/*
 * Names a scenario on a hub by id and display name, both read-only after construction and
 * Parcelable.
 */
package com.lanvato.apps.hogar.domain.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;

public class HubScenarioVO implements Parcelable {

    /**
     * The empty-string initializers are overwritten by either constructor, so a null passed to the
     * public constructor or written to the Parcel stays null.
     */
    @Expose
    protected String scenarioId = "";
    @Expose
    protected String name = "";

    // CONSTRUCTOR
    protected HubScenarioVO(Parcel in) {
        this.scenarioId = in.readString();
        this.name = in.readString();
    }

    public HubScenarioVO(String scenarioId, String name) {
        this.scenarioId = scenarioId;
        this.name = name;
    }

    // PUBLIC

    public String getScenarioId() {
        return scenarioId;
    }

    public String getName() {
        return name;
    }

    // SERIALIZATION
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // scenarioId is written before name, and the Parcel constructor reads them in this same
        // order.
        parcel.writeString(scenarioId);
        parcel.writeString(name);
    }

    public static final Creator<HubScenarioVO> CREATOR = new Creator<HubScenarioVO>() {
        @Override public HubScenarioVO createFromParcel(Parcel in) {
            return new HubScenarioVO(in);
        }

        @Override public HubScenarioVO[] newArray(int size) {
            return new HubScenarioVO[size];
        }
    };
}
