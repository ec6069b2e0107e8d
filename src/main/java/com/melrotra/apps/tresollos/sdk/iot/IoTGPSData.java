package com.melrotra.apps.tresollos.sdk.iot;

import com.melrotra.apps.tresollos.sdk.api.model.MobileApiPushMeasureData;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A location fix carried as IoTTrigger data. accuracy is in metres; geofenceId is the place the
 * phone last entered, null when it is in none.
 */
public class IoTGPSData implements Serializable {
    private double latitude;
    private double longitude;
    private double altitude;
    private float accuracy;
    private String address;
    private String geofenceId;

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public double getAltitude() {
        return altitude;
    }

    public void setAltitude(double altitude) {
        this.altitude = altitude;
    }

    public float getAccuracy() {
        return accuracy;
    }

    public void setAccuracy(float accuracy) {
        this.accuracy = accuracy;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getGeofenceId() {
        return geofenceId;
    }

    public void setGeofenceId(String geofenceId) {
        this.geofenceId = geofenceId;
    }

    public IoTGPSData() {
    }

    /**
     * Returns an empty list when the trigger has no data. Otherwise latitude, longitude and
     * radius, plus the geofence when the phone is in one. The trigger data must be an IoTGPSData.
     */
    public static List<MobileApiPushMeasureData> getSensorMeasureData(IoTTrigger ioTTrigger) {

        List<MobileApiPushMeasureData> res = new ArrayList<MobileApiPushMeasureData>();
        if (ioTTrigger.getData() != null) {
            IoTGPSData ioTGPSData = (IoTGPSData) ioTTrigger.getData();
            res.add(new MobileApiPushMeasureData(ioTGPSData, MobileApiPushMeasureData.NAME_LATITUDE));
            res.add(new MobileApiPushMeasureData(ioTGPSData, MobileApiPushMeasureData.NAME_LONGITUDE));
            res.add(new MobileApiPushMeasureData(ioTGPSData, MobileApiPushMeasureData.NAME_RADIUS));
            if (ioTGPSData.getGeofenceId() != null) {
                res.add(new MobileApiPushMeasureData(ioTGPSData, MobileApiPushMeasureData.NAME_GEOFENCE));
            }
        }
        return res;
    }
}
