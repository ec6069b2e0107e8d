/*
 * Builds a lookup from mode, category and sensor keys to string resource ids, which the rest of
 * the app reads through geticonList. The default constructor fills the map; the second constructor
 * and the setter replace it with a caller's map.
 */
package com.lanvato.apps.hogar.utils;

import com.lanvato.apps.hogar.R;

import java.util.HashMap;

public class ListIcons {

    /**
     * Values are R.string ids, not drawable ids, so they must be resolved as strings.
     */
    private HashMap<String, Integer> iconList;

    /**
     * Constructor
     */
    public ListIcons() {
        // Keys are case-sensitive, and each holds one value. HashMap.get returns null for an
        // absent key, so callers must handle null before unboxing to int.
        iconList = new HashMap<String, Integer>();
        // Iconos para los ModosEscenas
        iconList.put("IN", (R.string.ho_light));
        // The mode keys "IN", "NIGHT" and "OUT" equal the schedule strings in Constants, so a
        // schedule mode can be used as a key directly.
        iconList.put("NIGHT", (R.string.ho_moon));
        iconList.put("OUT", (R.string.ho_tree));
        iconList.put("security", R.string.ho_warning_sign );
        iconList.put("presence", R.string.ho_eye_open);
        iconList.put("energy", R.string.ho_speed);
        iconList.put("services", R.string.ho_wifi_alt );
        iconList.put("ambience", R.string.ho_fd_termometro);
        iconList.put("raw_defaults", R.string.ho_speed);

        // Iconos para los sensores
        iconList.put("BatteryLevel", (R.string.ho_exclamation_circle));
        // Sensor keys here are bare type names; the entries below add suffixes for sub-sensors and
        // states.
        iconList.put("DoorWindowAlert", (R.string.ho_fd_porta_pechada));
        iconList.put("Luminance", (R.string.ho_light));
        iconList.put("EnergyPrice", (R.string.ho_money));

        iconList.put("SwitchStatusAlert", (R.string.ho_plug));
        iconList.put("Temperature", (R.string.ho_fd_termometro));
        iconList.put("Voltage", (R.string.ho_energy));

        // Iconos para los subsensores
        iconList.put("status_defaults", R.string.ho_settings);
        // A "_True" or "_False" suffix picks the resource for a boolean state. For example,
        // "DoorWindowOpen_True" maps to ho_fd_porta_aberta and "DoorWindowOpen_False" to
        // ho_fd_porta_pechada.
        iconList.put("DoorWindowOpen", (R.string.ho_fd_porta_pechada));
        iconList.put("DoorWindowOpen_False", (R.string.ho_fd_porta_pechada));
        iconList.put("DoorWindowOpen_True", (R.string.ho_fd_porta_aberta));
        iconList.put("DoorWindowOpenTemperatureLuminance", (R.string.ho_fd_porta_pechada));
        iconList.put("DoorWindowAlert_defaults", (R.string.ho_fd_porta_pechada));
        iconList.put("DoorWindowAlert_False", (R.string.ho_fd_porta_pechada));
        iconList.put("DoorWindowAlert_True", (R.string.ho_fd_porta_aberta));

        iconList.put("DoorWindowStatus_defaults", (R.string.ho_fd_porta_pechada));
        iconList.put("DoorWindowStatus_False", (R.string.ho_fd_porta_pechada));
        iconList.put("DoorWindowStatus_True", (R.string.ho_fd_porta_aberta));
        iconList.put("Switch", (R.string.ho_plug));
        iconList.put("SwitchWithMeter", (R.string.ho_plug));
        // "_MainStatus_defaults" keys are separate entries from the plain "_defaults" keys of the
        // same type.
        iconList.put("Switch_MainStatus_defaults", (R.string.ho_plug));
        iconList.put("SwitchStatusAlert_defaults", (R.string.ho_plug));
        iconList.put("Siren", (R.string.ho_bell_alt));
        iconList.put("SirenStatusAlert_defaults", (R.string.ho_bell_alt));
        iconList.put("SirenStatus_defaults", (R.string.ho_bell_alt));
        iconList.put("Siren_MainStatus_defaults", (R.string.ho_bell_alt));
        iconList.put("SmokeSensor", (R.string.ho_fire));
        iconList.put("SmokeStatus_defaults", (R.string.ho_fire));
        iconList.put("SmokeStatusAlert_defaults", (R.string.ho_fire));
        iconList.put("FloodSensor", (R.string.ho_tint));
        iconList.put("FloodStatus_defaults", (R.string.ho_tint));
        iconList.put("MovementLuminanceTemperatureRelativeHumidity", (R.string.ho_movement));
        // Unlike its neighbours, this key maps to ho_user rather than ho_movement.
        iconList.put("MovementLuminanceTemperature", (R.string.ho_user));
        iconList.put("MovementLuminanceTemperature_MainStatus_defaults", (R.string.ho_movement));
        iconList.put("MovementLuminanceTemperatureRelativeHumidityUV", (R.string.ho_movement));
        iconList.put("MovementLuminanceTemperatureRelativeHumidity_MainStatus_defaults", (R.string.ho_movement));
        iconList.put("MovementAlert_defaults", (R.string.ho_movement));
        iconList.put("IPCameraHD", (R.string.ho_record));
        iconList.put("IPCameraSD", (R.string.ho_record));
        iconList.put("IPCameraHDMic", (R.string.ho_record));
        iconList.put("EnergyMeter", (R.string.ho_speed));
        iconList.put("NetSensor", (R.string.ho_empty));
        iconList.put("NodeStatus_defaults", (R.string.ho_energy));
        iconList.put("SwitchStatus_defaults", (R.string.ho_plug));
        iconList.put("RelativeHumidity", (R.string.ho_tint));
        // This key uses a dot instead of an underscore, so it must be looked up with the dot.
        iconList.put("EquipmentStatus.MainStatus", (R.string.ho_plug));
        iconList.put("PowerFactor", (R.string.ho_speed));
        iconList.put("PowerFactor_defaults", (R.string.ho_speed));
        iconList.put("Current", (R.string.ho_energy));
        iconList.put("Current_defaults", (R.string.ho_energy));
        iconList.put("Energy", (R.string.ho_speed));
        iconList.put("Energy_defaults", (R.string.ho_speed));
        iconList.put("Power", (R.string.ho_speed));
        iconList.put("Power_defaults", (R.string.ho_speed));
        iconList.put("LocalnetMap", (R.string.ho_empty));
        iconList.put("LocalnetMap_defaults", (R.string.ho_empty));
        // Los defaults
        iconList.put("BatteryLevel_defaults", (R.string.ho_exclamation_circle));
        // A repeated key replaces the earlier value. Here "DoorWindowAlert_defaults" and
        // "SwitchStatusAlert_defaults" are put again with the same ids, so the map's content stays
        // the same.
        iconList.put("DoorWindowAlert_defaults", (R.string.ho_fd_porta_pechada));
        iconList.put("Luminance_defaults", (R.string.ho_light));
        iconList.put("EnergyPrice_defaults", (R.string.ho_money));
        iconList.put("SwitchStatusAlert_defaults", (R.string.ho_plug));
        iconList.put("Temperature_defaults", (R.string.ho_fd_termometro));
        iconList.put("Voltage_defaults", (R.string.ho_energy));


    }

    /**
     * Constructor
     */
    public ListIcons(HashMap<String, Integer> iconList) {
        // Stores the given map itself, so later changes made by the caller show up here; null is
        // stored as is.
        this.iconList = iconList;
    }

    public HashMap<String, Integer> geticonList() {
        // Returns the live map, not a copy, so changes made through it affect every holder of this
        // object.
        return iconList;
    }

    public void seticonList(HashMap<String, Integer> iconList) {
        this.iconList = iconList;
    }
}
