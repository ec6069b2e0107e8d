/*
 * Serializable holder for one battery reading, a float nivel and a String estado. A static helper
 * converts a trigger's battery data into the measure list used by the API model.
 */
package com.melrotra.apps.tresollos.sdk.iot;

import com.melrotra.apps.tresollos.sdk.api.model.MobileApiPushMeasureData;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class IoTBatteryData implements Serializable {
    private float nivel;
    private String estado;

    public float getNivel() {
        return nivel;
    }

    public void setNivel(float nivel) {
        this.nivel = nivel;
    }

    public String getEstado() {
        return estado;
    }

    public void setEstado(String estado) {
        this.estado = estado;
    }

    public IoTBatteryData() {
    }

    public IoTBatteryData(float nivel, String estado) {
        this.nivel = nivel;
        this.estado = estado;
    }

    /**
     * Returns an empty list for null data and one item otherwise. The data must be an
     * IoTBatteryData, or the cast throws ClassCastException.
     */
    public static List<MobileApiPushMeasureData> getSensorMeasureData(IoTTrigger ioTTrigger) {

        List<MobileApiPushMeasureData> res = new ArrayList<MobileApiPushMeasureData>();
        if (ioTTrigger.getData() != null) {
            IoTBatteryData ioTBatteryData = (IoTBatteryData) ioTTrigger.getData();
            res.add(new MobileApiPushMeasureData(ioTBatteryData));
        }
        return res;
    }
}
