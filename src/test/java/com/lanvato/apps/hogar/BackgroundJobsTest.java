/*
 * Drives the app's background work through Robolectric. Services are built and started by hand,
 * system broadcasts (network, battery, boot, location providers) are sent by helpers, and the
 * play-services results are built as the intents those services would deliver. Outcomes are read
 * back from the requests and JSON state StandInSession recorded, from Robolectric's shadows of
 * started services, broadcasts and notifications, and from the app's preferences and its Triggers
 * table. setUp begins a session before each test and tearDown ends its background tasks; the
 * helpers at the end are shared by all tests.
 */
package com.lanvato.apps.hogar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.ActivityManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.BatteryManager;
import android.os.Looper;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.SystemClock;
import android.view.View;
import android.widget.TextView;

import androidx.preference.PreferenceManager;

import com.google.android.gms.location.ActivityRecognitionResult;
import com.google.android.gms.location.DetectedActivity;
import com.google.android.gms.location.Geofence;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.lanvato.apps.hogar.activity.MainActivity;
import com.lanvato.apps.hogar.activity.MainScreenJobsTest;
import com.melrotra.apps.tresollos.sdk.database.DataBaseManager;
import com.melrotra.apps.tresollos.sdk.intent.IoTAccelerometerIntentService;
import com.melrotra.apps.tresollos.sdk.intent.IoTGPSIntentService;
import com.melrotra.apps.tresollos.sdk.iot.IoTActivityService;
import com.melrotra.apps.tresollos.sdk.iot.IoTGeofencingBroadcastReceiver;
import com.melrotra.apps.tresollos.sdk.iot.IoTGeofencingService;
import com.melrotra.apps.tresollos.sdk.manager.TresOllosManager;
import com.melrotra.apps.tresollos.sdk.model.TresOllosConfigurationData;
import com.melrotra.apps.tresollos.sdk.utils.ConfigurationManager;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.Consumer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowWifiInfo;

