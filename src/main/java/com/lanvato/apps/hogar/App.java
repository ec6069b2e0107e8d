package com.lanvato.apps.hogar;

import android.app.Application;
import android.content.Context;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.location.LocationManager;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.WindowManager;

import androidx.multidex.MultiDex;

import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;
import com.google.android.exoplayer2.upstream.DefaultHttpDataSourceFactory;
import com.google.android.exoplayer2.upstream.HttpDataSource;
import com.google.android.exoplayer2.util.Util;
import com.melrotra.apps.tresollos.sdk.model.TresOllosConfigurationData;
import com.melrotra.apps.tresollos.sdk.utils.ConfigurationManager;
import com.melrotra.apps.tresollos.sdk.utils.SdkConstants;
import com.lanvato.apps.hogar.controller.Controller;
import com.lanvato.apps.hogar.data.MemCache;
import com.lanvato.apps.hogar.utils.LocationProviderBroadcastReceiver;

import io.github.inflationx.calligraphy3.CalligraphyConfig;
import io.github.inflationx.calligraphy3.CalligraphyInterceptor;
import io.github.inflationx.viewpump.ViewPump;

import java.util.Locale;

public class App extends Application {

	private static final String TAG = App.class.getSimpleName();
	private Controller controller;


	@Override
	public void onCreate() {
		super.onCreate();

		// Registered before any layout is inflated, so every view picks up the default font.
		ViewPump.init(ViewPump.builder()
				.addInterceptor(new CalligraphyInterceptor(new CalligraphyConfig.Builder()
						.setDefaultFontPath(getString(R.string.font_regular))
						.setFontAttrId(R.attr.fontPath)
						.build()))
				.build());

		controller = new Controller();

		// Se registra un BroadcastReceiver que controlará si el usuario enciende o apaga el GPS del
		// dispositivo
		registerReceiver(new LocationProviderBroadcastReceiver(), new IntentFilter(LocationManager.PROVIDERS_CHANGED_ACTION));
	}

	public Controller getObserver() {
		return controller;
	}

	@Override
	protected void attachBaseContext(Context base) {
		super.attachBaseContext(base);
		// Installed before anything else runs so that classes outside the primary dex can be
		// loaded.
		MultiDex.install(this);
	}

	/**
	 * Obtiene el tamaño del contenido de la barra de herramientas, valor necesario para resolver
	 * diseños a pantalla completa
	 *
	 * @param context Contexto de la aplicación
	 *
	 * @return Valor del tamaño del contenido de la barra de herramientas
	 */
	public static int getToolBarHeight(Context context) {
		TypedArray styledAttributes = context.obtainStyledAttributes(new int[]{R.attr.actionBarSize});
		// Returns -1 when the theme does not resolve actionBarSize.
		int toolBarHeight = styledAttributes.getDimensionPixelSize(0, -1);
		// The TypedArray must be recycled after use.
		styledAttributes.recycle();
		return toolBarHeight;
	}

	/**
	 * Obtiene el tamaño del contenido de la barra de estado
	 *
	 * @param context Contexto de la aplicación
	 *
	 * @return Valor del tamaño del contenido de la barra de estado
	 */
	public static int getStatusBarHeight(Context context) {
		// Stays 0 when the platform does not expose the status_bar_height dimension.
		int result = 0;
		int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
		if (resourceId > 0) {
			result = context.getResources().getDimensionPixelSize(resourceId);
		}
		return result;
	}

	/**
	 * Obtiene el tamaño de la altura del display
	 *
	 * @param context Contexto de la aplicación
	 *
	 * @return Valor de la altura del display
	 */
	public static int getDisplayHeight(Context context) {
		WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		DisplayMetrics displayMetrics = new DisplayMetrics();
		windowManager.getDefaultDisplay().getMetrics(displayMetrics);
		return displayMetrics.heightPixels;
	}

	/**
	 * Obtiene el tamaño de la anchura del display
	 *
	 * @param context Contexto de la aplicación
	 *
	 * @return Valor de la anchura del display
	 */
	public static int getDisplayWidth(Context context) {
		WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		DisplayMetrics displayMetrics = new DisplayMetrics();
		windowManager.getDefaultDisplay().getMetrics(displayMetrics);
		return displayMetrics.widthPixels;
	}

