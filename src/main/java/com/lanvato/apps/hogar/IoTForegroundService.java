/*
 * Keeps sensor sampling services running on repeating schedules while showing an ongoing
 * foreground notification that also works as a panic-alert button. onStartCommand picks a path by
 * intent action. A start, or a null restart intent, takes a wake lock, posts the notification and
 * calls startIntentServices. That schedules one Handler loop per enabled sensor plus a heartbeat
 * loop, registers a connectivity receiver, and starts activity tracking and geofencing from the
 * shared configuration. The stop actions call stopIntentServices to undo those steps, then remove
 * the notification and stop the service; both paths write flags to default SharedPreferences and
 * broadcast. The alert action runs a cancellable five-second countdown in the notification before
 * sending the alert.
 */
package com.lanvato.apps.hogar;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.IBinder;
import android.os.PowerManager;
import android.widget.Toast;

import androidx.core.app.NotificationCompat;
import androidx.preference.PreferenceManager;

import com.melrotra.apps.tresollos.sdk.intent.IoTAccelerometerIntentService;
import com.melrotra.apps.tresollos.sdk.intent.IoTBatteryIntentService;
import com.melrotra.apps.tresollos.sdk.intent.IoTGPSIntentService;
import com.melrotra.apps.tresollos.sdk.intent.IoTHeartBeatIntentService;
import com.melrotra.apps.tresollos.sdk.intent.IoTWifiIntentService;
import com.melrotra.apps.tresollos.sdk.iot.IoTManager;
import com.melrotra.apps.tresollos.sdk.manager.TresOllosCallback;
import com.melrotra.apps.tresollos.sdk.manager.TresOllosManager;
import com.melrotra.apps.tresollos.sdk.model.TresOllosConfigurationData;
import com.melrotra.apps.tresollos.sdk.model.TresOllosError;
import com.melrotra.apps.tresollos.sdk.utils.ConfigurationManager;
import com.melrotra.apps.tresollos.sdk.utils.NetworkUtils;
import com.melrotra.apps.tresollos.sdk.utils.Utils;
import com.lanvato.apps.hogar.activity.StartupActivity;
import com.lanvato.apps.hogar.customization.CustomizationFactory;

import java.util.concurrent.TimeUnit;

public class IoTForegroundService extends Service {

    /**
     * Keys passed to getRepeatingInterval to choose which configured interval a loop uses; any
     * other value yields an interval of 0.
     */
    public static final int BATTERY_SERVICE_ID = 2;
    public static final int WIFI_SERVICE_ID = 3;
    public static final int GPS_SERVICE_ID = 4;
    public static final int ACCELEROMETER_SERVICE_ID = 5;
    public static final int HEARTBEAT_SERVICE_ID = 6;

    /**
     * Shared by startForeground and updateNotification, so each update replaces the same
     * notification instead of posting another one.
     */
    public static final int FOREGROUND_NOTIFICATION_ID = 9999;

    /**
     * onStartCommand matches these action strings, and getNotification passes the paired request
     * codes to PendingIntent.getActivity or getService when it builds the notification's tap and
     * button intents.
     */
    public static final String MAIN_FOREGROUND_ACTION = "com.lanvato.apps.hogar.MAIN_FOREGROUND_ACTION";
    public static final int MAIN_FOREGROUND_ACTION_REQUEST_CODE = 0;

    public static final String CLICK_ALERT_FOREGROUND_ACTION = "com.lanvato.apps.hogar.CLICK_ALERT_FOREGROUND_ACTION";
    public static final int CLICK_ALERT_FOREGROUND_ACTION_REQUEST_CODE = 1;

    public static final String CLICK_STOP_FOREGROUND_ACTION = "com.lanvato.apps.hogar.CLICK_STOP_FOREGROUND_ACTION";
    public static final int CLICK_STOP_FOREGROUND_ACTION_REQUEST_CODE = 2;

    public static final String START_FOREGROUND_ACTION = "com.lanvato.apps.hogar.START_FOREGROUND_ACTION";
    public static final int START_FOREGROUND_ACTION_REQUEST_CODE = 3;

    public static final String STOP_FOREGROUND_ACTION = "com.lanvato.apps.hogar.STOP_FOREGROUND_ACTION";
    public static final int STOP_FOREGROUND_ACTION_REQUEST_CODE = 4;