/**
 * The foreground sensor service, the heart-beat, the phone's telemetry with its
 * offline queue, geofence transitions, the start after boot and location switched off and on.
 * Services run as Android runs what the app starts; play services (location, geofencing, activity
 * recognition) are hosts, so the test hands in what they would deliver.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h5000dp")
public class BackgroundJobsTest {

    /**
     * Path the phones' measures are posted to; published() and the "nothing published" checks
     * filter requests by it.
     */
    private static final String PUBLISH = "measures/data/publish";

    private Application app;

    @Before
    public void setUp() {
        // begin returns the Application that every helper below works on.
        app = StandInSession.begin();
        com.lanvato.apps.hogar.controller.PagesImpl.stack.add(com.lanvato.apps.hogar.controller.PagesImpl.TARGET_HOME);
        // The gravity kept by the accelerometer service is static and outlives a test, so each
        // test starts from the same zero reading.
        IoTAccelerometerIntentService.setGravityLast(new float[]{0f, 0f, 0f});
    }

    @After
    public void tearDown() {
        // Ends the session's background tasks after every test.
        StandInSession.finishBackgroundTasks();
    }

    // ---- the foreground service ----

    @Test
    public void startRunsTheSensorLoopsAndTheNotificationStopUndoesIt() {
        // A null change keeps the features exactly as the session served them.
        adminWithFeatures(null);

        ServiceController<IoTForegroundService> service = startService(IoTForegroundService.START_FOREGROUND_ACTION);

        Notification shown = notification();
        assertEquals(app.getString(R.string.texto_noti_foreground_service), shown.extras.getString(Notification.EXTRA_TEXT));
        // Two actions: index 0 sends an alert and index 1 stops the service; the stop step below
        // fires actions[1].
        assertEquals(2, shown.actions.length);
        assertEquals(app.getString(R.string.btn_enviar_alerta), shown.actions[0].title.toString());
        assertEquals(app.getString(R.string.detener_foreground_service), shown.actions[1].title.toString());
        // List equality also checks the order: battery first and heart-beat last, five loops in
        // all.
        assertEquals(List.of("IoTBatteryIntentService", "IoTWifiIntentService", "IoTGPSIntentService",
                "IoTAccelerometerIntentService", "IoTHeartBeatIntentService"), startedServices());
        assertTrue(prefs().getBoolean("SENSORS_RUNNING", false));
        assertTrue(broadcasts().contains("USER_STARTED_SERVICES_INTENT"));
        // Geofencing is left on here, so starting also reads the places.
        assertTrue(StandInSession.waitForRequest("GET", "/locations"));

        // Delivers the intent saved in the stop action's PendingIntent, as Android would when the
        // user taps it; start id 2 follows the first start's id 1.
        service.get().onStartCommand(shadowOf(shown.actions[1].actionIntent).getSavedIntent(), 0, 2);

        assertFalse(prefs().getBoolean("SENSORS_RUNNING", true));
        assertTrue(broadcasts().contains("USER_STOPPED_SERVICES_INTENT"));
        assertTrue(shadowOf(service.get()).isStoppedBySelf());
        // Fifteen minutes of main-looper time pass with no service started, so stopping also ended
        // the scheduled repeats.
        idle(Duration.ofMinutes(15));
        assertEquals(List.of(), startedServices());
    }

    @Test
    public void theLoopsFollowTheFeaturesFlagsAndIntervals() {
        // Battery off, Wi-Fi every 60 s and geofencing off; the change is stored before the
        // service starts, so the start reads it.
        adminWithFeatures(conf -> {
            conf.getSensorConfiguration().setBatteryEnabled(false);
            conf.getSensorConfiguration().setWifiTimeInterval(60L);
            conf.getSensorConfiguration().setGeofenceEnabled(false);
        });

        startService(IoTForegroundService.START_FOREGROUND_ACTION);
        assertEquals(List.of("IoTWifiIntentService", "IoTGPSIntentService", "IoTAccelerometerIntentService",
                "IoTHeartBeatIntentService"), startedServices());

        // At 60 s only the Wi-Fi loop has come round again; the list is drained by each
        // startedServices call.
        idle(Duration.ofSeconds(60));
        assertEquals(List.of("IoTWifiIntentService"), startedServices());
        // 60 + 240 = 300 s: by then the other loops are due too, while the battery loop, switched
        // off, never starts.
        idle(Duration.ofSeconds(240));
        List<String> atFiveMinutes = startedServices();
        assertTrue(atFiveMinutes.toString(), atFiveMinutes.containsAll(List.of("IoTWifiIntentService",
                "IoTGPSIntentService", "IoTAccelerometerIntentService", "IoTHeartBeatIntentService")));
        assertFalse(atFiveMinutes.contains("IoTBatteryIntentService"));
        // Gives any late work 300 ms to show; with geofencing off no place read must appear.
        StandInSession.settle(300);
        assertTrue(StandInSession.requests("GET", "/locations").isEmpty());
    }

    @Test
    public void aStickyRestartStartsLikeStartRefreshReadsThePlacesAgainAndStopEndsIt() {
        adminWithFeatures(null);
        // Built with a null intent so onStartCommand can receive null with START_FLAG_REDELIVERY,
        // as after a restart by the system.
        ServiceController<IoTForegroundService> service = Robolectric.buildService(IoTForegroundService.class, null);
        service.create();
        service.get().onStartCommand(null, Service.START_FLAG_REDELIVERY, 1);
        idle(Duration.ZERO);
        // Five loops, the same as a START_FOREGROUND_ACTION start: battery, Wi-Fi, GPS,
        // accelerometer and heart-beat.
        assertEquals(5, startedServices().size());
        assertTrue(StandInSession.waitForRequest("GET", "/locations"));

        // The refresh action reads the places a second time but starts no loop; startedServices()
        // was drained above, so an empty list means nothing new started.
        service.get().onStartCommand(new Intent(app, IoTForegroundService.class)
                .setAction(IoTForegroundService.REFRESH_GEOFENCES_FOREGROUND_ACTION), 0, 2);

        // Polled with waitFor rather than checked once, until the second place read is recorded.
        assertTrue(StandInSession.waitFor(() -> StandInSession.requests("GET", "/locations").size() == 2));
        assertEquals(List.of(), startedServices());

        service.get().onStartCommand(new Intent(app, IoTForegroundService.class)
                .setAction(IoTForegroundService.STOP_FOREGROUND_ACTION), 0, 3);
        assertTrue(shadowOf(service.get()).isStoppedBySelf());
        assertFalse(prefs().getBoolean("SENSORS_RUNNING", true));
    }

    @Test
    public void withoutNetworkTheNotificationSaysSo() {
        adminWithFeatures(conf -> conf.getSensorConfiguration().setGeofenceEnabled(false));
        startService(IoTForegroundService.START_FOREGROUND_ACTION);
        String text = app.getString(R.string.texto_noti_foreground_service);

        // network(false) broadcasts CONNECTIVITY_ACTION; the notification text gains " - " and the
        // sin_conexion string, and drops it again when the network returns.
        network(false);
        assertEquals(text + " - " + app.getString(R.string.sin_conexion), notification().extras.getString(Notification.EXTRA_TEXT));

        network(true);
        assertEquals(text, notification().extras.getString(Notification.EXTRA_TEXT));
    }

    // ---- heart-beat ----

    @Test
    public void theServiceLoopSendsTheHeartBeat() {
        adminWithFeatures(conf -> conf.getSensorConfiguration().setGeofenceEnabled(false));
        startService(IoTForegroundService.START_FOREGROUND_ACTION);
        // The loop only starts the heart-beat service; runService then runs it the way Android
        // would.
        assertTrue(startedServices().contains("IoTHeartBeatIntentService"));

        runService(new Intent(app, com.melrotra.apps.tresollos.sdk.intent.IoTHeartBeatIntentService.class));

        assertTrue(StandInSession.waitForRequest("POST", "/heartbeat"));
        // The first recorded heart-beat carries the admin's uuid and a non-empty appId, and no
        // measure is published with it.
        JsonObject beat = StandInSession.state().getAsJsonArray("heartbeats").get(0).getAsJsonObject();
        assertEquals(StandInSession.ADMIN_UUID, beat.get("uuid").getAsString());
        assertFalse(beat.get("appId").getAsString().isEmpty());
        assertTrue(StandInSession.requests("POST", PUBLISH).isEmpty());
        // After five more minutes the loop has started the heart-beat again.
        idle(Duration.ofMinutes(5));
        assertTrue(startedServices().contains("IoTHeartBeatIntentService"));
    }

    // ---- telemetry ----

    @Test
    public void theAdminPhonesTelemetryReachesTheHub() {
        adminWithFeatures(null);
        // The SSID set here is the value expected later in the item status.
        wifi("CasaRuaNova-5G");
        battery(42);

        // Each reading is awaited before the next one runs, so published() order is the send
        // order: Wi-Fi, battery, movement, activity.
        runService(intentFor("IoTWifiIntentService"));
        assertTrue(StandInSession.waitFor(() -> published().size() == 1));
        runService(intentFor("IoTBatteryIntentService"));
        assertTrue(StandInSession.waitFor(() -> published().size() == 2));
        moveThePhone();
        assertTrue(StandInSession.waitFor(() -> published().size() == 3));
        // Taken before the activity runs; the GPS intent started afterwards must carry a TIMESTAMP
        // no earlier than this.
        long detected = System.currentTimeMillis();
        // WALKING at 70 against STILL at 20: the published type is UserMovementStatus and the
        // hub's item status records ON_FOOT.
        runService(activity(DetectedActivity.WALKING, 70, DetectedActivity.STILL, 20));
        assertTrue(StandInSession.waitFor(() -> published().size() == 4));

        assertEquals(List.of("WifiConnection", "BatteryLevel", "MobileMovement", "UserMovementStatus"), types(published()));
        // Admin measures go to the publish path with hubId 1001 in the query.
        assertEquals("1001", StandInSession.requests("POST", PUBLISH).get(0).getAsJsonObject("query").get("hubId").getAsString());
        assertEquals("True", value(published().get(2), "MobileMovement"));
        // Device 6001 is the item-status record that the admin phone's readings update here.
        JsonObject status = itemStatus("6001");
        assertEquals("CasaRuaNova-5G", status.get("wifi").getAsString());
        assertEquals(42, status.get("batteryLevel").getAsInt());
        assertEquals("ON_FOOT", status.get("movementStatus").getAsString());
        // after an activity, the phone's location is asked for, dated when the activity came
        Intent gps = shadowOf(app).getNextStartedService();
        assertEquals(IoTGPSIntentService.class.getName(), gps.getComponent().getClassName());
        assertTrue(gps.getLongExtra("TIMESTAMP", 0) >= detected);
    }

    @Test
    public void theCompanionsTelemetryGoesThroughTheCompanionService() {
        // A companion's readings are posted to /sensors/data with sensorId 3102 rather than to the
        // publish path, and update item status 6002.
        StandInSession.activateCompanion();
        battery(64);

        runService(intentFor("IoTBatteryIntentService"));

        assertTrue(StandInSession.waitForRequest("POST", "/sensors/data"));
        JsonObject sent = body(StandInSession.requests("POST", "/sensors/data").get(0));
        assertEquals("3102", sent.get("sensorId").getAsString());
        // Measure values are strings, so battery 64 arrives as "64".
        assertEquals("64", value(sent, "BatteryLevel"));
        assertEquals(64, itemStatus("6002").get("batteryLevel").getAsInt());
        assertTrue(StandInSession.requests("POST", PUBLISH).isEmpty());
    }

    @Test
    public void withoutNetworkTelemetryWaitsAndGoesOutInOrderWhenItReturns() {
        adminWithFeatures(null);
        wifi("CasaRuaNova");
        battery(30);
        // With the network down, each reading lands in the Triggers table; waiting for counts 1, 2
        // and 3 in turn fixes the stored order.
        network(false);

        runService(intentFor("IoTWifiIntentService"));
        waitForStored(1);
        moveThePhone();
        waitForStored(2);
        runService(intentFor("IoTBatteryIntentService"));
        waitForStored(3);
        assertTrue(StandInSession.requests("POST", PUBLISH).isEmpty());

        network(true);
        // After the network is back a heart-beat runs; the three stored readings are then
        // published in stored order (Wi-Fi, movement, battery) and the table ends empty.
        runService(intentFor("IoTHeartBeatIntentService"));

        assertTrue(StandInSession.waitFor(() -> published().size() == 3));
        List<JsonObject> sent = published();
        assertEquals(List.of("WifiConnection", "MobileMovement", "BatteryLevel"), types(sent));
        assertEquals("True", value(sent.get(0), "WifiConnectionStatus"));
        assertEquals("CasaRuaNova", value(sent.get(0), "SSID"));
        assertEquals("True", value(sent.get(1), "MobileMovement"));
        assertEquals("30", value(sent.get(2), "BatteryLevel"));
        assertEquals(0, stored());
    }

    @Test
    public void readingsThatDidNotChangeAreNotSentAgain() {
        adminWithFeatures(null);
        wifi("CasaRuaNova");
        battery(55);

        // Two identical rounds of Wi-Fi, battery and IN_VEHICLE at 80 against STILL at 10; only
        // the first round's three readings are published.
        for (int i = 0; i < 2; i++) {
            runService(intentFor("IoTWifiIntentService"));
            runService(intentFor("IoTBatteryIntentService"));
            runService(activity(DetectedActivity.IN_VEHICLE, 80, DetectedActivity.STILL, 10));
        }
        // an activity with no clear majority is dropped
        runService(activity(DetectedActivity.WALKING, 50, DetectedActivity.IN_VEHICLE, 50));

        // After three posts, another 1000 ms of settling would let a late fourth post show before
        // the types are checked; the tied 50/50 activity adds nothing.
        assertTrue(StandInSession.waitFor(() -> published().size() == 3));
        StandInSession.settle(1000);
        assertEquals(List.of("WifiConnection", "BatteryLevel", "UserMovementStatus"), types(published()));
        assertEquals("IN_VEHICLE", value(published().get(2), "UserMovementStatus"));
    }

    // ---- geofence transitions ----

    @Test
    public void enterDwellAndExitOfThePlacesReachTheHub() throws Exception {
        adminWithFeatures(null);
        startService(IoTForegroundService.START_FOREGROUND_ACTION);
        // The list is null until the geofencing service has registered the places; the ids keep
        // the order of the places 7001, 7002, 7003, and index 1 is 7002.
        assertTrue(StandInSession.waitFor(() -> registeredGeofences() != null));
        List<Geofence> geofences = registeredGeofences();
        List<String> ids = new ArrayList<>();
        for (Geofence g : geofences) {
            ids.add(g.getRequestId());
        }
        assertEquals(List.of("7001", "7002", "7003"), ids);
        Geofence school = geofences.get(1);

        // On enter the last geofence id 7002 is kept in LAST_MEASSURES; after the exit it is
        // removed and the item status geofenceId is 0.
        geofenceEvent(Geofence.GEOFENCE_TRANSITION_ENTER, school);
        assertTrue(StandInSession.waitFor(() -> published().size() == 1));
        assertEquals("7002", lastMeasures().getString("LAST_GEOFENCE_ID", null));
        geofenceEvent(Geofence.GEOFENCE_TRANSITION_DWELL, school);
        assertTrue(StandInSession.waitFor(() -> published().size() == 2));
        geofenceEvent(Geofence.GEOFENCE_TRANSITION_EXIT, school);
        assertTrue(StandInSession.waitFor(() -> published().size() == 3));

        JsonObject enter = published().get(0);
        assertEquals("GeofenceEvent", enter.get("type").getAsString());
        assertEquals("7002", value(enter, "Geofence"));
        assertEquals("SCHOOL", value(enter, "Type"));
        assertEquals(List.of("Enter", "Dwell", "Exit"), List.of(value(enter, "Action"),
                value(published().get(1), "Action"), value(published().get(2), "Action")));
        // The hub's event list holds one text for each of arrival, stay and departure, each with
        // the user's alias and the place name.
        String events = StandInSession.state().getAsJsonObject("hubs").getAsJsonObject("1001").getAsJsonArray("events").toString();
        assertTrue(events.contains("Ana ha llegado a Colegio"));
        assertTrue(events.contains("Ana sigue en Colegio"));
        assertTrue(events.contains("Ana ha salido de Colegio"));
        assertNull(lastMeasures().getString("LAST_GEOFENCE_ID", null));
        assertEquals(0, itemStatus("6001").get("geofenceId").getAsInt());
    }

    @Test
    public void whenGeofencingIsNotAvailableThePlacesAreRegisteredAgainOnReconnection() {
        adminWithFeatures(null);
        // The error intent carries code 1000 under gms_error_code, handed to the receiver
        // directly.
        Intent error = new Intent(app, IoTGeofencingBroadcastReceiver.class).putExtra("gms_error_code", 1000);

        new IoTGeofencingBroadcastReceiver().onReceive(app, error);
        network(false);
        // While offline, 200 ms pass with no place read; only once the network returns are the
        // places read again, with nothing published.
        StandInSession.settle(200);
        assertTrue(StandInSession.requests("GET", "/locations").isEmpty());
        network(true);

        assertTrue(StandInSession.waitForRequest("GET", "/locations"));
        assertTrue(published().isEmpty());
    }

    // ---- boot ----

    @Test
    public void afterBootTheSensorServiceStartsWhenSharing() {
        StandInSession.signInAdmin();
        share(true);

        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        // idle(Duration.ZERO) runs the main-thread work the boot broadcast posted before the
        // started services are checked.
        idle(Duration.ZERO);

        Intent start = shadowOf(app).getNextStartedService();
        assertEquals(IoTForegroundService.class.getName(), start.getComponent().getClassName());
        assertEquals(IoTForegroundService.START_FOREGROUND_ACTION, start.getAction());
    }

    @Test
    public void afterBootNothingStartsForAnAdminWhoDoesNotShareOrWhenTheSensorsWereStopped() {
        // Two cases must start nothing: an admin who does not share, and a companion whose
        // SENSORS_RUNNING is false.
        StandInSession.signInAdmin();
        share(false);
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        idle(Duration.ZERO);
        assertNull(shadowOf(app).getNextStartedService());

        StandInSession.activateCompanion();
        prefs().edit().putBoolean("SENSORS_RUNNING", false).apply();
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        idle(Duration.ZERO);
        assertNull(shadowOf(app).getNextStartedService());
    }

    // ---- location switched off and on ----

    @Test
    public void switchingLocationOffStopsTheServiceWithABannerAndOnStartsItAgain() {
        StandInSession.installAuthenticator(StandInSession.NIF, StandInSession.ADMIN_TOKEN);
        StandInSession.signInAdmin();
        share(true);
        MainActivity activity = MainScreenJobsTest.startMain();
        ServiceController<IoTForegroundService> service = startService(IoTForegroundService.START_FOREGROUND_ACTION);
        // ActivityManager is made to report the service as running to match the started
        // controller; after the stop it reports none.
        serviceRunning(true);
        View banner = activity.findViewById(R.id.serviceAlertsView);
        assertEquals(View.GONE, banner.getVisibility());

        // Both providers go off and PROVIDERS_CHANGED is broadcast: the banner shows
        // user_disabled_location and a USER_DISABLED_LOCATION_ACTION start is queued, which the
        // test hands to the running service.
        locationProviders(false);

        assertEquals(View.VISIBLE, banner.getVisibility());
        assertEquals(app.getString(R.string.user_disabled_location), bannerText(activity));
        Intent stop = nextStarted(IoTForegroundService.USER_DISABLED_LOCATION_ACTION);
        service.get().onStartCommand(stop, 0, 2);
        serviceRunning(false);
        assertTrue(prefs().getBoolean("USER_DISABLED_LOCATION", false));
        assertFalse(prefs().getBoolean("SENSORS_RUNNING", true));
        assertEquals(app.getString(R.string.user_disabled_location), bannerText(activity));

        // With providers back on, the banner shows user_stopped_services until the queued start
        // runs in a freshly built service; then the banner hides and USER_DISABLED_LOCATION is
        // false.
        locationProviders(true);

        assertEquals(app.getString(R.string.user_stopped_services), bannerText(activity));
        Intent start = nextStarted(IoTForegroundService.START_FOREGROUND_ACTION);
        service = Robolectric.buildService(IoTForegroundService.class, start);
        service.create().startCommand(0, 3);
        idle(Duration.ZERO);
        assertEquals(View.GONE, banner.getVisibility());
        assertFalse(prefs().getBoolean("USER_DISABLED_LOCATION", true));
    }

    @Test
    public void theStoppedServicesBannerStartsTheServiceAgain() {
        StandInSession.installAuthenticator(StandInSession.NIF, StandInSession.ADMIN_TOKEN);
        StandInSession.signInAdmin();
        // SENSORS_RUNNING false before the main screen opens gives the stopped-services banner.
        prefs().edit().putBoolean("SENSORS_RUNNING", false).apply();
        MainActivity activity = MainScreenJobsTest.startMain();
        assertEquals(app.getString(R.string.user_stopped_services), bannerText(activity));
        // Drains what opening the screen started, so the start found after the click comes from
        // the click.
        startedServices();

        activity.findViewById(R.id.textViewMessage).performClick();

        assertNotNull(nextStarted(IoTForegroundService.START_FOREGROUND_ACTION));
    }

    // ---- helpers ----

    /** An admin who shares their data, with the features the stand-in serves (optionally changed). */
    private void adminWithFeatures(Consumer<TresOllosConfigurationData> change) {
        StandInSession.signInAdmin();
        share(true);
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACTIVITY_RECOGNITION);
        // Null callback; the configuration holds TresOllosVersions only once the features have
        // been read, which is what the wait checks.
        TresOllosManager.sharedInstance().startReadingSensors(app, null);
        assertTrue(StandInSession.waitFor(() -> conf().getSensorConfiguration().getTresOllosVersions() != null));
        // The change is applied to the stored configuration after the features are read and
        // written back, so the service sees both.
        if (change != null) {
            TresOllosConfigurationData data = conf();
            change.accept(data);
            ConfigurationManager.sharedInstance(app).setConfigurationData(data);
        }
    }

    private void share(boolean sharing) {
        // Reads the whole configuration, changes the sharing flag and writes it all back.
        TresOllosConfigurationData data = conf();
        data.setSharingSensorData(sharing);
        ConfigurationManager.sharedInstance(app).setConfigurationData(data);
    }

    private TresOllosConfigurationData conf() {
        return ConfigurationManager.sharedInstance(app).getConfigurationData();
    }

    private SharedPreferences prefs() {
        return PreferenceManager.getDefaultSharedPreferences(app);
    }

    private SharedPreferences lastMeasures() {
        // Private preferences file where the app keeps last measures such as LAST_GEOFENCE_ID.
        return app.getSharedPreferences("LAST_MEASSURES", Context.MODE_PRIVATE);
    }

    private ServiceController<IoTForegroundService> startService(String action) {
        ServiceController<IoTForegroundService> controller = Robolectric.buildService(IoTForegroundService.class,
                new Intent(app, IoTForegroundService.class).setAction(action));
        // Start id 1; idle(Duration.ZERO) then runs what the start posted to the main looper.
        controller.create().startCommand(0, 1);
        idle(Duration.ZERO);
        return controller;
    }

    /** Android runs a service the app started (an IntentService does its work on its own thread). */
    @SuppressWarnings("unchecked")
    private void runService(Intent intent) {
        try {
            // The class comes from the intent's component name; an unknown name becomes an
            // AssertionError.
            Class<? extends Service> type = (Class<? extends Service>) Class.forName(intent.getComponent().getClassName());
            Robolectric.buildService(type, intent).create().startCommand(0, 1);
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
        // Each run ends with StandInSession.settle(300) before the test goes on.
        StandInSession.settle(300);
    }

    private Intent intentFor(String sdkIntentService) {
        // Explicit intent by simple class name in the SDK intent package, e.g.
        // "IoTWifiIntentService".
        return new Intent().setComponent(new ComponentName(app, "com.melrotra.apps.tresollos.sdk.intent." + sdkIntentService));
    }

    /** The simple names of the services started since the last call. */
    private List<String> startedServices() {
        List<String> names = new ArrayList<>();
        Intent i;
        // getNextStartedService removes each intent it returns, so a call lists only the starts
        // since the last; the name keeps what follows the last dot.
        while ((i = shadowOf(app).getNextStartedService()) != null) {
            String name = i.getComponent().getClassName();
            names.add(name.substring(name.lastIndexOf('.') + 1));
        }
        return names;
    }

    /** The next started service with that action (others started on the way are skipped). */
    private Intent nextStarted(String action) {
        Intent i;
        // Starts before the match are consumed and lost; an empty queue with no match fails with
        // AssertionError.
        while ((i = shadowOf(app).getNextStartedService()) != null) {
            if (action.equals(i.getAction())) {
                return i;
            }
        }
        throw new AssertionError("no service started with " + action);
    }

    private List<String> broadcasts() {
        List<String> actions = new ArrayList<>();
        for (Intent b : shadowOf(app).getBroadcastIntents()) {
            actions.add(b.getAction());
        }
        return actions;
    }

    private Notification notification() {
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // The notification posted under the foreground service's id.
        return shadowOf(nm).getNotification(IoTForegroundService.FOREGROUND_NOTIFICATION_ID);
    }

    private static void idle(Duration d) {
        // idleFor advances the paused main looper's clock by d and runs the tasks due;
        // Duration.ZERO runs only what is due now.
        shadowOf(Looper.getMainLooper()).idleFor(d);
    }

    private void network(boolean up) {
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Wi-Fi follows up, mobile is always disconnected; a null active network is what
        // NetworkUtils.isNetworkAvailable reads as no network.
        NetworkInfo wifi = ShadowNetworkInfo.newInstance(up ? NetworkInfo.DetailedState.CONNECTED : NetworkInfo.DetailedState.DISCONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, up ? NetworkInfo.State.CONNECTED : NetworkInfo.State.DISCONNECTED);
        NetworkInfo mobile = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
                ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.DISCONNECTED);
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, wifi);
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, mobile);
        shadowOf(cm).setActiveNetworkInfo(up ? wifi : null);
        // The connectivity broadcast lets registered receivers react to the change.
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        idle(Duration.ZERO);
    }

    private void wifi(String ssid) {
        WifiManager wm = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
        wm.setWifiEnabled(true);
        WifiInfo info = ShadowWifiInfo.newInstance();
        shadowOf(info).setSSID(ssid);
        // Fixed link details (BSSID, RSSI -58, 5180 MHz, 433 Mbps, network id 4); the tests check
        // only the SSID.
        shadowOf(info).setBSSID("a4:2b:b0:11:22:33");
        shadowOf(info).setRssi(-58);
        shadowOf(info).setFrequency(5180);
        shadowOf(info).setLinkSpeed(433);
        shadowOf(info).setNetworkId(4);
        shadowOf(wm).setConnectionInfo(info);
    }

    /** The system's sticky battery broadcast. */
    private void battery(int percent) {
        // Scale 100 makes the level equal the percent, e.g. 42 of 100.
        app.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_LEVEL, percent)
                .putExtra(BatteryManager.EXTRA_SCALE, 100)
                .putExtra(BatteryManager.EXTRA_STATUS, BatteryManager.BATTERY_STATUS_DISCHARGING));
    }

    /** The movement service takes one accelerometer reading: the phone has moved. */
    private void moveThePhone() {
        SensorManager sm = (SensorManager) app.getSystemService(Context.SENSOR_SERVICE);
        Sensor accelerometer = sm.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        // The shadow manager may have no accelerometer, so one is added before the service looks
        // it up.
        if (accelerometer == null) {
            accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
            shadowOf(sm).addSensor(accelerometer);
        }
        runService(intentFor("IoTAccelerometerIntentService"));
        // The event is sent only after the service has registered its listener; sent earlier it
        // would reach no one.
        assertTrue(StandInSession.waitFor(() -> !shadowOf(sm).getListeners().isEmpty()));
        shadowOf(sm).sendSensorEventToListeners(SensorEventBuilder.newBuilder()
                .setSensor(accelerometer).setValues(new float[]{0.4f, 2.1f, 9.6f}).setTimestamp(SystemClock.elapsedRealtimeNanos()).build());
    }

    /** What activity recognition hands the activity service: the detected activities and their confidence. */
    private Intent activity(int type, int confidence, int otherType, int otherConfidence) {
        // Two detected activities with their confidences, timed now; the result goes under the
        // extra key the activity service reads.
        ActivityRecognitionResult result = new ActivityRecognitionResult(Arrays.asList(
                new DetectedActivity(type, confidence), new DetectedActivity(otherType, otherConfidence)),
                System.currentTimeMillis(), SystemClock.elapsedRealtime());
        return new Intent(app, IoTActivityService.class)
                .putExtra("com.google.android.location.internal.EXTRA_ACTIVITY_RESULT", result);
    }

    /** The geofences the app handed to the geofencing service, built from the stand-in's places. */
    @SuppressWarnings("unchecked")
    private static List<Geofence> registeredGeofences() {
        try {
            // The listener is a static field, null until the places are registered; its mGeofences
            // list holds what was handed over.
            Field listener = IoTGeofencingService.class.getDeclaredField("mAPIClientListener");
            listener.setAccessible(true);
            Object l = listener.get(null);
            if (l == null) {
                return null;
            }
            Field geofences = l.getClass().getDeclaredField("mGeofences");
            geofences.setAccessible(true);
            return (List<Geofence>) geofences.get(l);
        } catch (ReflectiveOperationException e) {
            // Any reflection failure, such as a renamed field, becomes an AssertionError.
            throw new AssertionError(e);
        }
    }

    /** What the geofencing service fires at the app's receiver on a transition. */
    private void geofenceEvent(int transition, Geofence geofence) {
        ArrayList<byte[]> triggering = new ArrayList<>();
        // Each triggering geofence is parcelled and marshalled to bytes, the form the
        // geofence_list extra carries; the receiver is then called directly.
        Parcel p = Parcel.obtain();
        ((Parcelable) geofence).writeToParcel(p, 0);
        triggering.add(p.marshall());
        p.recycle();
        Intent intent = new Intent(app, IoTGeofencingBroadcastReceiver.class)
                .putExtra("com.google.android.location.intent.extra.transition", transition)
                .putExtra("com.google.android.location.intent.extra.geofence_list", triggering);
        new IoTGeofencingBroadcastReceiver().onReceive(app, intent);
    }

    private void locationProviders(boolean on) {
        LocationManager lm = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        // Both GPS and network providers change together before PROVIDERS_CHANGED is broadcast.
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, on);
        shadowOf(lm).setProviderEnabled(LocationManager.NETWORK_PROVIDER, on);
        app.sendBroadcast(new Intent(LocationManager.PROVIDERS_CHANGED_ACTION));
        idle(Duration.ZERO);
    }

    /** What ActivityManager reports of the app's running services. */
    private void serviceRunning(boolean running) {
        ActivityManager am = (ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningServiceInfo> services = new ArrayList<>();
        if (running) {
            ActivityManager.RunningServiceInfo info = new ActivityManager.RunningServiceInfo();
            info.service = new ComponentName(app, IoTForegroundService.class);
            services.add(info);
        }
        // Replaces the reported list; with running false it is empty.
        shadowOf(am).setServices(services);
    }

    private static String bannerText(MainActivity activity) {
        return ((TextView) activity.findViewById(R.id.serviceAlertsView).findViewById(R.id.textViewMessage)).getText().toString();
    }

    /** The measures the stand-in received from the phones, in order. */
    private static List<JsonObject> published() {
        List<JsonObject> bodies = new ArrayList<>();
        for (JsonObject r : StandInSession.requests("POST", PUBLISH)) {
            bodies.add(body(r));
        }
        return bodies;
    }

    private static JsonObject body(JsonObject request) {
        // The recorded body is a JSON string, parsed again into an object.
        return JsonParser.parseString(request.get("body").getAsString()).getAsJsonObject();
    }

    private static List<String> types(List<JsonObject> bodies) {
        List<String> types = new ArrayList<>();
        for (JsonObject b : bodies) {
            types.add(b.get("type").getAsString());
        }
        return types;
    }

    private static String value(JsonObject body, String name) {
        // Returns the value of the first entry with that name, or null when none matches.
        for (JsonElement v : body.getAsJsonArray("values")) {
            if (name.equals(v.getAsJsonObject().get("name").getAsString())) {
                return v.getAsJsonObject().get("value").getAsString();
            }
        }
        return null;
    }

    private static JsonObject itemStatus(String deviceId) {
        // Reads hubs, then the session's HUB, then itemStatus, then the device's record.
        return StandInSession.state().getAsJsonObject("hubs").getAsJsonObject(StandInSession.HUB)
                .getAsJsonObject("itemStatus").getAsJsonObject(deviceId);
    }

    /** The triggers waiting in the offline queue (read without taking them). */
    private int stored() {
        // Counts the rows without removing them; try-with-resources closes the cursor.
        try (android.database.Cursor c = DataBaseManager.sharedInstance(app).getReadableDatabase()
                .rawQuery("SELECT COUNT(*) FROM Triggers", null)) {
            c.moveToFirst();
            return c.getInt(0);
        }
    }

    private void waitForStored(int count) {
        // Polls until the table holds exactly count rows; assertTrue fails if that never happens.
        assertTrue(StandInSession.waitFor(() -> stored() == count));
    }
}
