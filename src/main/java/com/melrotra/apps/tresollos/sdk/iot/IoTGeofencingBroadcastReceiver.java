/*
 * Handles geofencing broadcasts from Play services and turns each transition into a trigger.
 * onReceive parses the event, and on GEOFENCE_NOT_AVAILABLE it starts listening for connectivity
 * changes. For enter, dwell or exit it builds one IoTGeofencingData per triggering geofence, typed
 * from the stored location list. createTrigger maps the action to a trigger type, and sendTrigger
 * passes it to TresOllosNotificationManager. sendTrigger also updates the last geofence id and
 * action kept in the LAST_MEASSURES preferences.
 */
package com.melrotra.apps.tresollos.sdk.iot;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;

import com.google.android.gms.location.Geofence;
import com.google.android.gms.location.GeofenceStatusCodes;
import com.google.android.gms.location.GeofencingEvent;
import com.melrotra.apps.tresollos.sdk.api.model.MobileApiLocation;
import com.melrotra.apps.tresollos.sdk.database.TresOllosNotificationManager;
import com.melrotra.apps.tresollos.sdk.utils.ConnectivityChangeBroadcastReceiver;
import com.melrotra.apps.tresollos.sdk.utils.Utils;

import java.util.List;

public class IoTGeofencingBroadcastReceiver extends BroadcastReceiver {

    private static final String TAG = "GeofencingBroadcast";
    private static final String UNKNOWN = "Unknown";
    /**
     * Set at the start of every onReceive. All helpers below and the public sendTrigger read it,
     * so they need an onReceive call first.
     */
    private Context mContext;

    @Override
    public void onReceive(Context context, Intent intent) {

        Utils.appendStringToFile("onHandleIntent", 8);

        mContext = context;
        GeofencingEvent geofencingEvent = GeofencingEvent.fromIntent(intent);

        if (geofencingEvent.hasError()) {

            Utils.appendStringToFile("GeofencingEvent.hasError: " + geofencingEvent.getErrorCode() + "-" + getErrorCodeString(geofencingEvent.getErrorCode()), 8);

            // GEOFENCE_NOT_AVAILABLE (1000) -> Podría estar fallando porque haya habido algún cambio de red,
            // así que nos ponemos a escuchar cambios de red
            if (geofencingEvent.getErrorCode() == GeofenceStatusCodes.GEOFENCE_NOT_AVAILABLE) {

                Utils.appendStringToFile("Debemos escuchar los cambios de red para volver a registrar los geofences", 8);
                // Registered on the application context because a receiver's own context may not
                // register receivers. A new receiver instance is registered on each such error.
                startListeningForNetworkChanges();
            }

            return;
        }

        int geofenceTransition = geofencingEvent.getGeofenceTransition();

        // Only these three transitions reach prepateTrigger, so getGeofenceAction never returns an
        // empty action along this path.
        if (geofenceTransition == Geofence.GEOFENCE_TRANSITION_ENTER ||
                geofenceTransition == Geofence.GEOFENCE_TRANSITION_DWELL ||
                geofenceTransition == Geofence.GEOFENCE_TRANSITION_EXIT) {

            // Produces one trigger per geofence, so an event that crosses two geofences sends two
            // triggers.
            for (Geofence geofence : geofencingEvent.getTriggeringGeofences()) {
                prepateTrigger(geofence.getRequestId(), geofenceTransition);
            }
        }
    }

    /**
     * The request id serves as the geofence id and is also the key used to look up the geofence's
     * type.
     */
    private void prepateTrigger(String requestId, int geofenceTransition) {

        Utils.appendStringToFile("prepareTrigger", 8);

        IoTGeofencingData ioTGeofencingData = new IoTGeofencingData();
        ioTGeofencingData.setId(requestId);

        String geofenceType = getGeofenceType(requestId);
        ioTGeofencingData.setType(geofenceType);
        ioTGeofencingData.setAction(getGeofenceAction(geofenceTransition));

        createTrigger(ioTGeofencingData);
    }

    /**
     * The request id must be a decimal integer, since Integer.valueOf throws NumberFormatException
     * otherwise. A null stored list or no matching id gives Unknown.
     */
    private String getGeofenceType(String requestId) {

        List<MobileApiLocation> geofences = Utils.getGeofences(mContext);
        if (geofences == null) { return UNKNOWN; }
        for (MobileApiLocation mobileApiLocation : geofences) {

            if (mobileApiLocation.getId() == Integer.valueOf(requestId).intValue()) {

                return mobileApiLocation.getType();
            }
        }
        return UNKNOWN;
    }

