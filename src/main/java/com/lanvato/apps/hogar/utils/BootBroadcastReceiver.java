/*
 * Starts the sensor foreground service once the device has finished booting. It reads the shared
 * configuration from the SDK's ConfigurationManager and the default preferences. It skips the
 * start when the current user is an admin who does not share sensor data, or when the saved
 * sensors-running flag is false.
 */
package com.lanvato.apps.hogar.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.util.Log;

import androidx.preference.PreferenceManager;

import com.melrotra.apps.tresollos.sdk.model.TresOllosConfigurationData;
import com.melrotra.apps.tresollos.sdk.utils.ConfigurationManager;
import com.lanvato.apps.hogar.IoTForegroundService;

public class BootBroadcastReceiver extends BroadcastReceiver
{

    private static final String TAG = "BootBroadcastReceiver";

    public BootBroadcastReceiver()
    {
        super();
    }

    @Override
    public void onReceive( Context context, Intent intent )
    {
        Log.d( TAG, "onReceive" );

        // Any other broadcast that reaches this receiver is ignored, and the action compare
        // ignores case.
        if ( Intent.ACTION_BOOT_COMPLETED.equalsIgnoreCase( intent.getAction() ) ) {

            TresOllosConfigurationData config = ConfigurationManager.sharedInstance( context ).getConfigurationData();

            // Each part of the check is null-guarded, so a missing configuration or user does not
            // block the start.
            if ( config != null && config.getCurrentUser() != null && config.getCurrentUser().isAdmin() && !config.isSharingSensorData() ) {

                Log.d( TAG, "El usuario es ADMIN y non quiere compartir sus datos" );
                return;
            }

            // Por defecto (sin esta comprobacion) se pondra a TRUE
            boolean status = PreferenceManager.getDefaultSharedPreferences( context ).getBoolean( "SENSORS_RUNNING", true );

            // Solo se arranca el servicio si los sensores siguen activados
            if ( status ) {

                Intent foregroundServiceIntent = new Intent( context, IoTForegroundService.class );
                foregroundServiceIntent.setAction( "com.lanvato.apps.hogar.START_FOREGROUND_ACTION" );

                // From Android 8 (API 26) an app in the background may not call startService, so
                // startForegroundService is used there instead. The service must then call
                // startForeground itself shortly afterwards.
                if ( Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    context.getApplicationContext().startForegroundService(foregroundServiceIntent);
                } else {
                    context.getApplicationContext().startService(foregroundServiceIntent);
                }
            }
        }
    }
}
