/*
 * Represents one measurement entry for a push call as three strings: a name, a unit of measure and
 * a value. Each constructor turns one kind of sensor reading into such an entry. Either the
 * reading type fixes the name, or a passed-in name picks which field of the reading is copied and
 * which unit goes with it. The TYPE_ and NAME_ constants hold matching text, and the UOM_ and
 * VALUE_ constants supply the units and fixed values.
 */
package com.melrotra.apps.tresollos.sdk.api.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.melrotra.apps.tresollos.sdk.iot.IoTAccelerometerData;
import com.melrotra.apps.tresollos.sdk.iot.IoTActivityData;
import com.melrotra.apps.tresollos.sdk.iot.IoTBatteryData;
import com.melrotra.apps.tresollos.sdk.iot.IoTGPSData;
import com.melrotra.apps.tresollos.sdk.iot.IoTGeofencingData;
import com.melrotra.apps.tresollos.sdk.iot.IoTWifiData;

public class MobileApiPushMeasureData {

    public static final String TYPE_HEARTBEAT = "MobileHeartBeat";
    public static final String NAME_HEARTBEAT = "MobileHeartBeat";

    public static final String TYPE_ALERT = "SOSAlert";
    public static final String NAME_ALERT = "SOSAlert";

    public static final String TYPE_GEOFENCE_EVENT = "GeofenceEvent";
    public static final String NAME_TYPE = "Type";
    public static final String VALUE_ENTER = "Enter";
    public static final String VALUE_DWELL = "Dwell";
    public static final String VALUE_EXIT = "Exit";
    public static final String NAME_GEOFENCE = "Geofence";
    public static final String NAME_GEOFENCE_EVENT = "GeofenceEvent";
    public static final String NAME_ACTION = "Action";

    public static final String TYPE_WIFI_CONNECTION = "WifiConnection";
    public static final String NAME_WIFI_CONNECTION = "WifiConnection";
    public static final String NAME_WIFI_CONNECTION_STATUS = "WifiConnectionStatus";
    public static final String NAME_SSID = "SSID";
    public static final String NAME_BSSID = "BSSID";
    public static final String NAME_IP = "IP";
    public static final String NAME_SIGNAL_LEVEL = "SignalLevel";
    public static final String UOM_DBM = "dBm";
    public static final String NAME_FREQUENCY = "Frequency";
    public static final String UOM_MHZ = "MHz";
    public static final String NAME_LINK_SPEED = "LinkSpeed";
    public static final String UOM_MBPS = "Mbps";
    /**
     * The empty string serves as "no unit" and, in the activity constructor, as the value when no
     * activity type is known.
     */
    public static final String UOM_NONE = "";

    public static final String TYPE_MOBILE_MOVEMENT = "MobileMovement";
    public static final String NAME_MOBILE_MOVEMENT = "MobileMovement";
    public static final String VALUE_TRUE = "True";
    public static final String VALUE_FALSE = "False";
    public static final String UOM_EXISTS = "Exists";

    public static final String TYPE_USER_MOVEMENT_STATUS = "UserMovementStatus";
    public static final String NAME_USER_MOVEMENT_STATUS = "UserMovementStatus";

    public static final String TYPE_BATTERY_LEVEL = "BatteryLevel";
    public static final String NAME_BATTERY_LEVEL = "BatteryLevel";
    public static final String UOM_PERCENT = "%";

    public static final String TYPE_LOCATION = "Location";
    public static final String NAME_LOCATION = "Location";
    public static final String NAME_RADIUS = "Radius";
    public static final String UOM_METERS = "m";
    public static final String NAME_LONGITUDE = "Longitude";
    public static final String UOM_DEGRESS = "Degrees";
    public static final String NAME_LATITUDE = "Latitude";
    public static final String VALUE_OK = "OK";

    @SerializedName("name")
    @Expose
    private String name;

    @SerializedName("uom")
    @Expose
    private String uom;

    @SerializedName("value")
    @Expose
    private String value;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getUom() {
        return uom;
    }

