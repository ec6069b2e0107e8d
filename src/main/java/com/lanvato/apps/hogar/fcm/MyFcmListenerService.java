/*
 * Handles Firebase Cloud Messaging for the app: new tokens, incoming data messages and the
 * admin-device registration callback of TresOllosManager. A refreshed token is saved to default
 * shared preferences under "TOKEN_FCM". For an admin user it is then registered again by creating
 * the admin device, with one retry on error. Data messages are dropped when no configuration or
 * current user is stored; messages with a "command" key trigger location, geofence, MQTT
 * credential or heartbeat work, and the rest become the app notification. The static wake-up
 * timestamp is shared by every instance in the process and throttles service restarts to one per
 * minute.
 */
package com.lanvato.apps.hogar.fcm;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.media.RingtoneManager;
import android.net.Uri;
import android.util.Log;

import androidx.core.app.NotificationCompat;
import androidx.preference.PreferenceManager;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.melrotra.apps.tresollos.sdk.api.model.MobileApiAdminDeviceResponse;
import com.melrotra.apps.tresollos.sdk.api.model.MobileApiCommand;
import com.melrotra.apps.tresollos.sdk.api.model.MobileApiDeviceRequest;
import com.melrotra.apps.tresollos.sdk.intent.IoTGPSIntentService;
import com.melrotra.apps.tresollos.sdk.intent.IoTHeartBeatIntentService;
import com.melrotra.apps.tresollos.sdk.manager.TresOllosCreateDeviceCallback;
import com.melrotra.apps.tresollos.sdk.manager.TresOllosManager;
import com.melrotra.apps.tresollos.sdk.model.TresOllosConfigurationData;
import com.melrotra.apps.tresollos.sdk.model.TresOllosError;
import com.melrotra.apps.tresollos.sdk.utils.ConfigurationManager;
import com.melrotra.apps.tresollos.sdk.utils.Utils;
import com.lanvato.apps.hogar.IoTForegroundService;
import com.lanvato.apps.hogar.R;
import com.lanvato.apps.hogar.activity.StartupActivity;
import com.lanvato.apps.hogar.controller.Controller;
import com.lanvato.apps.hogar.customization.CustomizationFactory;

import java.util.Map;

public class MyFcmListenerService extends FirebaseMessagingService implements TresOllosCreateDeviceCallback{
    private static final String TAG="FirebaseCommand";

    /**
     * Intent extra key set to true on the activity launched from the notification, marking that it
     * was opened from there.
     */
    public static final String FROM_NOTIFICATION = "from_notification";

    /**
     * Fixed id passed to notify, so each new message replaces the notification already shown
     * instead of adding another.
     */
    public static final int NOTIFICATION_ID = 111;
    /**
     * Time in milliseconds of the last accepted WakeUpHeartbeat command. It starts at 0, so the
     * first command in a process is always accepted.
     */
    public static long lastWakeupCommandTimestamp=0;

    /**
     * Set once the single retry after a failed admin-device registration has been made.
     */
    private boolean adminDeviceRetried=false;


    @Override
    public void onNewToken(String newToken) {
        super.onNewToken(newToken);
        Log.d(TAG, "Refreshed token: " + newToken);
        Utils.appendStringToFile("FCM token: "+newToken,101);
        PreferenceManager.getDefaultSharedPreferences(this).edit().putString("TOKEN_FCM", newToken).apply();

        TresOllosConfigurationData configurationData= ConfigurationManager.sharedInstance(this).getConfigurationData();
        if(configurationData!=null && configurationData.getCurrentUser()!=null && configurationData.getCurrentUser().isAdmin()){
            // Clears the retry flag before the new registration, so a failure of this attempt can
            // again get one retry through onCreateError.
            adminDeviceRetried=false;
            updateFirebaseToken();
        }
    }

    /**
     * Reads the token saved by onNewToken (empty string if none was stored) and the current user's
     * alias, then asks TresOllosManager to create the admin device with this service as callback.
     * Unlike onNewToken it does not check isAdmin, so the retry from onCreateError repeats the
     * same request.
     */
    private void updateFirebaseToken() {
        // Si ya tenemos usuario, re-creamos el device de administrador
        // cuando recibamos un mensaje posteriormente, vamos a tener la nueva clave de firebase
        Log.d(TAG,"Actualizando token fcm");
        TresOllosConfigurationData configurationData= ConfigurationManager.sharedInstance(this).getConfigurationData();
        if(configurationData!=null && configurationData.getCurrentUser()!=null ) {
            String firebaseKey=PreferenceManager.getDefaultSharedPreferences(this).getString("TOKEN_FCM","");
            String alias=configurationData.getCurrentUser().getAlias();
            TresOllosManager.sharedInstance().createAdminDevice(new MobileApiDeviceRequest(alias, firebaseKey, this),true, this, this);

        }

    }

