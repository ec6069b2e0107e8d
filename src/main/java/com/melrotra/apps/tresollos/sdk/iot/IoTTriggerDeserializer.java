/*
 * Rebuilds an IoTTrigger from JSON for Gson, once registered as the adapter for that type. The
 * five header fields are read directly. The origin code then picks a builder that turns the "data"
 * object into the matching payload class. Each builder starts from an empty object and copies only
 * the keys that are present, so missing keys keep Java defaults. Origins with no case, such as
 * heart beat, leave the payload null.
 */
package com.melrotra.apps.tresollos.sdk.iot;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;

import java.lang.reflect.Type;

public class IoTTriggerDeserializer implements JsonDeserializer<IoTTrigger> {
    @Override
    public IoTTrigger deserialize(JsonElement json, Type typeOfT,
                                  JsonDeserializationContext context) throws JsonParseException {
        JsonObject jsonObject = json.getAsJsonObject();
        IoTTrigger trigger = new IoTTrigger();
        // These five keys are required: Gson's get returns null for an absent key, so the
        // conversion call then throws NullPointerException.
        trigger.setId(jsonObject.get("id").getAsString());
        trigger.setTimestamp(jsonObject.get("timestamp").getAsLong());
        trigger.setType(jsonObject.get("type").getAsInt());
        trigger.setStatus(jsonObject.get("status").getAsInt());
        trigger.setOrigin(jsonObject.get("origin").getAsInt());
        // With no data key the trigger is returned with a null payload, whatever its origin.
        if (jsonObject.get("data") == null) {
            return trigger;
        }
        // For example, origin 5 produces IoTWifiData. Origin 6 has no case, so any data it carries
        // is dropped.
        switch (trigger.getOrigin()) {
            case IoTTrigger.TRIGGER_ORIGIN_ACCELEROMETER:
                trigger.setData(accelerometerData(jsonObject.getAsJsonObject("data")));
                break;
            case IoTTrigger.TRIGGER_ORIGIN_BATTERY:
                trigger.setData(batteryData(jsonObject.getAsJsonObject("data")));
                break;
            case IoTTrigger.TRIGGER_ORIGIN_GPS:
                trigger.setData(gpsData(jsonObject.getAsJsonObject("data")));
                break;
            case IoTTrigger.TRIGGER_ORIGIN_WIFI:
                trigger.setData(wifiData(jsonObject.getAsJsonObject("data")));
                break;
            case IoTTrigger.TRIGGER_ORIGIN_ACTIVITY:
                trigger.setData(activityData(jsonObject.getAsJsonObject("data")));
                break;
            case IoTTrigger.TRIGGER_ORIGIN_GEOFENCING:
                trigger.setData(geofencingData(jsonObject.getAsJsonObject("data")));
                break;
        }
        return trigger;
    }

    /**
     * Keys that are absent leave the defaults: false for movement and 0 for each axis.
     */
    private IoTAccelerometerData accelerometerData(JsonObject dataObject) {
        IoTAccelerometerData data = new IoTAccelerometerData();
        if (dataObject.get("mobileMovement") != null) {
            data.setMobileMovement(dataObject.get("mobileMovement").getAsBoolean());
        }
        if (dataObject.get("x") != null) {
            data.setX(dataObject.get("x").getAsFloat());
        }
        if (dataObject.get("y") != null) {
            data.setY(dataObject.get("y").getAsFloat());
        }
        if (dataObject.get("z") != null) {
            data.setZ(dataObject.get("z").getAsFloat());
        }
        return data;
    }

    private IoTActivityData activityData(JsonObject dataObject) {
        IoTActivityData data = new IoTActivityData();
        if (dataObject.get("activityType") != null) {
            // valueOf needs the exact enum constant name; any other string throws
            // IllegalArgumentException and fails the whole trigger.
            data.setActivityType(IoTActivityData.IoTActivityType.valueOf(dataObject.get("activityType").getAsString()));
        }
        return data;
    }

    private IoTBatteryData batteryData(JsonObject dataObject) {
        IoTBatteryData data = new IoTBatteryData();
        // The keys match the IoTBatteryData setter names exactly, so the JSON must use the same
        // spelling.
        if (dataObject.get("estado") != null) {
            data.setEstado(dataObject.get("estado").getAsString());
        }
        if (dataObject.get("nivel") != null) {
            data.setNivel(dataObject.get("nivel").getAsFloat());
        }
        return data;
    }

    /**
     * Coordinates and altitude are read as double and accuracy as float; geofenceId is read as a
     * string.
     */
    private IoTGPSData gpsData(JsonObject dataObject) {
        IoTGPSData data = new IoTGPSData();
        if (dataObject.get("latitude") != null) {
            data.setLatitude(dataObject.get("latitude").getAsDouble());
        }
        if (dataObject.get("longitude") != null) {
            data.setLongitude(dataObject.get("longitude").getAsDouble());
        }
        if (dataObject.get("altitude") != null) {
            data.setAltitude(dataObject.get("altitude").getAsDouble());
        }
        if (dataObject.get("accuracy") != null) {
            data.setAccuracy(dataObject.get("accuracy").getAsFloat());
        }
        if (dataObject.get("address") != null) {
            data.setAddress(dataObject.get("address").getAsString());
        }
        if (dataObject.get("geofenceId") != null) {
            data.setGeofenceId(dataObject.get("geofenceId").getAsString());
        }
        return data;
    }

    /**
     * The numeric fields, including rssid, are read as int, so a fractional value in the JSON is
     * converted by Gson's getAsInt.
     */
    private IoTWifiData wifiData(JsonObject dataObject) {
        IoTWifiData data = new IoTWifiData();
        if (dataObject.get("wifiConnectionStatus") != null) {
            data.setWifiConnectionStatus(dataObject.get("wifiConnectionStatus").getAsString());
        }
        if (dataObject.get("ssid") != null) {
            data.setSsid(dataObject.get("ssid").getAsString());
        }
        if (dataObject.get("bssid") != null) {
            data.setBssid(dataObject.get("bssid").getAsString());
        }
        if (dataObject.get("rssid") != null) {
            data.setRssid(dataObject.get("rssid").getAsInt());
        }
        if (dataObject.get("channel") != null) {
            data.setChannel(dataObject.get("channel").getAsInt());
        }
        if (dataObject.get("ip") != null) {
            data.setIp(dataObject.get("ip").getAsString());
        }
        if (dataObject.get("frequency") != null) {
            data.setFrequency(dataObject.get("frequency").getAsInt());
        }
        if (dataObject.get("linkSpeed") != null) {
            data.setLinkSpeed(dataObject.get("linkSpeed").getAsInt());
        }
        return data;
    }

    /**
     * All three geofencing fields are read as strings.
     */
    private IoTGeofencingData geofencingData(JsonObject dataObject) {
        IoTGeofencingData data = new IoTGeofencingData();
        if (dataObject.get("id") != null) {
            data.setId(dataObject.get("id").getAsString());
        }
        if (dataObject.get("type") != null) {
            data.setType(dataObject.get("type").getAsString());
        }
        if (dataObject.get("action") != null) {
            data.setAction(dataObject.get("action").getAsString());
        }
        return data;
    }
}
