/*
 * Listens for connectivity broadcasts. On the first one that finds Wi-Fi or mobile data connected,
 * it unregisters itself and restarts geofencing from the stored configuration. Geofencing is
 * always stopped first, and it is started again only when the saved sensor configuration has
 * geofencing enabled.
 */
package com.melrotra.apps.tresollos.sdk.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

import com.melrotra.apps.tresollos.sdk.iot.IoTManager;
import com.melrotra.apps.tresollos.sdk.model.TresOllosConfigurationData;

public class ConnectivityChangeBroadcastReceiver extends BroadcastReceiver {
    private static final String TAG = "ConnectivityChangeBR";

    @Override
    public void onReceive(Context context, Intent intent) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo wifiInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        NetworkInfo mobileInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        // Either network type being connected counts as online; a type the device lacks yields
        // null and counts as down.
        boolean noConnectivity = (wifiInfo == null || !wifiInfo.isConnected()) && (mobileInfo == null || !mobileInfo.isConnected());

        if(!noConnectivity){
            Log.d(TAG,"Internet available");
            // Unregistering first means a dynamically registered instance reacts to only one
            // reconnection, not to every later network change.
            unregisterReceiver(context);
            reRegisterGeofences(context);
        }else{
            Log.d(TAG,"Internet unavailable");
        }
    }

    private void unregisterReceiver(Context context){
        Log.d(TAG,"unregisterReceiver");
        try{
            context.unregisterReceiver(this);
        } catch (IllegalStateException ise){
            Log.d(TAG,ise.getLocalizedMessage());
        }
    }

    private void reRegisterGeofences(Context context){
        Log.d(TAG,"reRegisterGeofences");
        // The stop runs even when the stored configuration has geofencing disabled or missing, so
        // in that case geofencing is left off.
        IoTManager.getInstance(context).stopGeofencing();
        TresOllosConfigurationData configurationData = ConfigurationManager.sharedInstance(context).getConfigurationData();
        if(configurationData != null &&
           configurationData.getSensorConfiguration() != null &&
           configurationData.getSensorConfiguration().getGeofenceEnabled()){
                IoTManager.getInstance(context).startGeofencing(configurationData.getSensorConfiguration());
        }
    }
}
