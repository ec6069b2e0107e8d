package com.lanvato.apps.hogar.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.lanvato.apps.hogar.IoTForegroundService;
import com.lanvato.apps.hogar.R;
import com.lanvato.apps.hogar.StandInSession;
import com.lanvato.apps.hogar.presentation.view.AliasSlaveFragment;
import com.lanvato.apps.hogar.presentation.view.StartupFragment;
import com.lanvato.apps.hogar.presentation.view.TermsAndConditionsFragment;
import com.lanvato.apps.hogar.presentation.view.custom.DevicesView;
import com.melrotra.apps.tresollos.sdk.model.TresOllosConfigurationData;
import com.melrotra.apps.tresollos.sdk.utils.ConfigurationManager;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The SOS alert (home card, companion button, service notification), a phone
 * activated as a companion with an activation code, and the companion's home starting its sensors.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h5000dp")
public class CompanionJobsTest {

    /**
     * The application returned by StandInSession.begin(); it serves the string resources, the
     * shadow that records started services and broadcasts, and the ConfigurationManager instance
     * read by conf().
     */
    private Application app;

    @Before
    public void setUp() {
        app = StandInSession.begin();
        // PagesImpl.stack is static and outlives a test, so it is emptied and reseeded with the
        // home tag; otherwise pages opened by an earlier test would still be on it.
        com.lanvato.apps.hogar.controller.PagesImpl.stack.clear();
        com.lanvato.apps.hogar.controller.PagesImpl.stack.add(com.lanvato.apps.hogar.controller.PagesImpl.TARGET_HOME);
    }

    @After
    public void tearDown() {
        StandInSession.finishBackgroundTasks();
    }

    // ---- SOS ----

    @Test
    public void homeAlertButtonCountsDownAndSendsTheSos() {
        // Signs in as the admin and waits until the home list and drawer are loaded; the alert
        // button sits on the devices card.
        MainActivity activity = MainScreenJobsTest.startAsAdmin();
        DevicesView card = activity.findViewById(R.id.viewDevices);
        Button alert = card.findViewById(R.id.bt_enviar_alerta);

        alert.performClick();
        // One second into the countdown the label reads the cancel text followed by " (" and the
        // seconds left, and no publish request has gone out yet.
        StartupJobsTest.idle(1000);
        assertTrue(alert.getText().toString(), alert.getText().toString().startsWith(app.getString(R.string.cancelar_alerta) + " ("));
        assertTrue(StandInSession.requests("POST", "measures/data/publish").isEmpty());
        // Together with the earlier idle this is 5.5 seconds, past the end of the countdown, so
        // the send must have started.
        StartupJobsTest.idle(4500);

        assertTrue(StandInSession.waitForRequest("POST", "measures/data/publish"));
        assertTrue(StandInSession.waitFor(() -> app.getString(R.string.alerta_enviada).equals(ShadowToast.getTextOfLatestToast())));
        assertEquals(app.getString(R.string.btn_enviar_alerta), alert.getText().toString());
        // The SOS is recognised among the recorded publish posts by "SOSAlert" in its body; 3101
        // is the sensor id the admin's phone posts under.
        JsonObject sent = sosSent("measures/data/publish");
        assertEquals("3101", sent.get("sensorId").getAsString());
        assertTrue(events().contains("Alerta SOS enviada por Ana"));
    }

    @Test
    public void aSecondTapOnTheHomeAlertCancelsIt() {
        MainActivity activity = MainScreenJobsTest.startAsAdmin();
        Button alert = activity.findViewById(R.id.viewDevices).findViewById(R.id.bt_enviar_alerta);

        alert.performClick();
        // The second tap comes two seconds in, while the countdown still runs; settle(50) lets the
        // first tick's work land before it.
        StartupJobsTest.idle(2000);
        StandInSession.settle(50);
        alert.performClick();
        // Six more seconds is well past where the send would have fired, and settle(500) gives any
        // late request time to be recorded; none may be.
        StartupJobsTest.idle(6000);
        StandInSession.settle(500);

        assertEquals(app.getString(R.string.btn_enviar_alerta), alert.getText().toString());
        assertTrue(StandInSession.requests("POST", "measures/data/publish").isEmpty());
    }

