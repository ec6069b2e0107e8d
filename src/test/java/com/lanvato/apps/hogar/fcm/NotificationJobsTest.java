/*
 * Hands FCM payloads to MyFcmListenerService as RemoteMessage bundles and checks what follows.
 * Push text is posted as one notification and cleared by a tap or a dismissal, command keys start
 * services or call the backend, and onNewToken stores and registers a token. deliver builds a new
 * service for each message and settles afterwards. Results are read back from the shadow
 * NotificationManager, the queue of started intents, the default shared preferences and
 * StandInSession's state. Each test begins a new session, whose Application is kept in app, and
 * tearDown finishes the session's background tasks.
 */
package com.lanvato.apps.hogar.fcm;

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
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.SystemClock;

import androidx.preference.PreferenceManager;

import com.google.firebase.messaging.RemoteMessage;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.lanvato.apps.hogar.IoTForegroundService;
import com.lanvato.apps.hogar.R;
import com.lanvato.apps.hogar.StandInSession;
import com.lanvato.apps.hogar.activity.MainActivity;
import com.lanvato.apps.hogar.activity.MainScreenJobsTest;
import com.lanvato.apps.hogar.activity.StartupActivity;
import com.lanvato.apps.hogar.controller.PagesImpl;
import com.melrotra.apps.tresollos.sdk.intent.IoTGPSIntentService;
import com.melrotra.apps.tresollos.sdk.intent.IoTHeartBeatIntentService;

import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * A push notification posted, opened and dismissed, and the remote commands and
 * token refresh that arrive over FCM, handed to MyFcmListenerService as Firebase would.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h5000dp")
public class NotificationJobsTest {

    /**
     * The Application returned by StandInSession.begin. It is used for shadow lookups, system
     * services and preferences.
     */
    private Application app;

    @Before
    public void setUp() {
        app = StandInSession.begin();
        // A new process starts PagesImpl's tag stack with "home".
        PagesImpl.stack.add(PagesImpl.TARGET_HOME);
    }

    @After
    public void tearDown() {
        StandInSession.finishBackgroundTasks();
    }

    // ---- push notification ----

