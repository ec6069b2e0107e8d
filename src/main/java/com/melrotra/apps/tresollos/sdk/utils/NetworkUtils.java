package com.melrotra.apps.tresollos.sdk.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Network checks shared by the SDK and the app.
 */
public class NetworkUtils {

    private NetworkUtils() {
        throw new IllegalStateException("Utility class");
    }

    /**
     * True when the default network is connected, whatever its kind (Wi-Fi, mobile or other).
     */
    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager == null ? null : connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }
}
