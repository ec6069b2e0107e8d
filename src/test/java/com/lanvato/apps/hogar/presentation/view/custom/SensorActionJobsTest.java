/*
 * Checks sensor commands end to end. Tapping a switch or action button on a home card or a detail
 * page must POST to hubs/sensors/commands with the right commandName and sensorId. It must also
 * change the measure stored in StandInSession's hub state, and show the new state back in the
 * view. SensorScreens.startAdminHome supplies the activity in setUp. Its other helpers find home
 * cards, detail pages and text views by their shown text. measureValue reads the first data point
 * of a named measure from the JSON state.
 */
package com.lanvato.apps.hogar.presentation.view.custom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.lanvato.apps.hogar.R;
import com.lanvato.apps.hogar.StandInSession;
import com.lanvato.apps.hogar.activity.MainActivity;
import com.lanvato.apps.hogar.presentation.SensorScreens;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Sensor actions (plug switch, action buttons) on the home card and on the detail page. */
@RunWith(RobolectricTestRunner.class)
public class SensorActionJobsTest {

    private MainActivity activity;

    @Before
    public void setUp() {
        // The activity every test drives, shared by the SensorScreens lookups.
        activity = SensorScreens.startAdminHome();
    }

    @After
    public void tearDown() {
        StandInSession.finishBackgroundTasks();
    }

    @Test
    public void switchingThePlugOffOnItsHomeCardReachesTheHubAndShowsTheNewState() {
        SwitchCompat plug = SensorScreens.homeCard(activity, "Enchufe cafetera").findViewById(R.id.switchPlug);
        // The plug starts on, so its click must send SwitchOff for sensor 3003.
        assertTrue(plug.isChecked());

        plug.performClick();
        assertTrue(StandInSession.waitForRequest("POST", "hubs/sensors/commands"));
        JsonObject command = StandInSession.requests("POST", "hubs/sensors/commands").get(0);
        assertEquals("SwitchOff", command.getAsJsonObject("query").get("commandName").getAsString());
        assertEquals("3003", command.getAsJsonObject("query").get("sensorId").getAsString());
        // The stored measure is already False once the request has been seen. The card catches up
        // later, so it is checked inside a wait.
        assertEquals("False", measureValue("3003", "SwitchStatus.SwitchStatus"));

        assertTrue(StandInSession.waitFor(() -> {
            // The card is looked up afresh on each poll, because the refreshed list may bind it to
            // a different view.
            View card = SensorScreens.homeCard(activity, "Enchufe cafetera");
            return !((SwitchCompat) card.findViewById(R.id.switchPlug)).isChecked()
                    && "apagado".contentEquals(((TextView) card.findViewById(R.id.sensorActive)).getText());
        }));
    }

    @Test
    public void theDetailPageSwitchesAPlugOnAndRunsItsActionButtons() {
        SensorScreens.openFromHome(activity, "Luz jardín");
        assertTrue(StandInSession.waitFor(() -> SensorScreens.detailPage(activity, "3004") != null));
        View garden = SensorScreens.detailPage(activity, "3004").getView();
        assertTrue(StandInSession.waitFor(() -> SensorScreens.text(garden, "encender") != null));
        TextView label = SensorScreens.text(garden, "encender");
        // The switch is the first child of the label's parent row. The label names the action the
        // switch performs next: "encender" becomes "apagar" once the light is on.
        SwitchCompat onOff = (SwitchCompat) ((android.view.ViewGroup) label.getParent()).getChildAt(0);
        assertFalse(onOff.isChecked());

        onOff.performClick();
        assertTrue(StandInSession.waitFor(onOff::isChecked));
        assertEquals("SwitchOn", StandInSession.requests("POST", "hubs/sensors/commands").get(0)
                .getAsJsonObject("query").get("commandName").getAsString());
        assertEquals("True", measureValue("3004", "SwitchStatus.SwitchStatus"));
        assertEquals("apagar", label.getText().toString());

        // the coffee plug's page has a button for resetting its energy meter
        ((ViewPager) activity.findViewById(R.id.viewpager)).setCurrentItem(2);
        // Pager index 2 holds the coffee plug's page, sensor 3003. It is awaited before use.
        assertTrue(StandInSession.waitFor(() -> SensorScreens.detailPage(activity, "3003") != null));
        View coffee = SensorScreens.detailPage(activity, "3003").getView();
        assertTrue(StandInSession.waitFor(() -> SensorScreens.text(coffee, "reiniciar consumo") != null));
        SensorScreens.text(coffee, "reiniciar consumo").performClick();
        // Success shows as the accion_sucess text somewhere in the window, found through the decor
        // view.
        assertTrue(StandInSession.waitFor(() -> SensorScreens.text(activity.getWindow().getDecorView(),
                activity.getString(R.string.accion_sucess)) != null));
        // a plain message: nothing to retry
        assertNull(SensorScreens.text(activity.getWindow().getDecorView(), activity.getString(R.string.retry)));
        // The reset leaves the Energy measure at "0" in the hub state.
        assertEquals("0", measureValue("3003", "Energy.Energy"));

        // the garage relay's SwitchOn/SwitchOff pair is its switch (its Toggle gets no button)
        ((ViewPager) activity.findViewById(R.id.viewpager)).setCurrentItem(11);
        // Pager index 11 holds the garage relay, sensor 3012.
        assertTrue(StandInSession.waitFor(() -> SensorScreens.detailPage(activity, "3012") != null));
        View relay = SensorScreens.detailPage(activity, "3012").getView();
        assertTrue(StandInSession.waitFor(() -> SensorScreens.text(relay, "cerrar") != null));
        TextView door = SensorScreens.text(relay, "cerrar");
        ((android.view.ViewGroup) door.getParent()).getChildAt(0).performClick();
        // The label flips from "cerrar" to "abrir" once the relay has switched off.
        assertTrue(StandInSession.waitFor(() -> "abrir".contentEquals(door.getText())));
        // Commands are filtered by sensorId, because the list also holds this test's earlier
        // commands for other sensors.
        assertEquals("SwitchOff", StandInSession.requests("POST", "hubs/sensors/commands").stream()
                .map(r -> r.getAsJsonObject("query")).filter(q -> "3012".equals(q.get("sensorId").getAsString()))
                .findFirst().get().get("commandName").getAsString());
        assertEquals("False", measureValue("3012", "RelayStatus.RelayStatus"));
    }

    /**
     * Walks state.hubs[HUB].sensors for the id, then that sensor's measures for the name. It
     * returns the value of the first measureDataList entry as a string, or null when the sensor or
     * measure is absent.
     */
    private static String measureValue(String sensorId, String measure) {
        for (JsonElement s : StandInSession.state().getAsJsonObject("hubs").getAsJsonObject(StandInSession.HUB).getAsJsonArray("sensors")) {
            if (sensorId.equals(s.getAsJsonObject().get("id").getAsString())) {
                for (JsonElement m : s.getAsJsonObject().getAsJsonArray("measures")) {
                    if (measure.equals(m.getAsJsonObject().get("name").getAsString())) {
                        return m.getAsJsonObject().getAsJsonArray("measureDataList").get(0).getAsJsonObject().get("value").getAsString();
                    }
                }
            }
        }
        return null;
    }
}
