/*
 * Receives Play services activity recognition results and reports changes of activity as triggers.
 * connect creates an ActivityListener, whose PendingIntent delivers results back to
 * onHandleIntent. Each result is reduced to one of four categories by summed confidence. A
 * category is dropped when no category wins or when it equals the last one stored in shared
 * preferences. A new category is saved, wrapped in an IoTTrigger, passed to
 * TresOllosNotificationManager, and followed by a request for the current location with the same
 * timestamp.
 */
package com.melrotra.apps.tresollos.sdk.iot;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.google.android.gms.location.ActivityRecognitionResult;
import com.google.android.gms.location.DetectedActivity;
import com.melrotra.apps.tresollos.sdk.database.TresOllosNotificationManager;
import com.melrotra.apps.tresollos.sdk.manager.TresOllosManager;
import com.melrotra.apps.tresollos.sdk.utils.Utils;

import java.util.List;

/**
 * Servicio que inicia la librería de actividad (componente de GMS). Por lo que habrá que
 * inicializarla para escuchar los eventos. En esta clase se procesarán los eventos de actividad recibidos.
 */
public class IoTActivityService extends IntentService implements IoTSensorController {

    private static final String TAG = "Activity";
    /**
     * Created only by connect. disconnect and isConnected dereference it, so connect must run
     * first on the same instance.
     */
    private ActivityListener mApiClientListener;

    public IoTActivityService() {
        super("IoTActivityService");
    }

    @Override
    public void connect(Context context) {

        Utils.appendStringToFile("service.connect", 9);

        mApiClientListener = new ActivityListener(context);
        mApiClientListener.connect();
    }

    @Override
    public void disconnect() {

        Utils.appendStringToFile("service.disconnect", 9);

        // Dejaremos de escuchar esta librería
        mApiClientListener.disconnect();

        // Trigger de desactivación (sin datos de actividad)
        createTrigger(2, null);
    }

    @Override
    public boolean isConnected() {
        return mApiClientListener.isConnected();
    }

    /**
     * Método que envía el trigger a través de TresOllosNotificationManager.
     *
     * @param trigger trigger a enviar
     */
    @Override
    public void sendTrigger(IoTTrigger trigger) {

        Utils.appendStringToFile("sendTrigger", 9);

        TresOllosNotificationManager.getInstance(this).sendTrigger(trigger);

        // Después de cada evento pedimos localización
        TresOllosManager.sharedInstance().sendCurrentLocationWithTimestamp(trigger.getTimestamp(), this);
    }

    /**
     * Runs on the IntentService worker thread for each PendingIntent delivery. Intents without a
     * recognition result are ignored.
     */
    @Override
    protected void onHandleIntent(Intent intent) {

        Utils.appendStringToFile("onHandleIntent", 9);

        // Si hay resultados (de la actividad detectada)...
        if (ActivityRecognitionResult.hasResult(intent)) {
            ActivityRecognitionResult result = ActivityRecognitionResult.extractResult(intent);
            // Lista de actividades detectadas
            List<DetectedActivity> probableActivities = result.getProbableActivities();
            handleDetectedActivities(probableActivities);
        }
    }

