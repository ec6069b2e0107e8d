/*
 * Fetches the app's saved locations, turns them into circular Android geofences and hands them to
 * a GeofencingListener, which registers them. connect stores the context and requests the location
 * list with this object as the callback. On success the list is saved as JSON in shared
 * preferences and kept in a static field. Any earlier listener is then disconnected, and a new one
 * is built from getGeofences and connected. The listener and the location list are static, so all
 * instances share them, and only the list-fetch callbacks do work.
 */
package com.melrotra.apps.tresollos.sdk.iot;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.google.android.gms.location.Geofence;
import com.google.gson.Gson;
import com.melrotra.apps.tresollos.sdk.api.model.MobileApiLocation;
import com.melrotra.apps.tresollos.sdk.manager.TresOllosLocationCallback;
import com.melrotra.apps.tresollos.sdk.manager.TresOllosManager;
import com.melrotra.apps.tresollos.sdk.model.TresOllosError;
import com.melrotra.apps.tresollos.sdk.utils.ConfigurationManager;
import com.melrotra.apps.tresollos.sdk.utils.Utils;

import java.util.LinkedList;
import java.util.List;

public class IoTGeofencingService extends IntentService implements IoTSensorController, TresOllosLocationCallback {

    private static final String TAG = "Geofencing";

    /**
     * Shared by every instance and replaced on each successful fetch; isConnected treats null as
     * not connected.
     */
    private static GeofencingListener mAPIClientListener;
    /**
     * Last fetched list; getGeofences iterates it, so it must be set before that call, as
     * onGetListSuccess does.
     */
    private static List<MobileApiLocation> mLocations;
    /**
     * Set only in connect, and both saveGeofences and the new listener use it, so connect must run
     * before the success callback arrives.
     */
    private Context mContext;

    public IoTGeofencingService() {
        super(IoTGeofencingService.class.getSimpleName());
    }

    @Override
    public void connect(Context context) {
        Utils.appendStringToFile("service.connect", 8);
        mContext = context;
        // The answer comes back asynchronously through onGetListSuccess or onGetListError on this
        // object.
        TresOllosManager.sharedInstance().getLocations(this, mContext);
    }

    public static void setAPIClientListener(GeofencingListener apiClientListener) {
        Utils.appendStringToFile("setAPIClientListener", 8);
        IoTGeofencingService.mAPIClientListener = apiClientListener;
    }

    public static void setLocations(List<MobileApiLocation> locations) {
        Utils.appendStringToFile("setLocations", 8);
        mLocations = locations;
    }

    /**
     * Builds one never-expiring geofence per usable location, watching enter, exit and dwell, with
     * the location id as the request id so transitions can be matched back to it.
     */
    private List<Geofence> getGeofences() {
        List<Geofence> geofences = new LinkedList<>();

        for (MobileApiLocation l: mLocations) {
            // Only an exact (0,0) pair is treated as missing; a location with just one zero
            // coordinate is still fenced.
            if (l.getLat() == 0 && l.getLng() == 0) {
                continue; //Skip locations without coordinates
            }
            // The radius is in metres for the Geofence API; for example a radius of 40 becomes
            // 100. setRad changes the shared location object itself, not a copy.
            if (l.getRad() < 100) {
                l.setRad(100); //Min rad
            }
            // The dwell delay is read from configuration on every iteration and passed as the
            // loitering delay in milliseconds, the unit the Geofence API uses for dwell
            // transitions.
            Integer dwellTime = ConfigurationManager.sharedInstance(this).getConfigurationData().getSensorConfiguration().getGeofenceDwellDelay().intValue();
            geofences.add(
                    new Geofence.Builder()
                            .setRequestId(String.valueOf(l.getId()))
                            .setCircularRegion(
                                    l.getLat(),
                                    l.getLng(),
                                    l.getRad()
                            )
                            .setExpirationDuration(Geofence.NEVER_EXPIRE)
                            .setLoiteringDelay(dwellTime)
                            .setTransitionTypes(
                            Geofence.GEOFENCE_TRANSITION_ENTER |
                                    Geofence.GEOFENCE_TRANSITION_EXIT |
                                    Geofence.GEOFENCE_TRANSITION_DWELL)
                            .build()
            );
        }

        return geofences;
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        Utils.appendStringToFile("onHandleIntent", 8);
    }

    @Override
    public void disconnect() {
        Utils.appendStringToFile("service.disconnect", 8);
        // Needs a listener to have been set; IoTManager only calls this after isConnected returns
        // true.
        mAPIClientListener.disconnect();
    }

    @Override
    public boolean isConnected() {
        return mAPIClientListener != null && mAPIClientListener.isConnected();
    }

    @Override
    public void sendTrigger(IoTTrigger trigger) {
        Utils.appendStringToFile("sendTrigger", 8);
    }

    @Override
    public void onGetListSuccess(List<MobileApiLocation> locations) {
        // The full list is persisted before filtering, so entries skipped by getGeofences are
        // still saved.
        saveGeofences(locations);
        IoTGeofencingService.setLocations(locations);
        // The old listener is shut down before being replaced, so the previous set of fences is
        // not left registered alongside the new one.
        if (mAPIClientListener != null) {
            mAPIClientListener.disconnect();
        }
        // getGeofences reads the list stored just above, so these two steps must stay in this
        // order.
        IoTGeofencingService.setAPIClientListener(new GeofencingListener(getGeofences(), mContext));
        mAPIClientListener.connect();
    }

    @Override
    public void onGetListError(TresOllosError error) {
    }

    /**
     * This service only requests lists, so the create, update and delete callbacks throw
     * UnsupportedOperationException.
     */
    @Override
    public void onListNewSucess() {
        throw new UnsupportedOperationException();
    }

    @Override
    public void onListNewError(TresOllosError error) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void onListUpdateSucess() {
        throw new UnsupportedOperationException();
    }

    @Override
    public void onListUpdateError(TresOllosError error) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void onDeleteSuccess() {
        throw new UnsupportedOperationException();
    }

    @Override
    public void onDeleteError(TresOllosError error) {
        throw new UnsupportedOperationException();
    }

    private void saveGeofences(List<MobileApiLocation> locations) {
        String geofenceJSON = null;
        // With a null list, the null string below makes SharedPreferences remove the stored entry
        // rather than store text.
        if (locations == null) {
            geofenceJSON = null;
        } else {
            Gson gson = new Gson();
            geofenceJSON = gson.toJson(locations);
        }
        final String PREFS_NAME = "GEOFENCES";
        final String EVENTS_LIST = "GEOFENCES_LIST";
        SharedPreferences preferences = mContext.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(EVENTS_LIST, geofenceJSON);
        // apply writes to disk asynchronously and does not report failure.
        editor.apply();
    }
}
