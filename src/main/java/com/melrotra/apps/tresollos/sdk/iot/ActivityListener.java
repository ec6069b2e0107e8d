/*
 * Registers the app for Play services activity recognition updates and routes each result to
 * IoTActivityService. connect builds a GoogleApiClient and starts an asynchronous connection. Once
 * it is up, onConnected asks for updates at the interval set in the sensor configuration, using a
 * PendingIntent aimed at the service. disconnect cancels that request with the same PendingIntent
 * and tears the client down. mIsConnected follows the connection callbacks, and isConnected
 * reports it.
 */
package com.melrotra.apps.tresollos.sdk.iot;

import android.Manifest;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;

import androidx.core.content.ContextCompat;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.ActivityRecognition;
import com.melrotra.apps.tresollos.sdk.utils.ConfigurationManager;
import com.melrotra.apps.tresollos.sdk.utils.Utils;

/**
 * Esta clase implementa la librería de actividad, esto es, la librería de GMS que nos permite
 * obtener los distintos tipos de actividad de un usuario (andar, moverse en vehículo, estar parado...)
 */
public class ActivityListener implements GoogleApiClient.ConnectionCallbacks,
        GoogleApiClient.OnConnectionFailedListener {

    private static final String TAG = "ActivityListener";
    private Context mContext;
    /**
     * Set to true in onConnected and back to false on suspension, failure or disconnect. It
     * follows the client link only, so on Android 10 and later it stays true even when the missing
     * permission stopped the update request.
     */
    private boolean mIsConnected;
    private GoogleApiClient mApiClient;
    /**
     * Built in onConnected and kept so disconnect can cancel the very request it started. It stays
     * null until the first successful connection.
     */
    private PendingIntent mPendingIntent;

    public ActivityListener(Context context) {
        mContext = context;
    }

    /**
     * Builds a new client on every call and connects asynchronously. The result arrives later
     * through onConnected or onConnectionFailed, so isConnected is still false right after this
     * returns.
     */
    public void connect() {
        Utils.appendStringToFile("listener.connect", 9);
        mApiClient = new GoogleApiClient.Builder(mContext)
                .addApi(ActivityRecognition.API)
                .addConnectionCallbacks(this)
                .addOnConnectionFailedListener(this)
                .build();

        mApiClient.connect();
    }

    /**
     * Update removal needs a live client, so it runs before the client is disconnected. Every step
     * checks for a null client, so calling this before connect only resets the fields.
     */
    public void disconnect() {
        Utils.appendStringToFile("listener.disconnect", 9);

        if (mApiClient != null && mApiClient.isConnected()) {
            Utils.appendStringToFile("ActivityRecognition.ActivityRecognitionApi.removeActivityUpdates", 9);
            ActivityRecognition.ActivityRecognitionApi.removeActivityUpdates(mApiClient, mPendingIntent);
        }

        if (mApiClient != null) {
            Utils.appendStringToFile("apiClient.unregisterConnectionCallbacks", 9);
            mApiClient.unregisterConnectionCallbacks(this);
        }

        if (mApiClient != null) {
            Utils.appendStringToFile("apiClient.unregisterConnectionFailedListener", 9);
            mApiClient.unregisterConnectionFailedListener(this);
        }

        if (mApiClient != null && mApiClient.isConnected()) {
            Utils.appendStringToFile("apiClient.disconnect", 9);
            mApiClient.disconnect();
        }

        mApiClient = null;
        mIsConnected = false;
    }

    public boolean isConnected() {
        return mIsConnected;
    }

    @Override
    public void onConnected(Bundle connectionHint) {

        Utils.appendStringToFile("listener.onConnected", 9);

        mIsConnected = true;

        Intent intent = new Intent(mContext, IoTActivityService.class);
        // Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent for the service across
        // connections. FLAG_MUTABLE lets Play services add the recognition result to the intent
        // that IoTActivityService reads.
        mPendingIntent = PendingIntent.getService(mContext, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_MUTABLE);

        // Cada intervalo de tiempo recibiremos su nivel de actividad
        long activity_interval = ConfigurationManager.sharedInstance(mContext).getConfigurationData()
                .getSensorConfiguration().getActivityLoggerTimeInterval();

        // From Android 10 (Q), activity recognition is a runtime permission. Without it no updates
        // are requested, yet the connection still counts as up.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            if (ContextCompat.checkSelfPermission(mContext, Manifest.permission.ACTIVITY_RECOGNITION)
                    == PackageManager.PERMISSION_GRANTED) {
                ActivityRecognition.ActivityRecognitionApi.requestActivityUpdates(mApiClient, activity_interval, mPendingIntent);
            } else {
                Utils.appendStringToFile("listener.onConnected:sin permisos", 9);
            }
        } else {
            ActivityRecognition.ActivityRecognitionApi.requestActivityUpdates(mApiClient, activity_interval, mPendingIntent);
        }
    }

    @Override
    public void onConnectionSuspended(int cause) {
        Utils.appendStringToFile("listener.onConnectionSuspended", 9);
        mIsConnected = false;
    }

    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {
        Utils.appendStringToFile("listener.onConnectionFailed", 9);
        mIsConnected = false;
    }
}