    public static final String USER_DISABLED_LOCATION_ACTION = "com.lanvato.apps.hogar.USER_DISABLED_LOCATION_ACTION";
    public static final int USER_DISABLED_LOCATION_ACTION_REQUEST_CODE = 5;

    public static final String REFRESH_GEOFENCES_FOREGROUND_ACTION = "com.lanvato.apps.hogar.REFRESH_GEOFENCES_FOREGROUND_ACTION";
    public static final int REFRESH_GEOFENCES_FOREGROUND_ACTION_REQUEST_CODE = 6;

    private static final String TAG = "IoTForegroundService";

    /**
     * Set by the connectivity receiver when no network is available; getNotification reads it to
     * append the offline text.
     */
    private boolean mConnectivityAlertVisible = false;
    /**
     * The running countdown created by clickAlert, kept so that a second click can cancel it.
     */
    private CountDownTimer mCountDownTimer;
    /**
     * Number shown in the countdown label; reset to 5 for each new countdown and post-decremented
     * on every tick.
     */
    private int mAlertCount;
    /**
     * True while a countdown is pending; clickAlert uses it to choose between starting and
     * cancelling.
     */
    private boolean mStartedAlert;

    //Handlers and Runnables to start each service with a delayed loop
    private Handler mHeartBeatHandler;
    private Handler mWifiHandler;
    private Handler mBatteryHandler;
    private Handler mLocationHandler;
    private Handler mAccelerometerHandler;

    /**
     * Each runnable starts its sensor service and then reposts itself after that sensor's
     * interval, so the loop runs until stopIntentServices removes it from its Handler. The
     * interval is read again on every pass, so a configuration change takes effect from the next
     * repost.
     */
    private Runnable heartBeatRunnable = new Runnable() {
        public void run() {
            startHearbeat();
            mHeartBeatHandler.postDelayed(this, getRepeatingInterval(HEARTBEAT_SERVICE_ID));
        }
    };

    private Runnable wifiRunnable = new Runnable() {
        @Override
        public void run() {
            startWifi();
            mWifiHandler.postDelayed(this, getRepeatingInterval(WIFI_SERVICE_ID));
        }
    };

    private Runnable batteryRunnable = new Runnable() {
        @Override
        public void run() {
            startBattery();
            mBatteryHandler.postDelayed(this, getRepeatingInterval(BATTERY_SERVICE_ID));
        }
    };

    private Runnable locationRunnable = new Runnable() {
        @Override
        public void run() {
            // Passing 0 means startLocation adds no TIMESTAMP extra to the intent.
            startLocation(0);
            mLocationHandler.postDelayed(this, getRepeatingInterval(GPS_SERVICE_ID));
        }
    };


    private Runnable accelerometerRunnable = new Runnable() {
        @Override
        public void run() {
            startAccelerometer();
            mAccelerometerHandler.postDelayed(this, getRepeatingInterval(ACCELEROMETER_SERVICE_ID));
        }
    };

    /**
     * Partial wake lock held from start until stop or destroy, so the CPU keeps running the
     * Handler loops while the screen is off.
     */
    private PowerManager.WakeLock lock;



    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        Utils.appendStringToFile("onStartCommand", 98);

        //A null intent (sticky restart) starts the service as well
        if (intent == null || START_FOREGROUND_ACTION.equals(intent.getAction())) {
            Utils.appendStringToFile("START_FOREGROUND_ACTION Intent", 98);

            //WakeLock to keep the sensors running
            PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
            try {
                // Release any lock from an earlier start before the field is overwritten;
                // otherwise the old held lock would lose its only reference and stay acquired.
                if (lock != null && lock.isHeld()) {
                    lock.release();
                }
                lock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, getString(R.string.app_name) + ":wakelock");
                lock.acquire();
            } catch (NullPointerException e) {
                Utils.appendStringToFile(e.getLocalizedMessage(), 98);
            }

            // The first notification carries the send-alert label; startForeground shows it and
            // keeps the service in the foreground while it is displayed.
            Notification notification = getNotification(getString(R.string.btn_enviar_alerta));
            startForeground(FOREGROUND_NOTIFICATION_ID, notification);

