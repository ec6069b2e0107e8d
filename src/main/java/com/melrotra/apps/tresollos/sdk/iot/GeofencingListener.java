/*
 * Registers a fixed list of geofences with Play services location and sends their transition
 * events to IoTGeofencingBroadcastReceiver. connect starts an asynchronous GoogleApiClient
 * connection. When it succeeds, onConnected builds one GeofencingRequest from the list and adds it
 * with a broadcast PendingIntent. disconnect removes those geofences with the same PendingIntent
 * and then drops the client. mIsConnected follows the callbacks, and it also goes false when
 * registration is refused for lack of permission.
 */
package com.melrotra.apps.tresollos.sdk.iot;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.Geofence;
import com.google.android.gms.location.GeofencingRequest;
import com.google.android.gms.location.LocationServices;
import com.melrotra.apps.tresollos.sdk.utils.Utils;

import java.util.List;

public class GeofencingListener implements GoogleApiClient.ConnectionCallbacks,
        GoogleApiClient.OnConnectionFailedListener {

    private static final String TAG = "GeofencingListener";
    private GoogleApiClient mApiClient;
    /**
     * Geofences handed in at construction. A null or empty list makes onConnected skip
     * registration entirely.
     */
    private List<Geofence> mGeofences;
    private boolean mIsConnected;
    private Context mContext;
    /**
     * Stays null when no geofences were registered, and disconnect uses that to skip removal.
     */
    private PendingIntent mPendingIntent;

    public GeofencingListener(List<Geofence> geofences, Context context) {
        mGeofences = geofences;
        mContext = context;
    }

    /**
     * Each call builds a fresh client. The outcome comes back through onConnected or
     * onConnectionFailed.
     */
    public void connect() {

        Utils.appendStringToFile("listener.connect", 8);

        mApiClient = new GoogleApiClient.Builder(mContext)
                .addApi(LocationServices.API)
                .addConnectionCallbacks(this)
                .addOnConnectionFailedListener(this)
                .build();

        mApiClient.connect();
    }

    /**
     * Geofences are removed only if a registration was made and the client is still connected.
     * Removal and unregistering both come before disconnect because they use the client.
     */
    public void disconnect() {

        Utils.appendStringToFile("listener.connect", 8);

        if (mApiClient != null && mApiClient.isConnected() && mPendingIntent != null) {

            Utils.appendStringToFile("removeGeofences", 8);
            LocationServices.GeofencingApi.removeGeofences(mApiClient, mPendingIntent);
        }

        if (mApiClient != null) {

            Utils.appendStringToFile("apiClient.unregisterConnectionCallbacks", 8);
            mApiClient.unregisterConnectionCallbacks(this);

            Utils.appendStringToFile("apiClient.unregisterConnectionFailedListener", 8);
            mApiClient.unregisterConnectionFailedListener(this);

            if (mApiClient.isConnected()) {

                Utils.appendStringToFile("apiClient.disconnect", 8);
                mApiClient.disconnect();
            }
        }

        mApiClient = null;
        mIsConnected = false;
    }

    public boolean isConnected() {
        return mIsConnected;
    }

    @Override
    public void onConnected(Bundle connectionHint) {

        Utils.appendStringToFile("listener.onConnected", 8);

        mIsConnected = true;

        // With nothing to register, the client stays connected and isConnected reports true, but
        // no PendingIntent is created.
        if (mGeofences == null || mGeofences.isEmpty()) {
            Utils.appendStringToFile("Array de geofences vacío", 8);
            return;
        }

        // PendingIntent lanzado cuando se produce el evento de geofencing
        Intent intent = new Intent(mContext, IoTGeofencingBroadcastReceiver.class);
        // The same request code 0 and intent are used each time, so FLAG_UPDATE_CURRENT reuses one
        // broadcast PendingIntent. FLAG_MUTABLE lets Play services attach the geofencing event
        // data.
        mPendingIntent = PendingIntent.getBroadcast(mContext, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_MUTABLE);

        GeofencingRequest geofencingRequest = getGeofencingRequest(mGeofences);

        // addGeofences throws SecurityException when location permission is missing. The listener
        // then reports itself as disconnected, although the client itself stays connected.
        try {

            LocationServices.GeofencingApi.addGeofences(mApiClient, geofencingRequest, mPendingIntent);

        } catch (SecurityException ex) {

            Utils.appendStringToFile(ex.getLocalizedMessage(), 8);
            mIsConnected = false;
        }
    }

    /**
     * All geofences go into one request, so they are added or refused together.
     */
    private GeofencingRequest getGeofencingRequest(List<Geofence> geofences) {

        // Aquí indicamos cuál es la acción que provoca el evento inicial:
        // Entrar (GeofencingRequest.INITIAL_TRIGGER_ENTER) y Permanecer (GeofencingRequest.INITIAL_TRIGGER_DWELL)
        GeofencingRequest.Builder builder = new GeofencingRequest.Builder();
        // With both flags set, a geofence the device is already inside fires right after
        // registration instead of waiting for the next crossing.
        builder.setInitialTrigger(GeofencingRequest.INITIAL_TRIGGER_ENTER
                | GeofencingRequest.INITIAL_TRIGGER_DWELL);
        builder.addGeofences(geofences);
        return builder.build();
    }

    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {
        Utils.appendStringToFile("listener.onConnectionFailed", 8);
        mIsConnected = false;
    }

    @Override
    public void onConnectionSuspended(int cause) {
        Utils.appendStringToFile("listener.onConnectionSuspended", 8);
        mIsConnected = false;
    }
}
