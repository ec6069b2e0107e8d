/*
 * Holds the SDK's shared string keys and values: intent actions and extra names, keys for stored
 * last-known readings, push-message field and command names, avatar name lists and fixed map
 * settings. It also has a helper that reads the device's Android ID. The class cannot be
 * instantiated, and every member is static.
 */
package com.melrotra.apps.tresollos.sdk.utils;

import android.content.Context;
import android.provider.Settings;

import com.google.android.gms.maps.model.LatLng;

import java.util.Arrays;
import java.util.List;

public class SdkConstants {
	public static final String DEVICE_ARGUMENT = "DEVICE";
	public static final String LOCATION_ARGUMENT = "LOCATION";
	public static final String USER_DISABLED_LOCATION = "USER_DISABLED_LOCATION";
	public static final String LOCATION_PERMISSIONS_INTENT = "LOCATION_PERMISSIONS_INTENT";
	public static final String USER_DISABLED_LOCATION_INTENT = "USER_DISABLED_LOCATION_INTENT";
	public static final String USER_ENABLED_LOCATION_INTENT = "USER_ENABLED_LOCATION_INTENT";
	public static final String USER_STARTED_SERVICES_INTENT = "USER_STARTED_SERVICES_INTENT";
	public static final String USER_STOPPED_SERVICES_INTENT = "USER_STOPPED_SERVICES_INTENT";
	public static final String NO_LOCATION_PERMISSIONS_INTENT = "NO_LOCATION_PERMISSIONS_INTENT";
	public static final String EDIT_GEOFENCES = "EDITGEOFENCES";
	public static final String GEOFENCES = "GEOFENCES";
	public static final String LOCATIONS_ARGUMENT = "LOCATIONS";
	public static final String SENSORS_RUNNING = "SENSORS_RUNNING";
	public static final String SUBTITLEERROR = "SUBTITLEERROR";
	/**
	 * Values carrying the package prefix are full intent action strings, while shorter ones such
	 * as CURRENT_LOCATION_INTENT are bare names. A sender and a receiver must use the same
	 * constant for an intent to match.
	 */
	public static final String NEW_EXPORT_INTENT = "com.melrotra.apps.tresollos.sdk.NEW_REPORT_INTENT";
	public static final String NEW_MEASURES_INTENT = "com.melrotra.apps.tresollos.sdk.NEW_MEASURES_INTENT";
	public static final String NEW_EXPORT_ID_EXTRA = "NEW_EXPORT_ID_EXTRA";
	public static final String NEW_LATITUDE_EXTRA = "NEW_LATITUDE_EXTRA";
	public static final String NEW_LONGITUDE_EXTRA = "NEW_LONGITUDE_EXTRA";
	public static final String TIMELINE_DATE_EXTRA = "com.melrotra.apps.tresollos.sdk.TIMELINE_DATE_EXTRA";
	public static final String RELOAD_DEVICES_INTENT = "com.melrotra.apps.tresollos.sdk.RELOAD_DEVICES_INTENT";
	public static final String ERROR_403_INTENT = "com.melrotra.apps.tresollos.sdk.ERROR_403_INTENT";
	public static final int TIMELINE_REQUEST_CODE = 98;
	public static final String LAST_MOBILE_MOVEMENT = "LAST_MOBILE_MOVEMENT";
	public static final String LAST_WIFI_DATA = "LAST_WIFI_DATA";
	public static final String CURRENT_LOCATION_INTENT = "CURRENT_LOCATION";
	public static final String CURRENT_LOCATION_LATITUDE_EXTRA = "CURRENT_LOCATION_LATITUDE";
	public static final String CURRENT_LOCATION_LONGITUDE_EXTRA = "CURRENT_LOCATION_LONGITUDE";
	public static final String BROADCAST_CURRENT_LOCATION_EXTRA = "BROADCAST_CURRENT_LOCATION";
	public static final String LAST_MEASSURES = "LAST_MEASSURES";
	public static final String LAST_LOCATION = "LAST_LOCATION";
	public static final String LAST_GEOFENCE_ACTION = "LAST_GEOFENCE_ACTION";
	public static final String LAST_GEOFENCE_ID = "LAST_GEOFENCE_ID";
	public static final String LAST_ACTIVITY_TYPE = "LAST_ACTIVITY_TYPE";
	public static final String LAST_BATTERY_PERCENT = "LAST_BATTERY_PERCENT";
	public static final String NEW_ACTIVITY_EXTRA = "NEW_ACTIVITY_EXTRA";
	public static final String ERROR_403_MUST_INFORM = "com.melrotra.apps.tresollos.sdk.ERROR_403_MUST_INFORM";
	public static final String TIPO_NIF = "nif";
	public static final String TIPO_USUARIO = "usuario";
	public static final String TIPO_EKTNET = "ektnet";
	public static final String NEW_GEOFENCE_ID_EXTRA = "NEW_GEOFENCE_ID_EXTRA";
	public static final String NEW_GEOFENCE_NAME_EXTRA = "NEW_GEOFENCE_NAME_EXTRA";
	public static final String NEW_SSID_EXTRA = "NEW_SSID_EXTRA";
	/**
	 * Kept as a String, not a number, so it must be parsed before any arithmetic.
	 */
	public static final String HORAS_EXP = "4320";
	/**
	 * Field names read from a Firebase message's data: the command name, a message text and a
	 * parameters map. The COMMAND_ constants below are the command values the SDK defines.
	 */
	public static final String FIREBASE_COMMAND_KEY = "command";
	public static final String FIREBASE_MESSAGE_KEY = "message";
	public static final String GEOFENCES_LIST = "GEOFENCES_LIST";
	public static final String FIREBASE_PARAMETERS_KEY = "parametersMap";
	public static final String COMMAND_GET_LOCATION = "GetLocation";
	public static final String COMMAND_REFRESH_MQTT_CREDENTIALS = "RefreshMqttCredentials";
	public static final String COMMAND_REFRESH_GEOFENCES = "RefreshGeofences";
	public static final String COMMAND_WAKEUP_HEARTBEAT = "WakeUpHeartbeat";
	public static final String ERROR_403_ORIGIN = "com.melrotra.apps.tresollos.sdk.ERROR_403_ORIGIN";
	public static final float MIN_GPS_ACCURACY_RATE = 70f;
	public static final String USER_DEFINED_AVATAR = "user_defined_avatar";
	public static final String TITLEERROR = "TITLEERROR";
	/**
	 * Arrays.asList gives fixed-size lists: add() or remove() throws, but set() writes through,
	 * and because these are shared statics a set() is seen by every caller. AVATARS_R has eight
	 * names starting with "controlr", while AVATARS_K and AVATARS_T hold the same seven names,
	 * each ending with USER_DEFINED_AVATAR.
	 */
	public static final List<String> AVATARS_R = Arrays.asList("controlr", "man", "woman", "boy", "girl", "matureman", "maturewoman", USER_DEFINED_AVATAR);
	public static final List<String> AVATARS_K = Arrays.asList("man", "woman", "boy", "girl", "matureman", "maturewoman", USER_DEFINED_AVATAR);
	public static final List<String> AVATARS_T = Arrays.asList("man", "woman", "boy", "girl", "matureman", "maturewoman", USER_DEFINED_AVATAR);
	public static final int AVATAR_SIZE = 512;
	public static final int AVATAR_MARKER_SIZE = 84;
	/**
	 * LatLng takes latitude first, then longitude; on Google Maps, zoom 15 is roughly street
	 * level.
	 */
	public static final LatLng DEFAULT_LOCATION = new LatLng(43.361994, -8.410453);
	public static final int DEFAULT_ZOOM_LEVEL = 15;


	/**
	 * Throwing here also blocks creation through reflection that bypasses the private access.
	 */
	private SdkConstants() {
		throw new IllegalStateException("Utility class");
	}

	public static String getDeviceUuid(Context context) {
		// Returns Settings.Secure.ANDROID_ID, a 64-bit value written as a hex string rather than
		// in UUID format. Since Android 8 it differs per app signing key and user, and a factory
		// reset changes it.
		return (Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID));
	}
}