            startIntentServices();

        } else if (STOP_FOREGROUND_ACTION.equals(intent.getAction())) {
            Utils.appendStringToFile("STOP_FOREGROUND_ACTION Intent", 98);

            // false records that the user did not turn location off, unlike the
            // USER_DISABLED_LOCATION_ACTION branch below.
            stopIntentServices(false);

            stopForeground(true);
            // stopForeground(true) removes the notification, then stopSelf ends the service, which
            // leads to onDestroy releasing the wake lock.
            stopSelf();

        } else if (REFRESH_GEOFENCES_FOREGROUND_ACTION.equals(intent.getAction())) {
            Utils.appendStringToFile("REFRESH_GEOFENCES_FOREGROUND_ACTION Intent", 98);

            //stop old Geofences
            IoTManager.getInstance(this).stopGeofencing();

            //start new if configured to use them
            TresOllosConfigurationData configurationData = ConfigurationManager.sharedInstance(this).getConfigurationData();
            if (configurationData != null && configurationData.getSensorConfiguration() != null) {
                // Geofences were stopped without condition above, so a configuration with
                // geofencing turned off ends with none active.
                if(configurationData.getSensorConfiguration().getGeofenceEnabled()) {
                    IoTManager.getInstance(this).startGeofencing(configurationData.getSensorConfiguration());
                }
            }

        } else if (CLICK_ALERT_FOREGROUND_ACTION.equals(intent.getAction())) {
            Utils.appendStringToFile("CLICK_ALERT_FOREGROUND_ACTION intent", 98);

            clickAlert(this);

        } else if (CLICK_STOP_FOREGROUND_ACTION.equals(intent.getAction())) {
            Utils.appendStringToFile("CLICK_STOP_FOREGROUND_ACTION intent", 98);

            stopIntentServices(false);

            stopForeground(true);
            stopSelf();

        } else if (USER_DISABLED_LOCATION_ACTION.equals(intent.getAction())) {
            Utils.appendStringToFile("USER_DISABLED_LOCATION_ACTION intent", 98);

            // Passing true stores USER_DISABLED_LOCATION as true in preferences, unlike the other
            // stop paths.
            stopIntentServices(true);

            stopForeground(true);

            stopSelf();
        }

        // START_STICKY asks the system to recreate the service after it is killed, delivering a
        // null intent that the first branch treats as a start.
        return START_STICKY;
    }

    /**
     * Builds the ongoing notification. Tapping it opens StartupActivity in a new, cleared task.
     * The first action sends CLICK_ALERT_FOREGROUND_ACTION back to this service and shows the
     * given title as its label. Admin users also get a stop action.
     */
    private Notification getNotification(String title) {

        Intent notificationIntent = new Intent(this, StartupActivity.class);
        notificationIntent.setAction(MAIN_FOREGROUND_ACTION);
        notificationIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        PendingIntent pendingIntent = PendingIntent.getActivity(this, MAIN_FOREGROUND_ACTION_REQUEST_CODE, notificationIntent, PendingIntent.FLAG_IMMUTABLE);

        Intent alertIntent = new Intent(this, IoTForegroundService.class);
        alertIntent.setAction(CLICK_ALERT_FOREGROUND_ACTION);
        PendingIntent pendingAlertIntent = PendingIntent.getService(this, CLICK_ALERT_FOREGROUND_ACTION_REQUEST_CODE, alertIntent, PendingIntent.FLAG_IMMUTABLE);

        Intent stopIntent = new Intent(this, IoTForegroundService.class);
        stopIntent.setAction(CLICK_STOP_FOREGROUND_ACTION);
        PendingIntent pendingStopIntent = PendingIntent.getService(this, CLICK_STOP_FOREGROUND_ACTION_REQUEST_CODE, stopIntent, PendingIntent.FLAG_IMMUTABLE);


        NotificationManager mNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        // Notification channels exist only from API 26; creating a channel with an existing id
        // does not add a second one, so rebuilding the notification each second is allowed.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel(
                    CustomizationFactory.getCustomization().getServiceNotificationChannelId(),
                    CustomizationFactory.getCustomization().getServiceNotificationChannelName(),
                    NotificationManager.IMPORTANCE_DEFAULT);
            channel.setDescription(CustomizationFactory.getCustomization().getServiceNotificationChannelDescription());
            mNotificationManager.createNotificationChannel(channel);
        }

        String noti_text = getString(R.string.texto_noti_foreground_service);
        if (mConnectivityAlertVisible) {
            // For a base text T, the result is T, then " - ", then the sin_conexion string.
            noti_text = noti_text.concat(" - ".concat(getString(R.string.sin_conexion)));
        }

        // setOnlyAlertOnce keeps the per-second countdown updates from alerting the user again,
        // and setOngoing keeps the notification from being swiped away.
        NotificationCompat.Builder builder = new NotificationCompat.Builder(this)
                .setContentTitle(getString(R.string.app_name))
                .setTicker(getString(R.string.app_name))
                .setContentText(noti_text)
                .setLargeIcon(BitmapFactory.decodeResource(this.getResources(), R.mipmap.ic_launcher))
                .setSmallIcon(R.drawable.icon_notification)
                .setContentIntent(pendingIntent)
                .setOngoing(true)
                .setChannelId(CustomizationFactory.getCustomization().getServiceNotificationChannelId())
                .setOnlyAlertOnce(true)
                .addAction(R.drawable.ic_send_black_24dp, title, pendingAlertIntent);
        TresOllosConfigurationData configurationData = ConfigurationManager.sharedInstance(this).getConfigurationData();
        // Without configuration or a current user, the stop action is left out, so the
        // notification offers stop only to admins.
        if (configurationData != null && configurationData.getCurrentUser() != null) {
            if (configurationData.getCurrentUser().isAdmin()) {
                builder.addAction(R.drawable.ic_stop_black_24dp, getString(R.string.detener_foreground_service), pendingStopIntent);
            }
        }
        return builder.build();
    }

    private void updateNotification(String actionTitle) {
        // Rebuilding the whole notification picks up the current connectivity flag as well as the
        // new action label.
        Notification notification = getNotification(actionTitle);
        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.notify(FOREGROUND_NOTIFICATION_ID, notification);
    }

    /**
     * Toggles the panic-alert countdown. On a first click a timer starts, and each tick relabels
     * the action with the cancelar_alerta string and the count in brackets: (5), then (4), and so
     * on. When the timer finishes it restores the send label, sends the alert and resets the flag.
     * A click during the countdown restores the label and cancels the timer, so sendAlert is never
     * called.
     */
    private void clickAlert(Context context) {

        if (!mStartedAlert) {
            mAlertCount = 5;
            // The timer lasts 5000 ms on API 26 and above and 5100 ms below, with ticks 1000 ms
            // apart.
            mCountDownTimer = new CountDownTimer((Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) ? TimeUnit.SECONDS.toMillis(5) : TimeUnit.SECONDS.toMillis(5) + 100, TimeUnit.SECONDS.toMillis(1)) {
                public void onTick(long millisUntilFinished) {
                    updateNotification((getString(R.string.cancelar_alerta).concat(" (".concat(mAlertCount-- + ")"))));
                }

                public void onFinish() {
                    updateNotification(getString(R.string.btn_enviar_alerta));
                    sendAlert(context);
                    // The starting click left the flag true, so this flip returns it to false and
                    // the next click starts a new countdown.
                    mStartedAlert = !mStartedAlert;
                }
            };
            mCountDownTimer.start();
        } else {
            updateNotification(getString(R.string.btn_enviar_alerta));
            mCountDownTimer.cancel();
        }
        // Runs after either branch: false becomes true once the timer starts, and true becomes
        // false once it is cancelled.
        mStartedAlert = !mStartedAlert;
    }

    /**
     * Sends the panic alert through the TresOllosManager singleton and reports success or failure
     * in a short Toast, using the context that clickAlert received.
     */
    private void sendAlert(final Context context) {

        TresOllosManager.sharedInstance().sendPanicAlert(new TresOllosCallback() {

            @Override
            public void onSuccess(Object result, boolean newTracker) {
                Toast.makeText(context, R.string.alerta_enviada, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onError(TresOllosError error) {
                Toast.makeText(context, R.string.error_alerta, Toast.LENGTH_SHORT).show();
            }

        }, this);
    }


    @Override
    public void onCreate() {
        Utils.appendStringToFile("onCreate", 98);
    }

    @Override
    public IBinder onBind(Intent intent) {
        Utils.appendStringToFile("onBind", 98);
        // No binding is offered; the service is driven only through start intents.
        return null;
    }

    @Override
    public void onDestroy() {
        Utils.appendStringToFile("onDestroy", 98);
        // Releases the wake lock if a stop path has not already done so through stopSelf.
        if (lock != null && lock.isHeld()) {
            lock.release();
        }
    }

    /**
     * Reads the configuration once and starts the loop for each enabled sensor. Each Handler is
     * created without a Looper argument, so it binds to the calling thread's looper, which is the
     * main thread when called from onStartCommand. post runs the first sample without delay. The
     * heartbeat loop starts regardless of configuration.
     */
    private void startIntentServices() {
        Utils.appendStringToFile("startIntentServices", 98);

        TresOllosConfigurationData configurationData = ConfigurationManager.sharedInstance(this).getConfigurationData();



        //Start battery monitor
        if (configurationData != null && configurationData.getSensorConfiguration() != null
                && configurationData.getSensorConfiguration().getBatteryEnabled()) {
            Utils.appendStringToFile("startBatteryIntentService", 98);
            mBatteryHandler = new Handler();
            mBatteryHandler.post(batteryRunnable);
        }


        //Start wifi discovery
        if (configurationData != null && configurationData.getSensorConfiguration() != null
                && configurationData.getSensorConfiguration().getWifiEnabled()) {
            Utils.appendStringToFile("startWifiIntentService", 98);
            mWifiHandler = new Handler();
            mWifiHandler.post(wifiRunnable);
        }

        if (configurationData != null && configurationData.getSensorConfiguration() != null
                && configurationData.getSensorConfiguration().getLocationEnabled()) {
            Utils.appendStringToFile("startLocationIntentService", 98);
            //Start the location monitor
            mLocationHandler = new Handler();
            mLocationHandler.post(locationRunnable);
        }


        //Start user movement monitor
        if (configurationData != null && configurationData.getSensorConfiguration() != null
                && configurationData.getSensorConfiguration().getUserMovementEnabled()) {
            Utils.appendStringToFile("startAccelerometerIntentService", 98);
            mAccelerometerHandler = new Handler();
            mAccelerometerHandler.post(accelerometerRunnable);
        }


        Utils.appendStringToFile("startHeartBeatIntentService", 98);
        //Start Heartbeat
        mHeartBeatHandler = new Handler();
        mHeartBeatHandler.post(heartBeatRunnable);


        Utils.appendStringToFile("registerCheckConnectivityReceiver", 98);
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        // The receiver rebuilds the notification on each connectivity broadcast until
        // stopIntentServices unregisters it.
        registerReceiver(mNetworkChangeReceiver, intentFilter);


        // Activity tracking needs only a sensor configuration; unlike geofencing below, no enable
        // flag is checked.
        if (configurationData != null && configurationData.getSensorConfiguration() != null) {
            Utils.appendStringToFile("startActivityTracking", 98);
            IoTManager.getInstance(this).startActivityTracking(configurationData.getSensorConfiguration());
        }

        if (configurationData != null && configurationData.getSensorConfiguration() != null) {
            if(configurationData.getSensorConfiguration().getGeofenceEnabled()) {
                Utils.appendStringToFile("startGeofencing", 98);
                IoTManager.getInstance(this).startGeofencing(configurationData.getSensorConfiguration());
            }
        }


        Utils.appendStringToFile("SET SENSORS_RUNNING = true", 98);
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(IoTForegroundService.this);
        // apply writes asynchronously. Every start sets SENSORS_RUNNING to true and resets
        // USER_DISABLED_LOCATION to false.
        prefs.edit().putBoolean("SENSORS_RUNNING", true).apply();

        Utils.appendStringToFile("SET USER_DISABLED_LOCATION = false", 98);
        SharedPreferences prefs2 = PreferenceManager.getDefaultSharedPreferences(IoTForegroundService.this);
        prefs2.edit().putBoolean("USER_DISABLED_LOCATION", false).apply();

        //trigger SDK status update
        if (ConfigurationManager.sharedInstance(this).getConfigurationData() != null) {
            Utils.appendStringToFile("reloadDevicesBroadcast", 98);
            Intent intent = new Intent("com.melrotra.apps.tresollos.sdk.RELOAD_DEVICES_INTENT");
            sendBroadcast(intent);
        }

        broadcastServicesStarted();
    }

    /**
     * Undoes startIntentServices. It removes pending runnables from every Handler that was
     * created, unregisters the receiver, stops geofencing and activity tracking, writes the
     * preference flags and broadcasts the stop. A Handler left null because its sensor was
     * disabled is skipped. removeCallbacks drops only posts still waiting, so it does not stop a
     * sensor service that is already started.
     */
    private void stopIntentServices(boolean userDisabledLocation) {
        Utils.appendStringToFile("stopIntentServices", 98);


        if (mHeartBeatHandler != null) {
            Utils.appendStringToFile("stopHeartBeatIntentService", 98);
            mHeartBeatHandler.removeCallbacks(heartBeatRunnable);
        }

        if (mBatteryHandler != null) {
            Utils.appendStringToFile("stopBatteryIntentService", 98);
            mBatteryHandler.removeCallbacks(batteryRunnable);
        }

        if (mWifiHandler != null) {
            Utils.appendStringToFile("stopWifiIntentService", 98);
            mWifiHandler.removeCallbacks(wifiRunnable);
        }

        if (mLocationHandler != null) {
            Utils.appendStringToFile("stopLocationIntentService", 98);
            mLocationHandler.removeCallbacks(locationRunnable);
        }

        if (mAccelerometerHandler != null) {
            Utils.appendStringToFile("stopAccelerometerIntentService", 98);
            mAccelerometerHandler.removeCallbacks(accelerometerRunnable);
        }

        if (mNetworkChangeReceiver != null) {
            Utils.appendStringToFile("unregisterCheckConnectivityReceiver", 98);
            try {
                // unregisterReceiver throws IllegalArgumentException when the receiver is not
                // registered, as on a stop with no earlier start; the catch records the case
                // instead of crashing.
                unregisterReceiver(mNetworkChangeReceiver);
            } catch (IllegalArgumentException e) {
                Utils.appendStringToFile("unregisterCheckConnectivityReceiver", 98);
            }
        }

        Utils.appendStringToFile("stopGeofencing", 98);
        IoTManager.getInstance(this).stopGeofencing();
        Utils.appendStringToFile("stopAcctivityTracking", 98);
        IoTManager.getInstance(this).stopActivityTracking();



        Utils.appendStringToFile("SET SENSORS_RUNNING = false", 98);
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(IoTForegroundService.this);
        prefs.edit().putBoolean("SENSORS_RUNNING", false).apply();

        Utils.appendStringToFile("SET USER_DISABLED_LOCATION = " + (userDisabledLocation ? "true" : "false"), 98);
        SharedPreferences prefs2 = PreferenceManager.getDefaultSharedPreferences(IoTForegroundService.this);
        prefs2.edit().putBoolean("USER_DISABLED_LOCATION", userDisabledLocation).apply();

        //trigger SDK status update
        if (ConfigurationManager.sharedInstance(this).getConfigurationData() != null) {
            Utils.appendStringToFile("reloadDevicesBroadcast", 98);
            Intent intent = new Intent("com.melrotra.apps.tresollos.sdk.RELOAD_DEVICES_INTENT");
            sendBroadcast(intent);
        }

        broadcastServicesStopped();
    }

    /**
     * Plain action-string broadcasts that announce the start or stop to any receiver registered
     * for them.
     */
    private void broadcastServicesStarted() {
        Intent intent = new Intent("USER_STARTED_SERVICES_INTENT");
        sendBroadcast(intent);
    }

    private void broadcastServicesStopped() {
        Intent intent = new Intent("USER_STOPPED_SERVICES_INTENT");
        sendBroadcast(intent);
    }


    /**
     * Each start helper launches one sensor service with startService. startService can throw
     * IllegalStateException when the platform refuses a start from the background. Catching it
     * lets the calling runnable still repost, so the sensor is tried again on its next interval.
     */
    private void startBattery() {
        Utils.appendStringToFile("startBattery", 98);
        Intent batteryIntent = new Intent(this, IoTBatteryIntentService.class);
        try {
            startService(batteryIntent);
        } catch (java.lang.IllegalStateException e) {
            Utils.appendStringToFile("startBattery crashed: " + e.getLocalizedMessage(), 98);
        }
    }

    private void startWifi() {
        Utils.appendStringToFile("startWifi", 98);
        Intent wifiIntent = new Intent(this, IoTWifiIntentService.class);
        try {
            startService(wifiIntent);
        } catch (java.lang.IllegalStateException e) {
            Utils.appendStringToFile("startWifi crashed: " + e.getLocalizedMessage(), 98);
        }
    }

    /**
     * A positive timestamp is sent as the TIMESTAMP extra; 0 or a negative value sends none, which
     * is how locationRunnable calls it.
     */
    private void startLocation(long timestamp) {
        Utils.appendStringToFile("startLocation", 98);
        Intent locationIntent = new Intent(this, IoTGPSIntentService.class);
        if (timestamp > 0) {
            locationIntent.putExtra("TIMESTAMP", timestamp);
        }
        try {
            startService(locationIntent);
        } catch (java.lang.IllegalStateException e) {
            Utils.appendStringToFile("startLocation crashed: " + e.getLocalizedMessage(), 98);
        }
    }


    private void startAccelerometer() {
        Utils.appendStringToFile("startAccelerometer", 98);
        Intent accelerometerIntent = new Intent(this, IoTAccelerometerIntentService.class);
        try {
            startService(accelerometerIntent);
        } catch (java.lang.IllegalStateException e) {
            Utils.appendStringToFile("startAccelerometer crashed: " + e.getLocalizedMessage(), 98);
        }
    }

    private void startHearbeat() {
        Utils.appendStringToFile("startHearbeat", 98);
        Intent heartBeatIntent = new Intent(this, IoTHeartBeatIntentService.class);
        try {
            startService(heartBeatIntent);
        } catch (java.lang.IllegalStateException e) {
            Utils.appendStringToFile("startHearbeat crashed: " + e.getLocalizedMessage(), 98);
        }
    }


    /**
     * Returns the delay in milliseconds, as postDelayed uses it, before a loop's next pass. Known
     * ids start at 300000 ms and take the configured value whenever a sensor configuration exists.
     * For example, with a battery interval of 60000 configured, batteryRunnable reposts every
     * minute.
     */
    private long getRepeatingInterval(int serviceId) {
        //Known services fall back to 5 minutes without configuration
        long interval = 300000l;

        TresOllosConfigurationData configurationData = ConfigurationManager.sharedInstance(this).getConfigurationData();

        switch (serviceId) {
            case BATTERY_SERVICE_ID:
                if (configurationData != null && configurationData.getSensorConfiguration() != null) {
                    interval = configurationData.getSensorConfiguration().getBatteryTimeInterval();
                }
                break;
            case ACCELEROMETER_SERVICE_ID:
                if (configurationData != null && configurationData.getSensorConfiguration() != null) {
                    interval = configurationData.getSensorConfiguration().getUserMovementTimeInterval();
                }
                break;
            case HEARTBEAT_SERVICE_ID:
                if (configurationData != null && configurationData.getSensorConfiguration() != null) {
                    interval = configurationData.getSensorConfiguration().getHeartbeatTimeInterval();
                }
                break;
            case WIFI_SERVICE_ID:
                if (configurationData != null && configurationData.getSensorConfiguration() != null) {
                    interval = configurationData.getSensorConfiguration().getWifiTimeInterval();
                }
                break;
            case GPS_SERVICE_ID:
                if (configurationData != null && configurationData.getSensorConfiguration() != null) {
                    interval = configurationData.getSensorConfiguration().getLocationTimeInterval();
                }
                break;
            default:
                // Unknown ids return 0, which would make a loop repost immediately.
                interval = 0l;
                break;
        }
        return interval;
    }


    /**
     * Runs on every CONNECTIVITY_ACTION broadcast while registered: it recomputes whether the
     * network is missing and rebuilds the notification so the offline suffix appears or
     * disappears.
     */
    private BroadcastReceiver mNetworkChangeReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {

            Utils.appendStringToFile("onReceive NetworkConnectivityChange", 98);
            // The flag is inverted, true when no network is available, so the trace prints False
            // in that case.
            mConnectivityAlertVisible = !NetworkUtils.isNetworkAvailable(IoTForegroundService.this);
            Utils.appendStringToFile("Connectivity? ".concat(mConnectivityAlertVisible ? "False" : "True"), 98);
            updateNotification(getString(R.string.enviar_alerta));
        }
    };

}
