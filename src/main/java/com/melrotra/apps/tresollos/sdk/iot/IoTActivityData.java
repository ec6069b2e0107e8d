/*
 * Serializable holder for one detected activity category. A static helper wraps a trigger's
 * activity data into the measure list for the API model.
 */
package com.melrotra.apps.tresollos.sdk.iot;

import com.melrotra.apps.tresollos.sdk.api.model.MobileApiPushMeasureData;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class IoTActivityData implements Serializable {

    private IoTActivityType activityType;

    public IoTActivityType getActivityType() {
        return activityType;
    }

    public void setActivityType(IoTActivityType activityType) {
        this.activityType = activityType;
    }

    /**
     * IoTActivityService folds tilting and unknown into STILL, and walking and running into
     * ON_FOOT.
     */
    public enum IoTActivityType {
        STILL,
        ON_FOOT,
        ON_BIKE,
        IN_VEHICLE
    }

    /**
     * Gives zero or one item. Non-null data must be an IoTActivityData, or the cast throws.
     */
    public static List<MobileApiPushMeasureData> getSensorMeasureData(IoTTrigger ioTTrigger) {

        List<MobileApiPushMeasureData> res = new ArrayList<MobileApiPushMeasureData>();
        if (ioTTrigger.getData() != null) {
            IoTActivityData ioTActivityData = (IoTActivityData) ioTTrigger.getData();
            res.add(new MobileApiPushMeasureData(ioTActivityData));
        }
        return res;
    }
}