    @Test
    public void pushIsPostedTapOpensStartupAndClearsIt() throws Exception {
        StandInSession.signInAdmin();

        // Two pushes share one notification id. The text lists the messages newest first, joined
        // by a newline, as the assertion below shows.
        deliver("message", "Puerta principal abierta");
        deliver("message", "Movimiento en el salón");

        Notification n = posted();
        assertNotNull(n);
        assertEquals("Movimiento en el salón\nPuerta principal abierta",
                n.extras.getCharSequence(Notification.EXTRA_TEXT).toString());

        // Sending contentIntent records a start of StartupActivity. Robolectric only records it,
        // so the test builds that activity itself from the recorded intent.
        n.contentIntent.send();
        Intent tap = shadowOf(app).getNextStartedActivity();
        assertEquals(StartupActivity.class.getName(), tap.getComponent().getClassName());
        StartupActivity startup = Robolectric.buildActivity(StartupActivity.class, tap).setup().get();

        // Opening StartupActivity removes the notification and leaves NOTIFICATION_CONTENT as ""
        // rather than absent, then forwards to MainActivity.
        assertNull(posted());
        assertEquals("", content());
        assertEquals(MainActivity.class.getName(),
                shadowOf(startup).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void dismissingThePushReachesTheDeleteReceiverAndTheNextPushStartsAfresh() throws Exception {
        StandInSession.signInAdmin();
        deliver("message", "Puerta principal abierta");

        // Firing the deleteIntent empties the stored content. The next push therefore shows only
        // its own text, with nothing carried over.
        posted().deleteIntent.send();
        StandInSession.settle(100);
        assertEquals("", content());

        deliver("message", "Humo en la cocina");
        assertEquals("Humo en la cocina", posted().extras.getCharSequence(Notification.EXTRA_TEXT).toString());
    }

    @Test
    public void withoutASignedInUserPushesAndCommandsAreDropped() {
        // With no signed-in user, none of the three payloads has any effect. NOTIFICATION_CONTENT
        // is never written (null, not ""), no service is started, and no credentials GET appears
        // even after settling.
        deliver("message", "Puerta principal abierta");
        deliver("command", "RefreshMqttCredentials");
        deliver("command", "WakeUpHeartbeat");

        assertNull(posted());
        assertNull(content());
        assertNull(shadowOf(app).getNextStartedService());
        StandInSession.settle(300);
        assertTrue(StandInSession.requests("GET", "devices/credentials").isEmpty());
    }

    @Test
    public void pushRefreshesTheEventsOfTheVisibleHome() throws Exception {
        MainActivity main = MainScreenJobsTest.startAsAdmin();
        // an event the hub records (what makes the backend send the push)
        StandInSession.hubMeasure("3001", "DoorWindowStatus.DoorWindowStatus", "True", "Apertura forzada de la puerta");
        // The home's events show the hub's messages in lower case.
        assertFalse(MainScreenJobsTest.texts(main.findViewById(R.id.listItems)).contains("apertura forzada de la puerta"));

        // The list did not show this event after the hub recorded it. It must appear once the push
        // has been handled while the home is on screen.
        deliver("message", "Apertura forzada de la puerta");

        assertTrue(StandInSession.waitFor(() -> MainScreenJobsTest.texts(main.findViewById(R.id.listItems))
                .contains("apertura forzada de la puerta")));
    }

    // ---- remote commands and token refresh ----

    @Test
    public void getLocationCommandSendsTheCurrentFixToTheHub() {
        StandInSession.signInAdmin();
        // The GPS service needs the fine-location permission, an enabled GPS provider and a last
        // known fix. The fix carries the current wall-clock time and elapsed-realtime nanos.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        LocationManager lm = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(42.8782);
        fix.setLongitude(-8.5448);
        fix.setAccuracy(12f);
        fix.setTime(System.currentTimeMillis());
        fix.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(lm).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);

        // The time is captured before delivery, so the TIMESTAMP extra of the started GPS intent
        // must be at or after it.
        long asked = System.currentTimeMillis();
        deliver("command", "GetLocation");

        Intent gps = shadowOf(app).getNextStartedService();
        assertEquals(IoTGPSIntentService.class.getName(), gps.getComponent().getClassName());
        assertTrue(gps.getLongExtra("TIMESTAMP", 0) >= asked);
        // Robolectric records started services without running them, so the test creates the
        // service and calls startCommand with the recorded intent. After that the publish request
        // reaches the hub.
        Robolectric.buildService(IoTGPSIntentService.class, gps).create().startCommand(0, 1);
        assertTrue(StandInSession.waitForRequest("POST", "measures/data/publish"));
        String body = StandInSession.requests("POST", "measures/data/publish").get(0).get("body").getAsString();
        // The body is passed as the failure message, so a mismatch shows what was actually
        // published.
        assertTrue(body, body.contains("42.8782") && body.contains("-8.5448"));
    }

    @Test
    public void refreshGeofencesCommandSendsTheRefreshToTheForegroundService() {
        StandInSession.signInAdmin();

        // RefreshGeofences starts no work of its own here. It only sends IoTForegroundService an
        // intent carrying REFRESH_GEOFENCES_FOREGROUND_ACTION.
        deliver("command", "RefreshGeofences");

        Intent refresh = shadowOf(app).getNextStartedService();
        assertEquals(IoTForegroundService.class.getName(), refresh.getComponent().getClassName());
        assertEquals(IoTForegroundService.REFRESH_GEOFENCES_FOREGROUND_ACTION, refresh.getAction());
    }

    @Test
    public void refreshMqttCredentialsCommandStoresTheCredentialsOfThisPhone() {
        StandInSession.signInAdmin();

        // The credentials are fetched for deviceId 6001. The user is stored as "device-6001", and
        // the password must equal the one StandInSession holds for that device.
        deliver("command", "RefreshMqttCredentials");

        assertTrue(StandInSession.waitFor(() -> "device-6001".equals(pref("user_mqtt"))));
        assertEquals("6001", StandInSession.requests("GET", "devices/credentials").get(0)
                .getAsJsonObject("query").get("deviceId").getAsString());
        assertTrue(StandInSession.waitFor(() -> pref("password_mqtt") != null));
        assertEquals(mqttPassword("6001"), pref("password_mqtt"));
    }

    @Test
    public void wakeUpStartsTheStoppedServiceOnceAMinuteAndNotWhenTheUserStoppedIt() {
        StandInSession.signInAdmin();

        // The first WakeUpHeartbeat starts IoTForegroundService with START_FOREGROUND_ACTION.
        deliver("command", "WakeUpHeartbeat");
        Intent start = shadowOf(app).getNextStartedService();
        assertEquals(IoTForegroundService.class.getName(), start.getComponent().getClassName());
        assertEquals(IoTForegroundService.START_FOREGROUND_ACTION, start.getAction());

        // A second wake-up right after starts nothing, because it falls within a minute of
        // lastWakeupCommandTimestamp.
        deliver("command", "WakeUpHeartbeat");
        assertNull(shadowOf(app).getNextStartedService());

        // Moving the static timestamp back 61 seconds removes the one-minute limit. With
        // SENSORS_RUNNING set to false, meaning the user stopped the sensors, the wake-up still
        // starts nothing.
        MyFcmListenerService.lastWakeupCommandTimestamp = System.currentTimeMillis() - 61000;
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("SENSORS_RUNNING", false).commit();
        deliver("command", "WakeUpHeartbeat");
        assertNull(shadowOf(app).getNextStartedService());
    }

    @Test
    public void wakeUpWithTheServiceRunningSendsOnlyAHeartBeat() {
        StandInSession.signInAdmin();
        // Registering IoTForegroundService as a running service makes it look alive. A wake-up
        // then starts only IoTHeartBeatIntentService, with no second intent queued.
        ActivityManager.RunningServiceInfo running = new ActivityManager.RunningServiceInfo();
        running.service = new ComponentName(app, IoTForegroundService.class);
        ActivityManager am = (ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE);
        shadowOf(am).setServices(List.of(running));

        deliver("command", "WakeUpHeartbeat");

        Intent beat = shadowOf(app).getNextStartedService();
        assertEquals(IoTHeartBeatIntentService.class.getName(), beat.getComponent().getClassName());
        assertNull(shadowOf(app).getNextStartedService());
        // The heartbeat service is run by hand. Exactly one heartbeat must reach the hub, carrying
        // the admin's uuid.
        Robolectric.buildService(IoTHeartBeatIntentService.class, beat).create().startCommand(0, 1);
        assertTrue(StandInSession.waitFor(() -> StandInSession.state().has("heartbeats")
                && StandInSession.state().getAsJsonArray("heartbeats").size() == 1));
        assertEquals(StandInSession.ADMIN_UUID, StandInSession.state().getAsJsonArray("heartbeats").get(0)
                .getAsJsonObject().get("uuid").getAsString());
    }

    @Test
    public void newTokenIsStoredAndTheAdminPhoneReRegisteredWithIt() {
        StandInSession.signInAdmin();
        // onNewToken is called directly on a new service. The token is stored under TOKEN_FCM, and
        // device 6001's entry on the hub takes the new token while its alias is unchanged.
        MyFcmListenerService service = Robolectric.buildService(MyFcmListenerService.class).create().get();

        service.onNewToken("fcm-token-nuevo");

        assertEquals("fcm-token-nuevo", pref("TOKEN_FCM"));
        assertTrue(StandInSession.waitFor(() -> "fcm-token-nuevo".equals(device("6001").get("token").getAsString())));
        assertEquals("Ana", device("6001").get("alias").getAsString());
    }

    @Test
    public void newTokenOnACompanionIsOnlyStored() {
        // On a companion phone the token is only stored. After settling, no POST devices has been
        // made.
        StandInSession.activateCompanion();
        MyFcmListenerService service = Robolectric.buildService(MyFcmListenerService.class).create().get();

        service.onNewToken("fcm-token-nuevo");

        assertEquals("fcm-token-nuevo", pref("TOKEN_FCM"));
        StandInSession.settle(500);
        assertTrue(StandInSession.requests("POST", "devices").isEmpty());
    }

    /**
     * Takes alternating key and value arguments, so an even count is expected. Each call builds a
     * new service, hands it the bundle as a RemoteMessage and settles 100 ms.
     */
    private void deliver(String... keyValues) {
        Bundle bundle = new Bundle();
        for (int i = 0; i < keyValues.length; i += 2) {
            bundle.putString(keyValues[i], keyValues[i + 1]);
        }
        MyFcmListenerService service = Robolectric.buildService(MyFcmListenerService.class).create().get();
        service.onMessageReceived(new RemoteMessage(bundle));
        StandInSession.settle(100);
    }

    private Notification posted() {
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // Returns null when no notification with NOTIFICATION_ID is posted.
        return shadowOf(nm).getNotification(MyFcmListenerService.NOTIFICATION_ID);
    }

    private String content() {
        return PreferenceManager.getDefaultSharedPreferences(app).getString("NOTIFICATION_CONTENT", null);
    }

    /**
     * Returns null for a key that was never written. The tests rely on this to tell "never stored"
     * apart from "cleared".
     */
    private String pref(String key) {
        return PreferenceManager.getDefaultSharedPreferences(app).getString(key, null);
    }

    private static JsonObject device(String id) {
        // Scans the hub's "devices" array for a matching id and returns null when none matches.
        for (JsonElement d : StandInSession.state().getAsJsonObject("hubs").getAsJsonObject(StandInSession.HUB).getAsJsonArray("devices")) {
            if (id.equals(d.getAsJsonObject().get("id").getAsString())) {
                return d.getAsJsonObject();
            }
        }
        return null;
    }

    private static String mqttPassword(String deviceId) {
        // Looks up the password StandInSession issued for that device, or null if it has none.
        for (JsonElement c : StandInSession.state().getAsJsonArray("mqttCredentials")) {
            if (deviceId.equals(c.getAsJsonObject().get("deviceId").getAsString())) {
                return c.getAsJsonObject().get("password").getAsString();
            }
        }
        return null;
    }
}
