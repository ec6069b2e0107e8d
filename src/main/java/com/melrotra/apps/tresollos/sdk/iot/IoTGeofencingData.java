package com.melrotra.apps.tresollos.sdk.iot;

import com.melrotra.apps.tresollos.sdk.api.model.MobileApiPushMeasureData;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A geofence transition carried as IoTTrigger data: the place id, its type and the action
 * ("Enter", "Dwell" or "Exit").
 */
public class IoTGeofencingData implements Serializable {
    private String id;
    private String type;
    private String action;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public IoTGeofencingData() {
    }

    /**
     * Returns an empty list when the trigger has no data, otherwise the geofence, its type and the
     * action. The trigger data must be an IoTGeofencingData.
     */
    public static List<MobileApiPushMeasureData> getSensorMeasureData(IoTTrigger ioTTrigger) {

        List<MobileApiPushMeasureData> res = new ArrayList<MobileApiPushMeasureData>();
        if (ioTTrigger.getData() != null) {
            IoTGeofencingData ioTGeofencingData = (IoTGeofencingData) ioTTrigger.getData();
            res.add(new MobileApiPushMeasureData(ioTGeofencingData, MobileApiPushMeasureData.NAME_GEOFENCE));
            res.add(new MobileApiPushMeasureData(ioTGeofencingData, MobileApiPushMeasureData.NAME_TYPE));
            res.add(new MobileApiPushMeasureData(ioTGeofencingData, MobileApiPushMeasureData.NAME_ACTION));
        }
        return res;
    }
}