    /**
     * Called when message is received.
     *
     */
    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {

        // FCM data payload. The keys read below are "command", "parametersMap" and "message".
        Map data= remoteMessage.getData();
        TresOllosConfigurationData configurationData= ConfigurationManager.sharedInstance(this).getConfigurationData();
        if(configurationData==null || configurationData.getCurrentUser()==null){
            Log.d("MyFcmListenerService","No hay configuración guardada, ignoramos la notificación");
        } else {
            // Any non-null "command" value routes to command handling. Only messages without it
            // are shown as notifications.
            if ((String) data.get("command") != null) {
                // Es un comando
                proccessCommand(data);
            } else {
                // Es una notificación
                String message=(String) data.get("message");
                sendNotification(message);
            }
        }
    }

    /**
     * Builds a MobileApiCommand from the "command" value and attaches "parametersMap" only when
     * that value is a Map. Command names not listed in the switch do nothing beyond the log and
     * file lines.
     */
    private void proccessCommand(Map data) {
        MobileApiCommand command=new MobileApiCommand((String)data.get("command"));
        if (data.get("parametersMap") instanceof Map) {
            command.setParameters((Map)data.get("parametersMap"));
        }
        Log.d(TAG,command.getCommand());
        Utils.appendStringToFile("FCM Command: "+command.getCommand(),101);
        switch (command.getCommand()){
            case "GetLocation":
                Intent gpsIntent = new Intent(this, IoTGPSIntentService.class);
                gpsIntent.putExtra("TIMESTAMP", System.currentTimeMillis());
                try {
                     // Starts IoTGPSIntentService through an immutable PendingIntent, with the
                     // TIMESTAMP extra recording when the command arrived. A cancelled
                     // PendingIntent is only logged.
                     PendingIntent.getService(this, 0, gpsIntent, PendingIntent.FLAG_IMMUTABLE).send();
                } catch (PendingIntent.CanceledException e) {
                    Log.d(TAG,e.getLocalizedMessage());
                }
                break;
            case "RefreshGeofences":
                Intent geofenceIntent= new Intent(this, IoTForegroundService.class);
                geofenceIntent.setAction("com.lanvato.apps.hogar.REFRESH_GEOFENCES_FOREGROUND_ACTION");
                try {
                    // Request code 6 with the refresh action starts IoTForegroundService for
                    // geofences. A cancelled send is only logged.
                    PendingIntent.getService(this, 6, geofenceIntent, PendingIntent.FLAG_IMMUTABLE).send();
                } catch (PendingIntent.CanceledException e) {
                    Log.d(TAG,e.getLocalizedMessage());
                }
                break;
            case "RefreshMqttCredentials":
                TresOllosManager.sharedInstance().refreshMqttCredentials(this);
                break;
            case "WakeUpHeartbeat":
                // The timestamp moves only when a command is accepted. With one accepted at 0 s,
                // later ones at 30 s and 60 s are logged as duplicates (60000 is not greater than
                // 60000). One at 90 s runs and becomes the new reference.
                if(System.currentTimeMillis()-lastWakeupCommandTimestamp>60000){
                    Log.d(TAG,"Comando WakeUpHeartbeat -> re-arrancamos los servicios");
                    lastWakeupCommandTimestamp=System.currentTimeMillis();
                    restartForegroundService();
                } else {
                    Log.d(TAG,"Comando WakeUpHeartbeat duplicado -> "
                            + (System.currentTimeMillis()-lastWakeupCommandTimestamp)+ "ms desde el último");
                }
        }

    }

