/*
 * Reacts to changes in the location providers. When both the GPS and network providers are off, it
 * sends a disabled broadcast and stops the sensor foreground service. Otherwise it sends an
 * enabled broadcast and starts the service. Start and stop each check first whether the service is
 * running, so repeated broadcasts neither start it twice nor try to stop it when it is absent.
 */
package com.lanvato.apps.hogar.utils;

import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.os.Build;
import android.util.Log;

import com.melrotra.apps.tresollos.sdk.model.TresOllosConfigurationData;
import com.melrotra.apps.tresollos.sdk.utils.ConfigurationManager;
import com.lanvato.apps.hogar.IoTForegroundService;

public class LocationProviderBroadcastReceiver extends BroadcastReceiver
{
    private static final String TAG = "LocationProviderBR";

    @Override
    public void onReceive( Context context, Intent intent )
    {
        Log.d( TAG, "onReceive: " + intent.getAction() );

        if ( intent.getAction().matches( LocationManager.PROVIDERS_CHANGED_ACTION ) ) {

            LocationManager lm = (LocationManager) context.getSystemService( Context.LOCATION_SERVICE );

            // Either provider alone is enough to count location as on.
            boolean gps_enabled = lm.isProviderEnabled( LocationManager.GPS_PROVIDER );
            boolean network_enabled = lm.isProviderEnabled( LocationManager.NETWORK_PROVIDER );

            Log.d( TAG, ( gps_enabled ) ? "GPS habilitado" : "GPS deshabilitado" );
            Log.d( TAG, ( network_enabled ) ? "Network habilitada" : "Network deshabilitada" );

            if ( !gps_enabled && !network_enabled ) {

                // Avisamos de que la localizacion esta desactivada
                broadcastUserDisabledLocation( context );

                stopForegroundService( context );

            } else {

                broadcastUserEnabledLocation( context );

                startForegroundService( context );
            }
        }
    }

    /**
     * The intent carries only an action, with no package or component, so any receiver registered
     * for that action string can get it.
     */
    private void broadcastUserEnabledLocation( Context context )
    {
        Intent intent = new Intent( "USER_ENABLED_LOCATION_INTENT" );
        context.sendBroadcast( intent );
    }

    private void broadcastUserDisabledLocation( Context context )
    {
        Intent intent = new Intent( "USER_DISABLED_LOCATION_INTENT" );
        context.sendBroadcast( intent );
    }

    private void startForegroundService( Context context )
    {

        // If the service is already running there is nothing to do; this check runs before the
        // configuration is read.
        if ( Utils.isMyServiceRunning( IoTForegroundService.class, context ) )
            return;

        TresOllosConfigurationData config = ConfigurationManager.sharedInstance( context ).getConfigurationData();

        // El usuario es ADMIN y no quiere compartir sus datos
        if ( config != null && config.getCurrentUser() != null && config.getCurrentUser().isAdmin() && !config.isSharingSensorData() ) {

            // Same skip rule as in BootBroadcastReceiver: an admin who does not share sensor data
            // gets no service.
            return;
        }

        Intent foregroundServiceIntent = new Intent( context, IoTForegroundService.class );
        foregroundServiceIntent.setAction( "com.lanvato.apps.hogar.START_FOREGROUND_ACTION" );

        if ( Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ) {
            context.getApplicationContext().startForegroundService( foregroundServiceIntent );
        } else {
            context.getApplicationContext().startService( foregroundServiceIntent );
        }
    }

    private void stopForegroundService( Context context ){

        // There is nothing to stop if the service is not running.
        if ( !Utils.isMyServiceRunning( IoTForegroundService.class, context ) )
            return;

        Intent foregroundServiceIntent = new Intent( context, IoTForegroundService.class );
        // The stop is sent to the service as an intent with this action, delivered through a
        // PendingIntent, rather than through stopService.
        foregroundServiceIntent.setAction( "com.lanvato.apps.hogar.USER_DISABLED_LOCATION_ACTION" );

        try {
            // Request code 5, immutable. If the PendingIntent was cancelled, send() throws and the
            // error is only logged.
            PendingIntent.getService( context, 5, foregroundServiceIntent, PendingIntent.FLAG_IMMUTABLE ).send();
        } catch ( PendingIntent.CanceledException e ) {

            Log.d( TAG, e.getLocalizedMessage() );
        }
    }
}
