/*
 * Each time the service handles an intent, it takes one accelerometer reading and compares it with
 * the previous reading held in a static array. It sends an IoTTrigger only when the moving/still
 * state flips. onHandleIntent registers the service as a sensor listener, and the first
 * onSensorChanged call unregisters it. The last movement state is stored in the LAST_MEASSURES
 * shared preferences and so survives restarts, while the previous axis values live only in memory.
 */
package com.melrotra.apps.tresollos.sdk.intent;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

import com.melrotra.apps.tresollos.sdk.database.TresOllosNotificationManager;
import com.melrotra.apps.tresollos.sdk.iot.IoTAccelerometerData;
import com.melrotra.apps.tresollos.sdk.iot.IoTTrigger;
import com.melrotra.apps.tresollos.sdk.utils.Utils;

public class IoTAccelerometerIntentService extends IntentService implements SensorEventListener {

    private static final String TAG = "Accelerometer";

    /**
     * Per-axis threshold in the sensor's units (m/s²). For example, a previous x of 9.80 and a new
     * x of 9.95 differ by 0.15, which is above 0.1, so the reading counts as movement.
     */
    private static final float DELTA = 0.1f; // Sensibilidad

    public IoTAccelerometerIntentService() {
        super(TAG);
    }

    private SensorManager mSensorManager;

    /**
     * Starts at zeros. The first reading after process start on a resting phone therefore differs
     * by roughly gravity on at least one axis and counts as movement.
     */
    private static float mGravityLast[] = {0f, 0f, 0f};

    public static float[] getGravityLast() {
        return mGravityLast;
    }

    public static void setGravityLast(float[] values) {
        mGravityLast = values;
    }


    @Override
    protected void onHandleIntent(Intent intent) {

        Utils.appendStringToFile("onHandleIntent", 1);

        mSensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);

        // SENSOR_DELAY_FASTEST | SENSOR_DELAY_GAME | SENSOR_DELAY_UI | SENSOR_DELAY_NORMAL (3)
        Sensor s = mSensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        mSensorManager.registerListener(this, s, 3);
    }


    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {

        Utils.appendStringToFile("onAccuracyChanged: " + accuracy, 1);
    }


    @Override
    public void onSensorChanged(SensorEvent event) {

        Utils.appendStringToFile(TAG.concat(" ").concat("onSensorChanged"), 1);


        // Unregistering first keeps later sensor events from reprocessing the reading. A trigger
        // goes out only when the new moving/still result differs from the stored one, so repeated
        // "still" or repeated "moving" readings send nothing.
        mSensorManager.unregisterListener(this);

        // Verificamos si es un evento válido
        boolean newMobileMovement = newDataAvailable(event.values);

        // Verificarmos si es un evento nuevo
        if (getLastMovement() == newMobileMovement) {
            // MISMO CASO -> NO SE NOTIFICA
            Utils.appendStringToFile("getLastMovement() == newMobileMovement", 1);
            return;
        }

        // Es un evento nuevo -> actualizamos lastMovement y notificamos nuevo evento con los últimos valores
        saveLastMovement( newMobileMovement );

        Utils.appendStringToFile("getLastMovement() != newMobileMovement", 1);

        // Reads indices 0–2, the x, y and z axes of the accelerometer event.
        IoTAccelerometerData accelerometerData = new IoTAccelerometerData(newMobileMovement, event.values[0], event.values[1], event.values[2]);
        IoTTrigger inputEntity = new IoTTrigger(1, 1, 1, accelerometerData);
        sendTrigger(inputEntity);
    }


    /**
     * Returns true if any axis moved more than DELTA since the previous reading. Every axis is
     * overwritten with the current value on each call, so comparison is always against the
     * immediately previous reading rather than a fixed baseline. Example: previous {0, 9.8, 0} and
     * current {0.05, 9.8, 0.2} give true because z changed by 0.2.
     */
    private boolean newDataAvailable(float values[]) {

        float[] gravity = getGravityLast();

        boolean newEvent = false;

        for (int i = 0; i < values.length; i++) {

            if (Math.abs(values[i] - gravity[i]) > DELTA) {
                newEvent = true;
            }

            gravity[i] = values[i];
            setGravityLast(gravity);
        }

        Utils.appendStringToFile("newDataAvailable = ".concat(newEvent ? "true" : "false"), 1);
        return newEvent;
    }


    private void sendTrigger(IoTTrigger inputEntity) {

        Utils.appendStringToFile("sendTrigger", 1);
        TresOllosNotificationManager.getInstance(this).sendTrigger(inputEntity);
    }


    // METODOS AUXILIARES

    private boolean getLastMovement() {
        // Defaults to false when nothing is saved, so on first run a still reading is suppressed
        // and the first moving reading is sent.
        SharedPreferences sp = getSharedPreferences("LAST_MEASSURES", Context.MODE_PRIVATE);
        return sp.getBoolean("LAST_MOBILE_MOVEMENT", false);

    }

    /**
     * apply writes asynchronously. The in-memory value is visible to the next getLastMovement call
     * at once.
     */
    private void saveLastMovement(boolean lastMovement) {
        SharedPreferences sp = getSharedPreferences("LAST_MEASSURES", Context.MODE_PRIVATE);
        SharedPreferences.Editor spEd = sp.edit();
        spEd.putBoolean("LAST_MOBILE_MOVEMENT", lastMovement);
        spEd.apply();
    }
}