    /**
     * Starts the foreground service if the user left the services on, or only sends a heartbeat
     * if it is already running.
     *
     */
    private void restartForegroundService() {
        Utils.appendStringToFile("restartForegroundService",101);

        // A missing "SENSORS_RUNNING" value counts as true, so services are restarted unless the
        // user explicitly turned them off.
        boolean isRunning= PreferenceManager.getDefaultSharedPreferences(this).getBoolean("SENSORS_RUNNING", true);
        if(!isRunning){
            // El usuario no quiere que se ejecute el servicio, salimos sin hacer nada
            Utils.appendStringToFile("El usuario apagó los servicios, no es necesario hacer nada",101);

        } else {
            // El usuario quiere que el servicio esté en ejecución
            if (com.lanvato.apps.hogar.utils.Utils.isMyServiceRunning(IoTForegroundService.class, this)) {
                // El servicio ya esta corriendo
                Utils.appendStringToFile("El servicio YA estaba corriendo -> enviamos únicamente el HeartBeat",101);
                sendHeartBeat();
            } else {
                // El servicio no está corriendo
                Utils.appendStringToFile("El servicio NO está corriendo -> lo iniciamos",101);
                final Intent intent = new Intent(this, IoTForegroundService.class);
                intent.setAction("com.lanvato.apps.hogar.START_FOREGROUND_ACTION");
                // From Android 8 (API 26) a start from the background goes through
                // startForegroundService, after which the service must promptly call
                // startForeground. Older versions use startService.
                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
                    this.getApplicationContext().startForegroundService(intent);
                } else {
                    this.getApplicationContext().startService(intent);
                }
            }
        }
    }

    /**
     * Call IoTHeartBeatIntentService
     */
    private void sendHeartBeat() {
        // Starts IoTHeartBeatIntentService through an immutable PendingIntent. A cancelled send is
        // only logged.
        Intent heartbeatIntent = new Intent(this, IoTHeartBeatIntentService.class);
        try {
            PendingIntent.getService(this, 0, heartbeatIntent, PendingIntent.FLAG_IMMUTABLE).send();
        } catch (PendingIntent.CanceledException e) {
            Log.d(TAG,e.getLocalizedMessage());
        }
    }

    /**
     * Create and show a notification containing the received message.
     *
     * @param message FCM message body received.
     */
    private void sendNotification(String message) {
        // The message is first added through addContentNotification. The notification text below
        // comes from getNotificationContent, not from message directly.
        com.lanvato.apps.hogar.utils.Utils.addContentNotification(message, this);
        Utils.appendStringToFile("FCM Notification: "+message,101);

        // Create an explicit intent for an Activity in your app
        Intent intent = new Intent(this, StartupActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra(FROM_NOTIFICATION,true);
        // FLAG_ONE_SHOT lets this PendingIntent be sent only once. CLEAR_TOP closes any activities
        // above an existing StartupActivity in the task instead of stacking a new one.
        PendingIntent contentIntent = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_IMMUTABLE);

        NotificationManager notificationManager = (NotificationManager)
                this.getSystemService(Context.NOTIFICATION_SERVICE);

        // Channels in Android 8+
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {

            // Create a NotificationChannel
            NotificationChannel notificationChannel = new NotificationChannel(CustomizationFactory.getCustomization().getNotificationChannelId(),
                    CustomizationFactory.getCustomization().getNotificationChannelName(), NotificationManager.IMPORTANCE_DEFAULT);
            notificationChannel.setDescription(CustomizationFactory.getCustomization().getNotificationChannelDescription());
            notificationChannel.enableLights(true);
            notificationChannel.setLightColor(Color.RED);
            notificationChannel.setVibrationPattern(new long[]{0, 1000, 500, 1000});
            notificationChannel.enableVibration(true);
            // Creating a channel whose id already exists does not add another channel, so this
            // runs on every message without duplicates.
            notificationManager.createNotificationChannel(notificationChannel);
        }


        Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

        // The title comes from the "APPNAME" preference, falling back to the app_name string.
        // Auto-cancel is off, so tapping leaves the notification shown. The delete intent
        // broadcasts to NotificationDeleteReceiver when the user dismisses it.
        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this)
                .setLargeIcon(BitmapFactory.decodeResource(getResources(), R.mipmap.ic_launcher))
                .setSmallIcon(R.drawable.icon_notification)
                .setContentTitle(PreferenceManager.getDefaultSharedPreferences(this).getString("APPNAME",getString(R.string.app_name)))
                .setContentText(com.lanvato.apps.hogar.utils.Utils.getNotificationContent(this))
                .setStyle(new NotificationCompat.BigTextStyle().bigText(com.lanvato.apps.hogar.utils.Utils.getNotificationContent(this)))
                .setAutoCancel(false)
                .setSound(defaultSoundUri)
                .setContentIntent(contentIntent)
                .setChannelId(CustomizationFactory.getCustomization().getNotificationChannelId())
                .setDeleteIntent(PendingIntent.getBroadcast(this,
                        0, new Intent(this, NotificationDeleteReceiver.class), PendingIntent.FLAG_IMMUTABLE));

        Notification notification = notificationBuilder.build();
        // Replaces any earlier notification with the same id before Controller reloads events.
        notificationManager.notify(NOTIFICATION_ID, notification);

        // Only refresh the events
        Controller.getInstance().updateEvents();
    }

    /**
     * Retries the admin-device registration at most once per flag reset. The first error sets
     * adminDeviceRetried and calls updateFirebaseToken again; later errors are ignored until
     * onNewToken clears the flag.
     */
    @Override
    public void onCreateError(TresOllosError tresOllosError) {
        // Recargamos el token de firebase y rellamamos a crearDevice
        if(!adminDeviceRetried){
            adminDeviceRetried=true;
            updateFirebaseToken();
        }
    }

    @Override
    public void onCreateSuccess(MobileApiAdminDeviceResponse mobileApiAdminDeviceResponse) {

    }
}