    /**
     * Maps the action to a trigger type: Enter gives 2, Exit 3 and Dwell 4. Origin 8 and status 1
     * are fixed.
     */
    private void createTrigger(IoTGeofencingData ioTGeofencingData) {

        Utils.appendStringToFile("createTrigger", 8);

        IoTTrigger ioTTrigger = new IoTTrigger();
        if (ioTGeofencingData == null || ioTGeofencingData.getAction() == null) {

            Utils.appendStringToFile("Trigger incompleto, lo ignoramos", 8);
            return;
        }

        if (ioTGeofencingData.getAction().equals("Enter")) {
            ioTTrigger.setType(2);
        }
        if (ioTGeofencingData.getAction().equals("Dwell")) {
            ioTTrigger.setType(4);
        }
        if (ioTGeofencingData.getAction().equals("Exit")) {
            ioTTrigger.setType(3);
        }
        ioTTrigger.setOrigin(8);
        ioTTrigger.setStatus(1);
        ioTTrigger.setData(ioTGeofencingData);

        sendTrigger(ioTTrigger);
    }

    /**
     * The trigger data must be an IoTGeofencingData. Enter and dwell remember the geofence id and
     * action, while exit stores null for both. Because putString with null removes the key,
     * neither key remains in LAST_MEASSURES after an exit.
     */
    public void sendTrigger(IoTTrigger trigger) {

        IoTGeofencingData data = (IoTGeofencingData) trigger.getData();

        if (trigger.getType() == 2) {

            Utils.appendStringToFile("Trigger de tipo ENTER (geofenceId: " + data.getId() + " action: " + data.getAction() + ") -> Sí se envía", 8);
            TresOllosNotificationManager.getInstance(mContext).sendTrigger(trigger);
            saveLastGeofenceId(data.getId());
            saveLastGeofenceAction(data.getAction());
        }

        if (trigger.getType() == 4) {

            Utils.appendStringToFile("Trigger de tipo DWELL (geofenceId: " + data.getId() + " action: " + data.getAction() + ") -> SÍ se envía", 8);
            TresOllosNotificationManager.getInstance(mContext).sendTrigger(trigger);
            saveLastGeofenceId(data.getId());
            saveLastGeofenceAction(data.getAction());
        }

        if (trigger.getType() == 3) {

            Utils.appendStringToFile("Trigger de tipo EXIT (geofenceId: " + data.getId() + " action: " + data.getAction() + ") -> SÍ se envía", 8);
            TresOllosNotificationManager.getInstance(mContext).sendTrigger(trigger);
            saveLastGeofenceId(null);
            saveLastGeofenceAction(null);
        }
    }

    private void saveLastGeofenceId(String lastGeofenceId) {

        SharedPreferences prefs = mContext.getSharedPreferences("LAST_MEASSURES", 0);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("LAST_GEOFENCE_ID", lastGeofenceId);
        editor.apply();
    }

    private void saveLastGeofenceAction(String lastGeofenceAction) {

        SharedPreferences prefs = mContext.getSharedPreferences("LAST_MEASSURES", 0);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("LAST_GEOFENCE_ACTION", lastGeofenceAction);
        editor.apply();
    }

    private void startListeningForNetworkChanges() {

        Utils.appendStringToFile("startListeningForNetworkChanges", 8);

        IntentFilter filter = new IntentFilter();
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        ConnectivityChangeBroadcastReceiver mConnectivityChangeReceiver = new ConnectivityChangeBroadcastReceiver();
        mContext.getApplicationContext().registerReceiver(mConnectivityChangeReceiver, filter);
    }

    /**
     * Names the status code for the log line. Any other code maps to UNKNOWN_ERROR.
     */
    private static String getErrorCodeString(int errorCode) {
        switch (errorCode) {
            case GeofenceStatusCodes
                    .GEOFENCE_NOT_AVAILABLE:
                return "GEOFENCE_NOT_AVAILABLE";
            case GeofenceStatusCodes
                    .GEOFENCE_TOO_MANY_GEOFENCES:
                return "GEOFENCE_TOO_MANY_GEOFENCES";
            case GeofenceStatusCodes
                    .GEOFENCE_TOO_MANY_PENDING_INTENTS:
                return "GEOFENCE_TOO_MANY_PENDING_INTENTS";
            default:
                return "UNKNOWN_ERROR";
        }
    }

    /**
     * Returns an empty string for any transition other than enter, dwell or exit.
     */
    private String getGeofenceAction(int geofenceTransition) {

        String action = "";
        if (geofenceTransition == Geofence.GEOFENCE_TRANSITION_ENTER) {
            action = "Enter";
        }
        if (geofenceTransition == Geofence.GEOFENCE_TRANSITION_DWELL) {
            action = "Dwell";
        }
        if (geofenceTransition == Geofence.GEOFENCE_TRANSITION_EXIT) {
            action = "Exit";
        }
        return action;
    }

}