    /**
     * Sums confidences into four buckets and picks a category only when its bucket is larger than
     * the other three combined, so at most one can win. Example: STILL 40, TILTING 10, WALKING 30
     * and ON_FOOT 30 give still 50 and walking 60. Since 60 > 50 + 0 + 0, ON_FOOT is chosen. With
     * still 50 and walking 50 nothing wins, and the result is dropped.
     */
    private void handleDetectedActivities(List<DetectedActivity> probableActivities) {

        Utils.appendStringToFile("handleDetectedActivities", 9);

        int walkingTotalConfidence = 0;
        int vehicleTotalConfidence = 0;
        int stillTotalConfidence = 0;
        int bikeTotalConfidence = 0;

        for (DetectedActivity activity : probableActivities) {

            // Any type without a case here adds nothing to any bucket.
            switch (activity.getType()) {

                case DetectedActivity.IN_VEHICLE:
                    vehicleTotalConfidence = vehicleTotalConfidence + activity.getConfidence();
                    break;
                case DetectedActivity.ON_BICYCLE:
                    bikeTotalConfidence = bikeTotalConfidence + activity.getConfidence();
                    break;
                // ON_FOOT, WALKING and RUNNING all feed the walking bucket, so a result that lists
                // both ON_FOOT and WALKING counts both confidences.
                case DetectedActivity.ON_FOOT:
                    walkingTotalConfidence = walkingTotalConfidence + activity.getConfidence();
                    break;
                case DetectedActivity.TILTING:
                    stillTotalConfidence = stillTotalConfidence + activity.getConfidence();
                    break;
                case DetectedActivity.STILL:
                    stillTotalConfidence = stillTotalConfidence + activity.getConfidence();
                    break;
                case DetectedActivity.UNKNOWN:
                    stillTotalConfidence = stillTotalConfidence + activity.getConfidence();
                    break;
                case DetectedActivity.RUNNING:
                    walkingTotalConfidence = walkingTotalConfidence + activity.getConfidence();
                    break;
                case DetectedActivity.WALKING:
                    walkingTotalConfidence = walkingTotalConfidence + activity.getConfidence();
                    break;
            }
        }

        IoTActivityData ioTActivityData = new IoTActivityData();

        if (stillTotalConfidence > (walkingTotalConfidence + bikeTotalConfidence + vehicleTotalConfidence)) {
            ioTActivityData.setActivityType(IoTActivityData.IoTActivityType.STILL);
        }

        if (walkingTotalConfidence > (stillTotalConfidence + bikeTotalConfidence + vehicleTotalConfidence)) {
            ioTActivityData.setActivityType(IoTActivityData.IoTActivityType.ON_FOOT);
        }

        if (bikeTotalConfidence > (stillTotalConfidence + walkingTotalConfidence + vehicleTotalConfidence)) {
            ioTActivityData.setActivityType(IoTActivityData.IoTActivityType.ON_BIKE);
        }

        if (vehicleTotalConfidence > (bikeTotalConfidence + stillTotalConfidence + walkingTotalConfidence)) {
            ioTActivityData.setActivityType(IoTActivityData.IoTActivityType.IN_VEHICLE);
        }

        if (ioTActivityData.getActivityType() == null) {

            Utils.appendStringToFile("ActivityType = null -> Se descarta", 9);
            return;
        }

        // La librería de actividad es muy sensible y puede generar eventos repetidos seguidos,
        // así que no enviaremos el mismo estado que el anteriormente enviado

        if (!getLastActivityType().equals("") && getLastActivityType().equals(ioTActivityData.getActivityType().name())) {

            Utils.appendStringToFile("Actividad duplicada -> Se descarta", 9);
            return;
        }

        Utils.appendStringToFile("Nueva actividad -> Se informa", 9);
        // Stored before the trigger is built, so the next result is compared against this
        // category.
        saveLastActivityType(ioTActivityData.getActivityType().name());

        createTrigger(1, ioTActivityData);
    }

    /**
     * Builds a trigger with type 1, origin 9 and the given status, and sends it. Null data or a
     * missing activity type stops here with only a log entry.
     */
    private void createTrigger(int status, IoTActivityData ioTActivityData) {

        Utils.appendStringToFile("createTrigger", 9);

        if (ioTActivityData == null || ioTActivityData.getActivityType() == null) {

            Utils.appendStringToFile("No se ha podido determinar el tipo de actividad -> Se descarta", 9);
            return;
        }

        IoTTrigger ioTTrigger = new IoTTrigger();
        ioTTrigger.setType(1);
        ioTTrigger.setOrigin(9);
        ioTTrigger.setStatus(status);
        ioTTrigger.setData(ioTActivityData);

        sendTrigger(ioTTrigger);
    }

    private String getLastActivityType() {
        // LAST_MEASSURES is the same preferences file the geofencing receiver writes. Mode 0 is
        // MODE_PRIVATE.
        SharedPreferences prefs = getSharedPreferences("LAST_MEASSURES", 0);
        return prefs.getString("LAST_ACTIVITY_TYPE", "");
    }

    private void saveLastActivityType(String lastActivityType) {
        SharedPreferences prefs = getSharedPreferences("LAST_MEASSURES", 0);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("LAST_ACTIVITY_TYPE", lastActivityType);
        // apply writes to disk asynchronously, but the in-memory value is visible to the next read
        // at once.
        editor.apply();
    }
}
