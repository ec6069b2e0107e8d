package com.melrotra.apps.tresollos.sdk.intent;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;

import androidx.core.content.ContextCompat;
import androidx.core.location.LocationManagerCompat;
import androidx.core.os.CancellationSignal;
import androidx.core.util.Consumer;

import com.melrotra.apps.tresollos.sdk.database.TresOllosNotificationManager;
import com.melrotra.apps.tresollos.sdk.iot.IoTGPSData;
import com.melrotra.apps.tresollos.sdk.iot.IoTTrigger;
import com.melrotra.apps.tresollos.sdk.utils.ConfigurationManager;
import com.melrotra.apps.tresollos.sdk.utils.Utils;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executor;
import java.util.concurrent.TimeUnit;

/**
 * Takes one location fix per intent and sends it as a trigger. A TIMESTAMP extra dates the trigger
 * (the moment the location was asked for); with BROADCAST_CURRENT_LOCATION set, the fix is also
 * broadcast to the app as CURRENT_LOCATION.
 */
public class IoTGPSIntentService extends IntentService {

    private static final String TAG = "Location";

    public IoTGPSIntentService() {
        super(TAG);
    }


    @Override
    protected void onHandleIntent(Intent intent) {

        Utils.appendStringToFile("onHandleIntent", 4);

        long timestamp = intent == null ? 0 : intent.getLongExtra("TIMESTAMP", 0);
        boolean broadcastCurrentLocation = intent != null && intent.getBooleanExtra("BROADCAST_CURRENT_LOCATION", false);

        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {

            Utils.appendStringToFile("Sin permisos de localización -> no se envía", 4);
            return;
        }

        Location location = getCurrentLocation();

        if (location == null) {
            Utils.appendStringToFile("Sin localización -> no se envía", 4);
            return;
        }

        if (broadcastCurrentLocation) {
            broadcastCurrentLocation(location);
        }

        IoTGPSData gpsData = new IoTGPSData();
        gpsData.setLatitude(location.getLatitude());
        gpsData.setLongitude(location.getLongitude());
        gpsData.setAltitude(location.getAltitude());
        gpsData.setAccuracy(location.getAccuracy());
        gpsData.setGeofenceId(getLastGeofenceId());

        IoTTrigger trigger = new IoTTrigger(1, 1, 4, gpsData);
        // Sin TIMESTAMP el trigger conserva la hora de creación
        if (timestamp > 0) {
            trigger.setTimestamp(timestamp);
        }

        sendTrigger(trigger);
    }

    /**
     * Asks the GPS provider (the network one when GPS is off) for a fresh fix and waits for it at
     * most the configured location timeout. Without a fresh fix, the most recent last-known one of
     * any provider is used; null when there is none.
     */
    @SuppressLint("MissingPermission")
    private Location getCurrentLocation() {

        LocationManager locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        if (locationManager == null) {
            return null;
        }

        String provider = null;
        if (locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
            provider = LocationManager.GPS_PROVIDER;
        } else if (locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
            provider = LocationManager.NETWORK_PROVIDER;
        }

        Location location = null;

        if (provider != null) {
            long timeout = ConfigurationManager.sharedInstance(this).getConfigurationData().getSensorConfiguration().getLocationTimeout();
            final Location[] currentLocation = {null};
            final CountDownLatch latch = new CountDownLatch(1);
            CancellationSignal cancellationSignal = new CancellationSignal();
            Executor directExecutor = new Executor() {
                @Override
                public void execute(Runnable command) {
                    command.run();
                }
            };

            LocationManagerCompat.getCurrentLocation(locationManager, provider, cancellationSignal, directExecutor, new Consumer<Location>() {
                @Override
                public void accept(Location newLocation) {
                    currentLocation[0] = newLocation;
                    latch.countDown();
                }
            });

            try {
                if (!latch.await(timeout, TimeUnit.MILLISECONDS)) {
                    Utils.appendStringToFile("Timeout de localización (" + timeout + " ms)", 4);
                    cancellationSignal.cancel();
                }
            } catch (InterruptedException e) {
                cancellationSignal.cancel();
                Thread.currentThread().interrupt();
            }
            location = currentLocation[0];
        }

        if (location == null) {
            for (String anyProvider : locationManager.getProviders(true)) {
                Location lastKnownLocation = locationManager.getLastKnownLocation(anyProvider);
                if (lastKnownLocation != null && (location == null || lastKnownLocation.getTime() > location.getTime())) {
                    location = lastKnownLocation;
                }
            }
        }

        return location;
    }

    /**
     * The receivers are registered as not exported, so the broadcast is limited to this app's
     * package.
     */
    private void broadcastCurrentLocation(Location location) {

        Utils.appendStringToFile("broadcastCurrentLocation", 4);

        Intent intent = new Intent("CURRENT_LOCATION");
        intent.setPackage(getPackageName());
        intent.putExtra("CURRENT_LOCATION_LATITUDE", location.getLatitude());
        intent.putExtra("CURRENT_LOCATION_LONGITUDE", location.getLongitude());
        sendBroadcast(intent);
    }

    private void sendTrigger(IoTTrigger trigger) {

        Utils.appendStringToFile("sendTrigger", 4);
        TresOllosNotificationManager.getInstance(this).sendTrigger(trigger);
    }


    // MÉTODOS AUXILIARES

    /**
     * The place the phone last entered or stayed in, as saved by IoTGeofencingBroadcastReceiver;
     * null after it left it.
     */
    private String getLastGeofenceId() {
        SharedPreferences sp = getSharedPreferences("LAST_MEASSURES", Context.MODE_PRIVATE);
        return sp.getString("LAST_GEOFENCE_ID", null);
    }
}
