/*
 * Holds app-wide constants: locale and user-agent strings, numeric and string mode codes, header
 * names, menu flags and tags, customer and skin names, sensor template and type names, and camera
 * types. Every member is static, so the class carries no state of its own.
 */
package com.lanvato.apps.hogar.utils;

import java.util.Arrays;
import java.util.List;

/**
 * Esta clase contiene las constantes que usaremos en esta aplicación
 */
public class Constants {

	public static final String LOCALE_DEFAULT = "es";
	public static final String USER_AGENT = "hogar-digital";

	public static final String SO_APP = "ANDROID";
	
	/**
	 * -1 marks that no mode is selected; it lies outside the 1 to 3 range of the modes below.
	 */
	public static final int MODE_NOMODE = -1;

	public static final int MODE_IN = 1;
	public static final int MODE_OUT = 2;
	public static final int MODE_NIGHT = 3;
	
	/**
	 * The schedule codes are the string forms of MODE_IN, MODE_OUT and MODE_NIGHT. The same
	 * strings are also keys in ListIcons.
	 */
	public static final String SCHEDULE_MODE_IN = "IN";
	public static final String SCHEDULE_MODE_OUT = "OUT";
	public static final String SCHEDULE_MODE_NIGHT = "NIGHT";

	/**
	 * 403 is the HTTP Forbidden status.
	 */
	public static final int CODE_FORBIDDEN = 403;
	public static final int ERROR_CODE_NON_SUBSCRIBER = 123;
	public static final String NON_SUBSCRIBER = "non-subscriber";

	public final static String APPNAME = "APPNAME";

	/**
	 * Identificadores para las cabeceras de red
	 */
	public static final String NET_API_TOKEN_ID = "Token";
	public static final String NET_API_DEVICE_UUID = "DeviceUuid";
	public static final String NET_API_OPERATOR = "Operator";
	
	public static final String DATA_RANGE_MIN = "data-range-min";
	public static final String DATA_RANGE_MAX = "data-range-max";

	public static final String MAX_RESULTS = "Max-Results";
	/**
	 * The count is kept as the text "25", not as an int, so code that needs the number must parse
	 * it.
	 */
	public static final String MAX_RESULTS_NUM = "25";

	public final static String USERNIF = "00000000T";
	

	public final static String NOT_IN_DISK = "no tenemos la información en el dispositivo";

	/**
	 * Propiedades PUSH
	 */
	public static final String TOKEN_FCM = "TOKEN_FCM";

	/**
	 * Flags para mostrar el foro en el menu
	 */
	public final static Boolean MOSTRAR_FORO_MENU_R = true;
	public final static Boolean MOSTRAR_FORO_MENU_EUSKATEL = false;
	/**
	 * Takes its value from the flag two lines above, so changing that flag changes both.
	 */
	public final static Boolean MOSTRAR_FORO_MENU_TELECABLE = MOSTRAR_FORO_MENU_R;

	/**
	 * Etiquetas
	 */
	public final static String INICIO = "home";
	public final static String FAMILIA = "familia";
	public final static String TRANQUILIDAD = "tranquilidad";
	public final static String ENERGY = "energy";
	public final static String BUSINESS = "business";
	public final static String CONFIGURATION = "configuracion";
	public final static String FORUM = "foro";
	public final static String CLOSE_SESSION = "close_session";
	public static final String PLACES = "places";
	public static final String ALLSENSORS = "allSensors";
	public static final String MASCOTAS = "mascotas";
	public static final String MAYORES = "mayores";
	public static final String RULES = "rules";
	public static final String RECORDS = "records";
	public static final String GRABACIONES = "grabaciones";
	public static final String ALERTS = "alerts";
	public static final String ABOUT = "about";
	public static final String EDIT_MODES = "edit_modes";

	/**
	 * These two values are uppercase, unlike the lowercase tags above, so exact compares must use
	 * them as written.
	 */
	public static final String CUSTOMER_HOME = "HOME";
	public static final String CUSTOME_ENTERPRISE = "ENTERPRISE";
	
	public static final String SKIN_COFANO = "cofano";
	public static final String SKIN_ECOLAUNDRY = "ecolaundry";

	/**
	 * Sensor template names are all lowercase, and some are hyphenated.
	 */
	public final static String SENSOR_TEMPLATE_GENERIC = "generic";
	public final static String SENSOR_TEMPLATE_LOCALNET = "localnet";
	public final static String SENSOR_TEMPLATE_PLUG = "plug";
	public final static String SENSOR_TEMPLATE_SIMPLE_PLUG = "simple-plug";
	public final static String SENSOR_TEMPLATE_ONLY_MEASURES = "only-measures";
	public final static String SENSOR_TEMPLATE_ONLY_STATUS = "only-status";

	/**
	 * Sensor type names mix cases ("IndustrialDryer" against "fridge"), so any exact string
	 * compare must use these constants as written.
	 */
	public final static String SENSOR_HD = "external-disk";
	public static final String SENSOR_FRIDGE = "fridge";
	public final static String SENSOR_INDUSTRIAL_DRYER = "IndustrialDryer";
	public final static String SENSOR_INDUSTRIAL_WASHER = "IndustrialWasher";
	public static final String SENSOR_THERMOSTAT = "thermostat";
	public static final String SENSOR_SAI = "sai";

	/**
	 * Numero de reintentos del reproductor
	 */
	public final static int NUM_RETRY_PLAYER = 5;
	
	/**
	 * Arrays.asList gives a fixed-size list: get and contains work, but add or remove throw
	 * UnsupportedOperationException. Because the field is public, a caller can still replace an
	 * element with set.
	 */
	public static final List<String> cameraTypes = Arrays.asList("camera", "hdCamera");

}
