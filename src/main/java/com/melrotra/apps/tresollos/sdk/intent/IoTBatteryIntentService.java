package com.melrotra.apps.tresollos.sdk.intent;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.BatteryManager;

import com.melrotra.apps.tresollos.sdk.database.TresOllosNotificationManager;
import com.melrotra.apps.tresollos.sdk.iot.IoTBatteryData;
import com.melrotra.apps.tresollos.sdk.iot.IoTTrigger;
import com.melrotra.apps.tresollos.sdk.utils.Utils;

/**
 * Reads the battery on each intent, but sends a trigger only when the whole percentage differs
 * from the last one sent.
 */
public class IoTBatteryIntentService extends IntentService {

    private static final String TAG = "Battery";

    public IoTBatteryIntentService() {
        super(TAG);
    }


    @Override
    protected void onHandleIntent(Intent intent) {

        Utils.appendStringToFile("onHandleIntent", 3);

        // ACTION_BATTERY_CHANGED es sticky: sin receiver se obtiene el último estado
        Intent batteryStatus = registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));

        if (batteryStatus == null) {
            Utils.appendStringToFile("Sin estado de batería -> no se envía", 3);
            return;
        }

        int level = batteryStatus.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
        int scale = batteryStatus.getIntExtra(BatteryManager.EXTRA_SCALE, -1);

        if (level < 0 || scale <= 0) {
            Utils.appendStringToFile("Nivel de batería desconocido -> no se envía", 3);
            return;
        }

        // For example, level 45 of scale 50 gives 90.
        float nivel = level * 100f / scale;
        String estado = getEstado(batteryStatus.getIntExtra(BatteryManager.EXTRA_STATUS, -1));

        // Recuperamos el último dato enviado -> Si es igual, no se envía a la pasarela
        if (getLastBatteryPercent() == (int) nivel) {

            Utils.appendStringToFile("Batería " + (int) nivel + "% -> duplicado -> no se envía", 3);
            return;
        }

        Utils.appendStringToFile("Batería " + (int) nivel + "% -> nuevo -> se envía", 3);

        saveLastBatteryPercent((int) nivel);
        sendTrigger(new IoTTrigger(1, 1, 3, new IoTBatteryData(nivel, estado)));
    }

    private String getEstado(int status) {
        switch (status) {
            case BatteryManager.BATTERY_STATUS_CHARGING:
                return "Cargando";
            case BatteryManager.BATTERY_STATUS_DISCHARGING:
                return "Descargando";
            case BatteryManager.BATTERY_STATUS_FULL:
                return "Completa";
            case BatteryManager.BATTERY_STATUS_NOT_CHARGING:
                return "NoCargando";
            default:
                return "Desconocido";
        }
    }

    private void sendTrigger(IoTTrigger trigger) {

        Utils.appendStringToFile("sendTrigger", 3);
        TresOllosNotificationManager.getInstance(this).sendTrigger(trigger);
    }


    // MÉTODOS AUXILIARES

    /**
     * -1 when nothing has been sent yet, so the first reading is always sent.
     */
    private int getLastBatteryPercent() {
        SharedPreferences sp = getSharedPreferences("LAST_MEASSURES", Context.MODE_PRIVATE);
        return sp.getInt("LAST_BATTERY_PERCENT", -1);
    }

    private void saveLastBatteryPercent(int lastBatteryPercent) {
        SharedPreferences sp = getSharedPreferences("LAST_MEASSURES", Context.MODE_PRIVATE);
        SharedPreferences.Editor spEd = sp.edit();
        spEd.putInt("LAST_BATTERY_PERCENT", lastBatteryPercent);
        spEd.apply();
    }
}