    public void setUom(String uom) {
        this.uom = uom;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    /**
     * Leaves name, uom and value null, to be filled by Gson or the setters.
     */
    public MobileApiPushMeasureData() {
    }

    public MobileApiPushMeasureData(IoTAccelerometerData data) {
        this.name = NAME_MOBILE_MOVEMENT;
        // The boolean movement flag becomes the text True or False under the unit Exists.
        this.value = data.getMobileMovement()? VALUE_TRUE:VALUE_FALSE;
        this.uom = UOM_EXISTS;
    }

    public MobileApiPushMeasureData(IoTActivityData data) {
        this.name = NAME_USER_MOVEMENT_STATUS;
        // A null activity type yields an empty value instead of a NullPointerException; otherwise
        // the value is the type's name() text.
        this.value = data.getActivityType() == null? UOM_NONE: data.getActivityType().name();
        this.uom = UOM_NONE;
    }

    public MobileApiPushMeasureData(IoTBatteryData data) {
        this.name = NAME_BATTERY_LEVEL;
        // If the level is fractional, the int cast truncates it toward zero, so 87.9 is sent as
        // "87".
        this.value = String.valueOf((int) data.getNivel());
        this.uom = UOM_PERCENT;
    }

    /**
     * The name selects which GPS field is sent. Longitude and Latitude send full double text in
     * Degrees. Radius sends the accuracy cut to whole metres by the int cast, so 12.7 becomes
     * "12". Geofence sends the geofence id with no unit. Any other name leaves uom and value null,
     * and a null name throws NullPointerException at the first equals call.
     */
    public MobileApiPushMeasureData(IoTGPSData data, String name) {
        this.name = name;
        if(this.name.equals(NAME_LONGITUDE)) {
            this.uom = UOM_DEGRESS;
            this.value = String.valueOf(data.getLongitude());
        } else if(this.name.equals(NAME_LATITUDE)) {
            this.uom = UOM_DEGRESS;
            this.value = String.valueOf(data.getLatitude());
        } else if(this.name.equals(NAME_RADIUS)) {
            this.uom = UOM_METERS;
            this.value = String.valueOf((int) data.getAccuracy());
        } else if(this.name.equals(NAME_GEOFENCE)) {
            this.uom = UOM_NONE;
            this.value = data.getGeofenceId();
        }
    }

    /**
     * Connection status, SSID, BSSID and IP pass through as strings with no unit. Signal level,
     * frequency and link speed are formatted with String.valueOf and tagged dBm, MHz and Mbps,
     * with the signal level taken from getRssid. Unrecognised names leave uom and value null.
     */
    public MobileApiPushMeasureData(IoTWifiData data, String name) {
        this.name = name;
        if(this.name.equals(NAME_WIFI_CONNECTION_STATUS)) {
            this.uom = UOM_NONE;
            this.value = data.getWifiConnectionStatus();
        } else if(this.name.equals(NAME_SSID)) {
            this.uom = UOM_NONE;
            this.value = data.getSsid();
        } else if (this.name.equals(NAME_BSSID)) {
            this.uom = UOM_NONE;
            this.value = data.getBssid();
        } else if (this.name.equals(NAME_IP)) {
            this.uom = UOM_NONE;
            this.value = data.getIp();
        } else if (this.name.equals(NAME_SIGNAL_LEVEL)) {
            this.uom = UOM_DBM;
            this.value = String.valueOf(data.getRssid());
        } else if (this.name.equals(NAME_FREQUENCY)) {
            this.uom = UOM_MHZ;
            this.value = String.valueOf(data.getFrequency());
        } else if (this.name.equals(NAME_LINK_SPEED)) {
            this.uom = UOM_MBPS;
            this.value = String.valueOf(data.getLinkSpeed());
        }
    }

    public MobileApiPushMeasureData(IoTGeofencingData data, String name) {
        this.name = name;
        // The unit is set before the branches, so an unrecognised name still gets an empty unit
        // while its value stays null.
        this.uom = UOM_NONE;
        if(this.name.equals(NAME_GEOFENCE)) {
            this.value = data.getId();
        } else if(this.name.equals(NAME_TYPE)) {
            this.value = data.getType();
        } else if(this.name.equals(NAME_ACTION)) {
            this.value = data.getAction();
        }
    }

    /**
     * Only the alert and heartbeat names are handled: an alert gets the value True and a heartbeat
     * gets OK, both without a unit, and any other name keeps uom and value null. Because the TYPE_
     * and NAME_ constants hold equal text, either constant can be passed.
     */
    public MobileApiPushMeasureData(String name) {
        this.name = name;
        if(this.name.equals(NAME_ALERT) || this.name.equals(NAME_HEARTBEAT)) {
            this.uom = UOM_NONE;
            this.value = this.name.equals(NAME_ALERT)? VALUE_TRUE:VALUE_OK;
        }
    }

}