    /**
     * Convierte un valor expresado en DP a su equivalente en PX
     *
     * @param dp Valor a convertir
     *
     * @return Valor expresado en PX
     */
	public static int dpToPx(int dp) {
		// Uses the system display density rather than a context's, and truncates. For example, 3
		// dp at a density of 2.625 gives 7.875, which becomes 7 px.
		float density = Resources.getSystem().getDisplayMetrics().density;
		return (int) (dp * density);
	}

    /**
     * Convierte un valor expresado en DP a su equivalente en PX
     *
     * @param dp      Valor a convertir
     * @param context Contexto de la aplicación
     *
     * @return Valor expresado en PX
     */
	public static int getPXfromDP(int dp, Context context) {
		Resources r = context.getResources();
		float px = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, r.getDisplayMetrics());
		// Truncates toward zero instead of rounding.
		return (int) px;
	}

	/**
	 * Every createDataSource call returns a new instance with the Token, DeviceUuid and Operator
	 * headers set, so no two users share one. The token is an empty string
	 * when no configuration data is stored yet.
	 */
	public DataSource.Factory buildDataSourceFactory() {
		String token = "";
		TresOllosConfigurationData tresOllosConfigurationData = ConfigurationManager.sharedInstance(getApplicationContext()).getConfigurationData();
		if (tresOllosConfigurationData != null) {
			token = tresOllosConfigurationData.getSessionToken();
		}

		DefaultBandwidthMeter bandwidthMeter = new DefaultBandwidthMeter();
		HttpDataSource.Factory dataSourceFactory = buildHttpDataSourceFactory(bandwidthMeter);
		final String sessionToken = token;
		final String deviceUuid = SdkConstants.getDeviceUuid(getApplicationContext());

		return new DataSource.Factory() {

			@Override
			public DataSource createDataSource() {
				HttpDataSource dataSource = dataSourceFactory.createDataSource();
				dataSource.setRequestProperty("Token", sessionToken);
				dataSource.setRequestProperty("DeviceUuid", deviceUuid);
				dataSource.setRequestProperty("Operator", "R");
				return dataSource;
			}
		};
	}

	/**
	 * Appends the session token, device UUID and operator as query parameters. Example:
	 * "u?pastLiveStart=1" becomes "u?pastLiveStart=1&token=T&DeviceUuid=D&Operator=R".
	 */
	public String completeUrl(String url) {
		String token = "";
		TresOllosConfigurationData tresOllosConfigurationData = ConfigurationManager.sharedInstance(getApplicationContext()).getConfigurationData();
		if (tresOllosConfigurationData != null) {
			token = tresOllosConfigurationData.getSessionToken();
		}
		String deviceUuid = SdkConstants.getDeviceUuid(getApplicationContext());

		String newUrl = url;
		// URLs containing "pastLiveStart" are treated as already carrying a query string, and
		// every other URL as having none.
		if (newUrl.contains("pastLiveStart")) {
			newUrl += "&token=";
		} else {
			newUrl += "?token=";
		}
		newUrl = newUrl.concat(token)
				.concat("&DeviceUuid=").concat(deviceUuid)
				.concat("&Operator=").concat("R");
		return newUrl;
	}

	HttpDataSource.Factory buildHttpDataSourceFactory(DefaultBandwidthMeter bandwidthMeter) {
		// The two 8000 values are the connect and read timeouts in milliseconds.
		return new DefaultHttpDataSourceFactory(Util.getUserAgent(this, "hogar-digital"),
				bandwidthMeter,
				8000,
				8000,
				true /* allowCrossProtocolRedirects */
		);
	}

	/**
	 * Método llamado cuando la configuración del dispositivo cambia.
	 *
	 * @param newConfig Configuración nueva.
	 */
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		//Comprueba el locale del usuario y lo actualiza.
		setLocale(MemCache.getInstance(this).getLocale());
	}

	/**
	 * Cambia el locale de la configuración de la aplicación a un locale existente (String locale).
	 * @param locale String con un locale válido (en, es, ca, fr, de...).
	 */
	private void setLocale(String locale) {
		Locale localeObject = new Locale(locale);
		Locale.setDefault(new Locale(locale));
		// A fresh Configuration is used, so only the locale field is set in it.
		Configuration config = new Configuration();
		config.locale = localeObject;

		getBaseContext().getResources().updateConfiguration(config, getBaseContext().getResources().getDisplayMetrics());
	}

}
