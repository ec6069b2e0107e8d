/*
 * Checks end to end that messages published on the MQTT broker behind StandInSession change what
 * MainActivity shows: the home sensor cards, the toolbar mode icon, the drawer's mode colors, the
 * open sensor detail, the auto switch and the export dialog. It also checks that destroying the
 * activity releases its bound service. Each test first starts the admin's main screen with MQTT
 * switched on in the default shared preferences. It then publishes through deliver, which repeats
 * the publish until a screen check passes, because the first messages can arrive before the app
 * has subscribed. setUp resets the static page stack to just the home target, so pages left by an
 * earlier test do not carry over.
 */
package com.lanvato.apps.hogar.mqtt;

import static com.lanvato.apps.hogar.activity.MainScreenJobsTest.shown;
import static com.lanvato.apps.hogar.activity.MainScreenJobsTest.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.preference.PreferenceManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lanvato.apps.hogar.R;
import com.lanvato.apps.hogar.StandInSession;
import com.lanvato.apps.hogar.activity.MainActivity;
import com.lanvato.apps.hogar.activity.MainScreenJobsTest;
import com.lanvato.apps.hogar.controller.PagesImpl;

import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import standin.StandInBackend;

/**
 * What the stand-in publishes on its MQTT broker (TLS, the credentials devices/credentials
 * handed out) reaches the home, the sensor detail and the drawer through MqttClient and EventBus.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h5000dp")
public class LiveUpdatesJobsTest {

    @Before
    public void setUp() {
        StandInSession.begin();
        // PagesImpl.stack is static and outlives a single test, so it is cleared and then given
        // only TARGET_HOME.
        PagesImpl.stack.clear();
        PagesImpl.stack.add(PagesImpl.TARGET_HOME);
    }

    @After
    public void tearDown() {
        StandInSession.finishBackgroundTasks();
    }

    @Test
    public void publishedMeasureAndModeReachHomeAndDrawer() throws Exception {
        MainActivity activity = startWithMqtt();
        // Door sensor 3001 starts closed, so seeing "abierta" later proves the published value
        // replaced the loaded one.
        assertTrue(home(activity).contains("cerrada"));

        // A DoorWindowStatus value of "True" appears as "abierta" on the home card.
        deliver(() -> StandInSession.hubMeasure("3001", "DoorWindowStatus.DoorWindowStatus", "True", null),
                () -> home(activity).contains("abierta"));
        // The NIGHT operation mode must swap the toolbar's mode text for the fa_moon_o glyph
        // string.
        deliver(() -> StandInSession.hubMeasure("3000", "OperationMode.OperationMode", "NIGHT", null),
                () -> activity.getString(R.string.fa_moon_o).equals(text(activity, R.id.toolbar_mode)));

        // No card still shows the old value, so the door card was updated rather than joined by a
        // second one.
        assertFalse(home(activity).contains("cerrada"));
        // The drawer marks the active mode in white: the night label must be white and the in-mode
        // label any other color.
        int white = activity.getResources().getColor(R.color.white);
        assertEquals(white, ((TextView) activity.findViewById(R.id.text_control_mode_night)).getCurrentTextColor());
        assertFalse(white == ((TextView) activity.findViewById(R.id.text_control_mode_in)).getCurrentTextColor());
    }

    @Test
    public void publishedMeasureReachesTheOpenSensorDetail() throws Exception {
        MainActivity activity = startWithMqtt();
        // The luminance measure only proves the subscriptions are live before the detail is
        // opened.
        deliver(() -> StandInSession.hubMeasure("3002", "Luminance.Luminance", "300", null), () -> home(activity).contains("300 lux"));
        sensorCard(activity, "puerta principal").findViewById(R.id.sensor_container).performClick();
        // Waits for the fragment tagged sensors_detail and for its history header "Valor".
        assertTrue(StandInSession.waitFor(() -> "sensors_detail".equals(shown(activity).getTag())
                && texts(shown(activity).getView()).contains("Valor")));
        // Before any door publish, the newest history row holds the closed state loaded from the
        // server.
        assertTrue(StandInSession.waitFor(() -> "cerrada".equals(newestDetailValue(activity))));

        // The new measure must also reach the detail that is already open, as its newest row.
        deliver(() -> StandInSession.hubMeasure("3001", "DoorWindowStatus.DoorWindowStatus", "True", null),
                () -> "abierta".equals(newestDetailValue(activity)));
    }

    @Test
    public void publishedScheduleStatusTurnsTheAutoSwitchWithoutSendingItBack() throws Exception {
        MainActivity activity = startWithMqtt();
        SwitchCompat auto = activity.findViewById(R.id.switchMode);
        // The auto switch starts off.
        assertFalse(auto.isChecked());

        // Publishes isEnabled true on mode/<hub>/schedule; the switch must check itself.
        deliver(() -> StandInBackend.publish("mode/" + StandInSession.HUB + "/schedule", "{\"isEnabled\":true}"),
                auto::isChecked);
        // Half a second of settling gives any request the switch's listener might send time to be
        // logged.
        StandInSession.settle(500);

        // No POST to hubs/schedule was logged: a state that came from the broker is shown but not
        // sent back to the server.
        assertTrue(StandInSession.requests("POST", "hubs/schedule").isEmpty());
    }

    @Test
    public void olderMeasureThanTheShownOneIsIgnored() throws Exception {
        MainActivity activity = startWithMqtt();
        // Confirms the subscriptions are live, so the next publish is not lost to timing.
        deliver(() -> StandInSession.hubMeasure("3002", "Luminance.Luminance", "300", null), () -> home(activity).contains("300 lux"));

        // Published directly rather than through hubMeasure, with a fixed timestamp of 1000 ms
        // after the epoch, older than the door value already shown.
        StandInBackend.publish("measure/" + StandInSession.HUB + "/3001/DoorWindowStatus",
                "{\"measure\":{\"sensorId\":\"3001\",\"name\":\"DoorWindowStatus\",\"type\":\"DoorWindowStatus\","
                        + "\"timestamp\":1000,\"values\":[{\"name\":\"DoorWindowStatus\",\"value\":\"True\"}]}}");
        // A later luminance value acts as a marker: once 310 lux shows, the door message published
        // before it has been handled.
        StandInSession.hubMeasure("3002", "Luminance.Luminance", "310", null);
        assertTrue(StandInSession.waitFor(() -> home(activity).contains("310 lux")));

        // The older "True" value was dropped, so the door still reads closed.
        assertTrue(home(activity).contains("cerrada"));
        assertFalse(home(activity).contains("abierta"));
    }

    @Test
    public void onlyAnAvailableReportOrderOffersTheExport() throws Exception {
        MainActivity activity = startWithMqtt();
        deliver(() -> StandInSession.hubMeasure("3002", "Luminance.Luminance", "300", null), () -> home(activity).contains("300 lux"));

        // A report order for sensor 3009 that is still PROCESSING must not offer an export.
        StandInBackend.publish("hubs/" + StandInSession.HUB + "/reportorders/91",
                "{\"id\":91,\"sensorId\":3009,\"hubId\":1001,\"status\":\"PROCESSING\"}");
        // Same marker as before: the next luminance update shows the order message was handled
        // before the dialog is checked.
        StandInSession.hubMeasure("3002", "Luminance.Luminance", "310", null);
        assertTrue(StandInSession.waitFor(() -> home(activity).contains("310 lux")));
        assertNull(exportDialog(activity));

        // Order 91 moving to AVAILABLE is what brings up the export dialog.
        StandInBackend.publish("hubs/" + StandInSession.HUB + "/reportorders/91",
                "{\"id\":91,\"sensorId\":3009,\"hubId\":1001,\"status\":\"AVAILABLE\"}");
        assertTrue(StandInSession.waitFor(() -> exportDialog(activity) != null));
    }

    @Test
    public void closingTheMainScreenLetsGoOfTheBroker() throws Exception {
        enableMqtt();
        // Built here rather than through startWithMqtt, so the ActivityController can drive the
        // lifecycle down to destroy.
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        deliver(() -> StandInSession.hubMeasure("3002", "Luminance.Luminance", "300", null), () -> home(main.get()).contains("300 lux"));
        // Counts the bound service connections while the broker link is live.
        int bound = shadowOf(RuntimeEnvironment.getApplication()).getBoundServiceConnections().size();

        main.pause().stop().destroy();

        // Destroying the activity must release exactly one service connection.
        assertEquals(bound - 1, shadowOf(RuntimeEnvironment.getApplication()).getBoundServiceConnections().size());
    }

    // ---- helpers ----

    /** The admin signed in with the MQTT credentials the registration stored, MQTT enabled. */
    static MainActivity startWithMqtt() {
        enableMqtt();
        // The preferences written in enableMqtt are already in place when
        // MainScreenJobsTest.startMain creates the activity.
        return MainScreenJobsTest.startMain();
    }

    private static void enableMqtt() {
        // The authenticator and the admin sign-in are set up before the activity exists, together
        // with the broker login written below.
        StandInSession.installAuthenticator(StandInSession.NIF, StandInSession.ADMIN_TOKEN);
        StandInSession.signInAdmin();
        // enableMqtt turns the client on, and user_mqtt and password_mqtt hold the broker login of
        // device 6001.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putBoolean("enableMqtt", true).putString("user_mqtt", "device-6001")
                .putString("password_mqtt", "mqtt-standin-6001").apply();
    }

    /** Publishes until the app shows it: the first messages may come before the subscriptions. */
    static void deliver(ThrowingRunnable publish, BooleanSupplier seen) throws Exception {
        // At most ten rounds of publish and wait 1.5 s each, about 15 s in all; the first round
        // whose check passes returns at once. Publishing again is harmless because each measure
        // sets an absolute value.
        for (int i = 0; i < 10; i++) {
            publish.run();
            if (StandInSession.waitFor(seen, 1500)) {
                return;
            }
        }
        fail("the published message never reached the screen");
    }

    private static List<String> home(MainActivity activity) {
        // All the texts under the home list; tests look for a card value with contains.
        return texts(activity.findViewById(R.id.listItems));
    }

    private static String text(MainActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static View sensorCard(MainActivity activity, String name) {
        RecyclerView list = activity.findViewById(R.id.listItems);
        // Only laid-out children are searched; the w360dp-h5000dp screen is tall enough to keep
        // every card laid out.
        for (int i = 0; i < list.getChildCount(); i++) {
            if (texts(list.getChildAt(i)).contains(name)) {
                return list.getChildAt(i);
            }
        }
        throw new AssertionError(name + " not on the home screen");
    }

    /** The value of the newest row of the detail's "last changes" list (date, time, value). */
    private static String newestDetailValue(MainActivity activity) {
        List<String> detail = texts(shown(activity).getView());
        // With "Valor" at index h as the last header cell, the newest row's date and time sit at
        // h+1 and h+2 and its value at h+3; for example, h = 7 gives index 10. The method returns
        // null until the header and that row are drawn, so waitFor keeps polling.
        int header = detail.indexOf("Valor");
        return header < 0 || detail.size() <= header + 3 ? null : detail.get(header + 3);
    }

    private static Dialog exportDialog(MainActivity activity) {
        // ShadowDialog gives only the latest dialog; it counts as the export offer only while it
        // is showing and contains the nueva_export_disponible text.
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog != null && dialog.isShowing()
                && texts(dialog.getWindow().getDecorView()).contains(activity.getString(R.string.nueva_export_disponible))
                ? dialog : null;
    }

    /**
     * Lets deliver take publish calls that throw checked exceptions, which Runnable does not
     * allow.
     */
    interface ThrowingRunnable {
        void run() throws Exception;
    }
}