    @Test
    public void companionButtonCountsDownAndSendsTheSos() {
        SlaveActivity activity = companionHome();
        View button = activity.findViewById(R.id.layout_contacta);

        button.performClick();
        // A 10 ms idle lets the first tick run: the countdown starts at "5" and the cancel text is
        // shown.
        StartupJobsTest.idle(10);
        assertEquals("5", ((TextView) activity.findViewById(R.id.tv_countdown)).getText().toString());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.tv_cancelar).getVisibility());
        // After about 4 seconds the display has stepped 5, 4, 3, 2, 1, one step a second, so it
        // reads "1".
        StartupJobsTest.idle(4000);
        // at "1" the alert can no longer be cancelled
        assertEquals("1", ((TextView) activity.findViewById(R.id.tv_countdown)).getText().toString());
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.tv_cancelar).getVisibility());
        // This tap comes while "1" is shown, when cancel is hidden; the asserts that follow show
        // the SOS is still sent.
        button.performClick();
        StartupJobsTest.idle(2500);

        // The companion posts its SOS to /sensors/data under its own sensor id 3102, not to the
        // admin's publish path, and the message line then reads the sent text.
        assertTrue(StandInSession.waitForRequest("POST", "/sensors/data"));
        assertEquals("3102", sosSent("/sensors/data").get("sensorId").getAsString());
        assertTrue(StandInSession.waitFor(() -> app.getString(R.string.alerta_enviada)
                .equals(((TextView) activity.findViewById(R.id.tv_mensaje)).getText().toString())));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.tv_enviar_alerta).getVisibility());
        assertTrue(events().contains("Alerta SOS enviada por Lucía"));
    }

    @Test
    public void companionCancelsTheAlertBeforeTheEnd() {
        SlaveActivity activity = companionHome();
        View button = activity.findViewById(R.id.layout_contacta);

        button.performClick();
        // At 3.01 seconds the steps shown were 5, 4, 3 and 2, so "2" is on screen and cancel is
        // still visible.
        StartupJobsTest.idle(3010);
        // "2", the last step shown before "1", still offers the cancel
        assertEquals("2", ((TextView) activity.findViewById(R.id.tv_countdown)).getText().toString());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.tv_cancelar).getVisibility());
        button.performClick();
        // The tap while "2" shows cancels it; the four seconds plus settle run past where the send
        // would have fired, and no post may appear.
        StartupJobsTest.idle(4000);
        StandInSession.settle(500);

        assertEquals(app.getString(R.string.alerta_cancelada), ((TextView) activity.findViewById(R.id.tv_mensaje)).getText().toString());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.tv_enviar_alerta).getVisibility());
        assertTrue(StandInSession.requests("POST", "/sensors/data").isEmpty());
    }

    @Test
    public void theServiceNotificationSendsTheSosAfterItsCountdownAndASecondTapCancels() {
        StandInSession.activateCompanion();
        // features with the play-services trackers off: the alert action needs none of them
        TresOllosConfigurationData data = conf();
        // Turning these two trackers off in the stored configuration lets the service start
        // without them.
        data.getSensorConfiguration().setActivityLoggerEnabled(false);
        data.getSensorConfiguration().setGeofenceEnabled(false);
        ConfigurationManager.sharedInstance(app).setConfigurationData(data);
        // Starts the service with the foreground action; runService creates it, delivers the start
        // command and waits briefly, so the notification is posted.
        ServiceController<IoTForegroundService> service = runService(new Intent(app, IoTForegroundService.class)
                .setAction(IoTForegroundService.START_FOREGROUND_ACTION));
        Notification shown = notification();
        // The notification carries exactly one action, the send-alert button.
        assertEquals(1, shown.actions.length);
        assertEquals(app.getString(R.string.btn_enviar_alerta), shown.actions[0].title.toString());

        // tap, tap again: cancelled
        service.get().onStartCommand(shadowOf(notification().actions[0].actionIntent).getSavedIntent(), 0, 3);
        StartupJobsTest.idle(1500);
        // A second tap 1.5 seconds in cancels; after 6 seconds and a settle, no recorded
        // /sensors/data post contains "SOSAlert" and the action title is back to the send text.
        service.get().onStartCommand(shadowOf(notification().actions[0].actionIntent).getSavedIntent(), 0, 4);
        StartupJobsTest.idle(6000);
        StandInSession.settle(300);
        assertTrue(StandInSession.requests("POST", "/sensors/data").stream().noneMatch(r -> r.get("body").getAsString().contains("SOSAlert")));
        assertEquals(app.getString(R.string.btn_enviar_alerta), notification().actions[0].title.toString());

        // tap: counted down in the notification, then sent
        service.get().onStartCommand(shadowOf(notification().actions[0].actionIntent).getSavedIntent(), 0, 5);
        StartupJobsTest.idle(1500);
        // While counting down, the notification's action title shows the cancel text followed by "
        // (" and the seconds left, like the home button.
        assertTrue(notification().actions[0].title.toString().startsWith(app.getString(R.string.cancelar_alerta) + " ("));
        StartupJobsTest.idle(4000);
        assertTrue(StandInSession.waitFor(() -> app.getString(R.string.alerta_enviada).equals(ShadowToast.getTextOfLatestToast())));
        // After the countdown the SOS is posted under 3102 and the action title returns to the
        // send text.
        assertEquals("3102", sosSent("/sensors/data").get("sensorId").getAsString());
        assertEquals(app.getString(R.string.btn_enviar_alerta), notification().actions[0].title.toString());
    }

    // ---- activate this phone as a companion ----

    @Test
    public void aCodeFromTheAdminActivatesThePhoneAsACompanion() {
        StandInSession.setDeviceUuid("standin-new-companion");
        StartupActivity startup = Robolectric.buildActivity(StartupActivity.class).setup().get();

        EditText code = (EditText) StartupJobsTest.openPanel(startup, R.id.layout_slave, R.id.et_activation_code);
        code.setText("abcd2345");
        // The field upper-cases what is typed, so the lower-case code is stored as "ABCD2345".
        assertEquals("ABCD2345", code.getText().toString());
        startup.findViewById(R.id.bt_entrar_slave).performClick();
        assertTrue(StandInSession.waitFor(() -> StartupJobsTest.content(startup) instanceof AliasSlaveFragment));
        ((EditText) startup.findViewById(R.id.edittextAlias)).setText("Hugo");
        pickAvatar(startup, 1);
        // the terms, read from here, can only be accepted and leave the stored configuration as it is
        String stored = new Gson().toJson(conf());
        startup.findViewById(R.id.tv_terms_and_conditions).performClick();
        assertTrue(StandInSession.waitFor(() -> StartupJobsTest.content(startup) instanceof TermsAndConditionsFragment));
        // Opened from the companion's alias screen the terms have no cancel button, only accept.
        assertEquals(View.GONE, startup.findViewById(R.id.bt_cancelar_tac).getVisibility());
        StartupJobsTest.waitForTheTerms(startup);
        startup.findViewById(R.id.bt_aceptar_tac).performClick();
        assertTrue(StandInSession.waitFor(() -> StartupJobsTest.content(startup) instanceof AliasSlaveFragment));
        assertTrue(((CheckBox) startup.findViewById(R.id.chk_accept_terms_and_conditions)).isChecked());
        assertEquals(stored, new Gson().toJson(conf()));
        clickContinue(startup);

        // Continuing starts SlaveActivity and finishes the startup activity.
        assertTrue(StandInSession.waitFor(() -> shadowOf(startup).peekNextStartedActivity() != null));
        assertEquals(SlaveActivity.class.getName(), shadowOf(startup).getNextStartedActivity().getComponent().getClassName());
        assertTrue(startup.isFinishing());
        // Among the /devices posts the one whose host starts with "fdapi" is the device creation;
        // its query carries the activation code as hubId.
        JsonObject created = StandInSession.requests("POST", "/devices").stream()
                .filter(r -> r.get("host").getAsString().startsWith("fdapi")).findFirst().get();
        assertEquals("ABCD2345", created.getAsJsonObject("query").get("hubId").getAsString());
        // The stored configuration now holds a non-admin user with the chosen alias and a session
        // token, no hub id, and the sensor id of the device record created for this uuid.
        TresOllosConfigurationData conf = conf();
        assertFalse(conf.getCurrentUser().isAdmin());
        assertEquals("Hugo", conf.getCurrentUser().getAlias());
        assertNotNull(conf.getSessionToken());
        assertNull(conf.getHubId());
        JsonObject device = StartupJobsTest.device("standin-new-companion");
        assertEquals("Hugo", device.get("alias").getAsString());
        assertEquals(device.get("backendSensorId").getAsString(), conf.getSensorId());
        assertTrue(StandInSession.state().getAsJsonArray("activationCodes").toString().contains("\"used\":true"));

        // the admin's card shows it (not reporting yet) beside the family, and its status
        MainActivity admin = MainScreenJobsTest.startAsAdmin();
        RecyclerView rows = admin.findViewById(R.id.viewDevices).findViewById(R.id.list_records);
        // The new companion is listed on the admin's card with the disconnected status until it
        // reports.
        assertTrue(StandInSession.waitFor(() -> MainScreenJobsTest.texts(rows).contains("(" + app.getString(R.string.status_desconectado) + ")")));
        rows.getChildAt(2).performClick();
        assertTrue(StandInSession.waitFor(() -> device.get("model").getAsString().equals(
                ((TextView) admin.findViewById(R.id.tv_model)).getText().toString())));
    }

    @Test
    public void aUsedCodeShowsTheErrorAndNoCompanionHomeOpens() {
        StartupActivity startup = Robolectric.buildActivity(StartupActivity.class).setup().get();
        ((EditText) StartupJobsTest.openPanel(startup, R.id.layout_slave, R.id.et_activation_code)).setText("USED2345");
        startup.findViewById(R.id.bt_entrar_slave).performClick();
        assertTrue(StandInSession.waitFor(() -> StartupJobsTest.content(startup) instanceof AliasSlaveFragment));
        ((EditText) startup.findViewById(R.id.edittextAlias)).setText("Hugo");
        pickAvatar(startup, 0);
        clickContinue(startup);

        assertTrue(StandInSession.waitForRequest("POST", "/devices"));
        // The failure shows a toast starting with the create-device error, starts no activity and
        // stores no session token.
        assertTrue(StandInSession.waitFor(() -> ShadowToast.getTextOfLatestToast() != null
                && ShadowToast.getTextOfLatestToast().startsWith(app.getString(R.string.create_device_error))));
        assertNull(shadowOf(startup).getNextStartedActivity());
        assertFalse(startup.isFinishing());
        assertNull(conf().getSessionToken());

        // A fresh startup activity stays on StartupFragment, so the failed attempt left nothing
        // that opens the companion home.
        StartupActivity next = Robolectric.buildActivity(StartupActivity.class).setup().get();
        assertNull(shadowOf(next).getNextStartedActivity());
        assertTrue(StartupJobsTest.content(next) instanceof StartupFragment);
    }

    @Test
    public void theCompanionNeedsACodeAnAliasAndAnAvatar() {
        StartupActivity startup = Robolectric.buildActivity(StartupActivity.class).setup().get();
        StartupJobsTest.openPanel(startup, R.id.layout_slave, R.id.et_activation_code);
        // With the code field empty, entering does not move on to the alias screen.
        startup.findViewById(R.id.bt_entrar_slave).performClick();
        StandInSession.settle(100);
        assertFalse(StartupJobsTest.content(startup) instanceof AliasSlaveFragment);

        ((EditText) startup.findViewById(R.id.et_activation_code)).setText("ABCD2345");
        startup.findViewById(R.id.bt_entrar_slave).performClick();
        assertTrue(StandInSession.waitFor(() -> StartupJobsTest.content(startup) instanceof AliasSlaveFragment));
        // the avatar catalogue answers before the phone has a session
        assertTrue(StandInSession.waitForRequest("GET", "/avatars/sensors/"));
        StandInSession.settle(300);
        assertTrue(shadowOf(app).getBroadcastIntents().stream().noneMatch(i -> "com.melrotra.apps.tresollos.sdk.ERROR_403_INTENT".equals(i.getAction())));
        ((EditText) startup.findViewById(R.id.edittextAlias)).setText("");
        // The alias is checked first: an empty one gives error_no_alias, and with an alias but no
        // avatar picked the error is error_no_avatar; neither case posts to /devices.
        clickContinue(startup);
        assertEquals(app.getString(R.string.error_no_alias), ShadowToast.getTextOfLatestToast());
        ((EditText) startup.findViewById(R.id.edittextAlias)).setText("Hugo");
        clickContinue(startup);
        assertEquals(app.getString(R.string.error_no_avatar), ShadowToast.getTextOfLatestToast());
        StandInSession.settle(200);
        assertTrue(StandInSession.requests("POST", "/devices").isEmpty());
    }

    // ---- the companion's home starts its sensors ----

    @Test
    public void companionHomeReadsTheFeaturesAndStartsTheSensorService() {
        SlaveActivity activity = companionHome();

        // Opening the companion home reads the features file exactly once, and the stored
        // configuration then has the battery sensor on with a 600000 ms (ten-minute) interval.
        assertEquals(1, StandInSession.requests("GET", "/mobile/features.json").size());
        assertTrue(conf().getSensorConfiguration().getBatteryEnabled());
        assertEquals(600000L, conf().getSensorConfiguration().getBatteryTimeInterval().longValue());
        // The home starts the foreground sensor service with the foreground action and shows no
        // dialog.
        Intent start = shadowOf(app).getNextStartedService();
        assertEquals(IoTForegroundService.class.getName(), start.getComponent().getClassName());
        assertEquals(IoTForegroundService.START_FOREGROUND_ACTION, start.getAction());
        assertNull(ShadowDialog.getLatestDialog());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void withoutLocationPermissionTheCompanionIsAskedAndTheSensorsStartAnyway() {
        StandInSession.activateCompanion();
        SlaveActivity activity = Robolectric.buildActivity(SlaveActivity.class).setup().get();
        // Without any granted permission the first request is for fine location, and the service
        // is not started while the request is pending.
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertEquals(Manifest.permission.ACCESS_FINE_LOCATION, request.requestedPermissions[0]);
        assertNull(shadowOf(app).getNextStartedService());

        // Denying it shows a toast, and the service starts anyway.
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_DENIED});

        assertNotNull(ShadowToast.getTextOfLatestToast());
        assertTrue(StandInSession.waitFor(() -> shadowOf(app).peekNextStartedService() != null));
        assertEquals(IoTForegroundService.START_FOREGROUND_ACTION, shadowOf(app).getNextStartedService().getAction());
    }

    @Test
    public void withLocationButNoActivityRecognitionTheCompanionIsAskedForIt() {
        StandInSession.activateCompanion();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        SlaveActivity activity = Robolectric.buildActivity(SlaveActivity.class).setup().get();

        // With location already granted, the next request is for activity recognition; granting it
        // lets the service start.
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertEquals(Manifest.permission.ACTIVITY_RECOGNITION, request.requestedPermissions[0]);
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_GRANTED});
        assertTrue(StandInSession.waitFor(() -> shadowOf(app).peekNextStartedService() != null));
    }

    // ---- helpers ----

    /** The companion's home, its permissions granted, its sensors started. */
    private SlaveActivity companionHome() {
        StandInSession.activateCompanion();
        // Granting both permissions up front means no permission request holds back the service
        // start, which the helper waits for before returning.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACTIVITY_RECOGNITION);
        SlaveActivity activity = Robolectric.buildActivity(SlaveActivity.class).setup().get();
        assertTrue(StandInSession.waitFor(() -> shadowOf(app).peekNextStartedService() != null));
        return activity;
    }

    private ServiceController<IoTForegroundService> runService(Intent intent) {
        ServiceController<IoTForegroundService> controller = Robolectric.buildService(IoTForegroundService.class, intent);
        // Creates the service and delivers one start command with start id 1; settle gives it time
        // to post its notification.
        controller.create().startCommand(0, 1);
        StandInSession.settle(100);
        return controller;
    }

    private Notification notification() {
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // Read on each call, so a test sees the current notification for the foreground id,
        // including action titles updated by the countdown.
        return shadowOf(nm).getNotification(IoTForegroundService.FOREGROUND_NOTIFICATION_ID);
    }

    private static void pickAvatar(StartupActivity a, int position) {
        RecyclerView icons = a.findViewById(R.id.rv_icons);
        // Picks by position among the avatar rows the RecyclerView has laid out; settle lets the
        // selection take effect.
        icons.getChildAt(position).findViewById(R.id.ib_avatar_icon).performClick();
        StandInSession.settle(50);
    }

    private static void clickContinue(StartupActivity a) {
        a.findViewById(R.id.buttonAddAlias).performClick();
        StandInSession.settle(50);
    }

    /** The SOS data the phone posted on that path. */
    private static JsonObject sosSent(String path) {
        // Returns the first recorded POST on the path whose body contains "SOSAlert", parsed as
        // JSON, and fails the test with AssertionError when there is none.
        for (JsonObject r : StandInSession.requests("POST", path)) {
            if (r.get("body").getAsString().contains("SOSAlert")) {
                return com.google.gson.JsonParser.parseString(r.get("body").getAsString()).getAsJsonObject();
            }
        }
        throw new AssertionError("no SOS posted on " + path);
    }

    private static List<String> events() {
        List<String> out = new ArrayList<>();
        for (JsonElement e : StandInSession.state().getAsJsonObject("hubs").getAsJsonObject(StandInSession.HUB)
                .getAsJsonArray("events")) {
            out.add(e.getAsJsonObject().get("message").getAsString());
        }
        return out;
    }

    private TresOllosConfigurationData conf() {
        // The configuration currently held by ConfigurationManager, re-read on each call so it
        // reflects writes made by the app.
        return ConfigurationManager.sharedInstance(app).getConfigurationData();
    }
}
