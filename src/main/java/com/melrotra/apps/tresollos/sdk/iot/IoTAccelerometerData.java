/*
 * Serializable holder for one accelerometer reading: x, y and z values plus a flag for whether the
 * phone is moving. A static helper turns a trigger's data into the measure list the API model
 * expects.
 */
package com.melrotra.apps.tresollos.sdk.iot;

import com.melrotra.apps.tresollos.sdk.api.model.MobileApiPushMeasureData;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class IoTAccelerometerData implements Serializable {
    private boolean mobileMovement;
    private float x;
    private float y;
    private float z;

    public boolean getMobileMovement() {
        return mobileMovement;
    }

    public void setMobileMovement(boolean mobileMovement) {
        this.mobileMovement = mobileMovement;
    }

    public float getX() {
        return x;
    }

    public void setX(float x) {
        this.x = x;
    }

    public float getY() {
        return y;
    }

    public void setY(float y) {
        this.y = y;
    }

    public float getZ() {
        return z;
    }

    public void setZ(float z) {
        this.z = z;
    }

    public IoTAccelerometerData() {
    }

    public IoTAccelerometerData(boolean mobileMovement, float x, float y, float z) {
        this.mobileMovement = mobileMovement;
        this.x = x;
        this.y = y;
        this.z = z;
    }

    /**
     * The trigger's data must be an IoTAccelerometerData, or the cast throws ClassCastException.
     * The result is an empty list for null data and a single item otherwise.
     */
    public static List<MobileApiPushMeasureData> getSensorMeasureData(IoTTrigger ioTTrigger) {

        List<MobileApiPushMeasureData> res = new ArrayList<MobileApiPushMeasureData>();
        if (ioTTrigger.getData() != null) {
            IoTAccelerometerData ioTAccelerometerData = (IoTAccelerometerData) ioTTrigger.getData();
            res.add(new MobileApiPushMeasureData(ioTAccelerometerData));
        }
        return res;
    }
}
