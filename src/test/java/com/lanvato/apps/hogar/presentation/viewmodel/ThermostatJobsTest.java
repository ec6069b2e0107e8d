/*
 * Drives the thermostat's set-point dial and the dialog it opens, first on the home card and then
 * on the sensor detail page. Each test checks both the requests StandInSession records and the
 * thermostat state it keeps under hubs, thermostats, 3005. Every test first starts the admin home
 * and waits for the dial to show its first set-point of 21º. It then uses drag and click, which
 * run queued main-thread work through StandInSession.settle, so the dialog, toasts and views are
 * current before each assertion.
 */
package com.lanvato.apps.hogar.presentation.viewmodel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.View;
import android.widget.SeekBar;
import android.widget.Switch;
import android.widget.TextView;


import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.lanvato.apps.hogar.R;
import com.lanvato.apps.hogar.StandInSession;
import com.lanvato.apps.hogar.activity.MainActivity;
import com.lanvato.apps.hogar.presentation.SensorScreens;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Thermostat control, on the home card and in the sensor detail. */
@RunWith(RobolectricTestRunner.class)
public class ThermostatJobsTest {

    private MainActivity activity;

    /**
     * Ends the background work a test leaves running, so that it cannot act on the next test's
     * activity or state.
     */
    @After
    public void tearDown() {
        StandInSession.finishBackgroundTasks();
    }

    @Test
    public void aManualSetPointFromTheHomeCardReachesTheThermostatForTheChosenTime() {
        activity = SensorScreens.startAdminHome();
        View card = SensorScreens.homeCard(activity, "Termostato");
        TextView target = card.findViewById(R.id.txtTemperatureThermostat);
        // The card fills in asynchronously, so the test waits for the first set-point of 21º
        // before reading or dragging anything.
        assertTrue(StandInSession.waitFor(() -> "21º".contentEquals(target.getText())));
        assertEquals(activity.getString(R.string.programado), ((TextView) card.findViewById(R.id.txtprogram)).getText().toString());
        assertEquals("Actual: 20.5", ((TextView) card.findViewById(R.id.txtTermperatureCurrent)).getText().toString());

        // drag sets the dial's progress to 23 - 5 = 18, and the text follows at once, before
        // anything is saved.
        Dialog dialog = drag(card, 23);
        assertEquals("23º", target.getText().toString());
        click(dialog, R.id.radioButtonModeManual);
        click(dialog, R.id.btnAddTimer);
        // Only the digits of the duration text are kept, so it must carry one number of minutes.
        // One press of the add button has to land above the 15-minute floor and at most at 30.
        String duration = ((TextView) dialog.findViewById(R.id.txtModeManual)).getText().toString();
        int minutes = Integer.parseInt(duration.replaceAll("\\D", ""));
        assertTrue(duration, minutes > 15 && minutes <= 30);
        click(dialog, R.id.btnSave);

        // The request body must carry the dial's 23 and exactly the minutes the dialog showed.
        assertTrue(StandInSession.waitForRequest("POST", "thermostat/operations/manual"));
        JsonObject body = body(StandInSession.requests("POST", "thermostat/operations/manual").get(0));
        assertEquals(23, body.get("setPoint").getAsInt());
        assertEquals(minutes, body.get("modeTtlInMinutes").getAsInt());
        assertTrue(StandInSession.waitFor(() -> !dialog.isShowing()));
        assertEquals(activity.getString(R.string.cambio_realizado), ShadowToast.getTextOfLatestToast());
        // The state is read only after the dialog has closed and the toast has shown, so the save
        // has reached StandInSession by then.
        assertEquals("MANUAL", thermostatState().get("mode").getAsString());
        assertEquals(23, thermostatState().get("setPoint").getAsInt());
        assertEquals(activity.getString(R.string.manual), ((TextView) card.findViewById(R.id.txtprogram)).getText().toString());
    }

    @Test
    public void theDialogNeedsAModeKeepsAtLeastFifteenMinutesAndCancelPutsTheDialBack() {
        activity = SensorScreens.startAdminHome();
        View card = SensorScreens.homeCard(activity, "Termostato");
        TextView target = card.findViewById(R.id.txtTemperatureThermostat);
        assertTrue(StandInSession.waitFor(() -> "21º".contentEquals(target.getText())));
        Dialog dialog = drag(card, 25);

        // Saving with neither mode radio checked shows a toast and keeps the dialog open.
        click(dialog, R.id.btnSave);
        assertEquals(activity.getString(R.string.debes_seleccionar_opcion), ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isShowing());

        // The duration may not drop below fifteen minutes. The press is refused with a toast, yet
        // it still leaves the manual radio checked.
        click(dialog, R.id.btnRemoveTimer);
        assertEquals(activity.getString(R.string.no_establecer_menos_minutos), ShadowToast.getTextOfLatestToast());
        assertTrue(((android.widget.RadioButton) dialog.findViewById(R.id.radioButtonModeManual)).isChecked());

        // Cancel must roll the dial back: progress 16 is 21 - 5, the set-point before the drag.
        click(dialog, R.id.btnCancel);
        assertFalse(dialog.isShowing());
        assertEquals(16, ((SeekBar) card.findViewById(R.id.seekBarTemprature)).getProgress());
        assertEquals("21º", target.getText().toString());
        // Settles with 200 first, so that a request posted late would already be recorded when the
        // list is checked.
        StandInSession.settle(200);
        assertTrue(StandInSession.requests("POST", "thermostat/operations").isEmpty());
    }

    @Test
    public void theDetailControlFixesASetPointAndSwitchesBetweenScheduleAndManual() {
        // with the hub's state changes coming back over MQTT
        activity = SensorScreens.startAdminHome(true);
        SensorScreens.openFromHome(activity, "Termostato");
        // The detail pages are built asynchronously. 3005 is the thermostat's sensor id, the same
        // key thermostat() reads from the state.
        assertTrue(StandInSession.waitFor(() -> SensorScreens.detailPage(activity, "3005") != null));
        View page = SensorScreens.detailPage(activity, "3005").getView();
        // in schedule mode the switch is on "auto" and the weekly calendar shows
        assertTrue(StandInSession.waitFor(() -> page.findViewById(R.id.rv_calendar) != null));
        // Unchecked means the schedule is running; after the fixed set-point below, the switch
        // reads checked.
        Switch mode = page.findViewById(R.id.switchThermostate);
        assertFalse(mode.isChecked());

        // manual: the hub leaves its schedule, the calendar goes
        mode.performClick();
        assertTrue(StandInSession.waitForRequest("PUT", "thermostat/schedule/update"));
        assertEquals(false, body(StandInSession.requests("PUT", "thermostat/schedule/update").get(0)).get("scheduleEnabled").getAsBoolean());
        assertTrue(StandInSession.waitFor(() -> page.findViewById(R.id.rv_calendar) == null));
        assertFalse(thermostatState().get("scheduleEnabled").getAsBoolean());

        // a fixed set-point from the dial
        Dialog dialog = drag(page, 19);
        // The auto radio saves the set-point as fixed, with no duration, so it goes to
        // operations/fixed and not to operations/manual.
        click(dialog, R.id.radioButtonModeAuto);
        click(dialog, R.id.btnSave);
        assertTrue(StandInSession.waitForRequest("POST", "thermostat/operations/fixed"));
        assertEquals(19, body(StandInSession.requests("POST", "thermostat/operations/fixed").get(0)).get("setPoint").getAsInt());
        assertTrue(StandInSession.waitFor(() -> !dialog.isShowing()));
        assertEquals("FIXED", thermostatState().get("mode").getAsString());
        assertTrue(mode.isChecked());

        // back to the schedule
        StandInSession.settle(100);
        mode.performClick();
        // requests keeps every call of the test, so the wait looks for two PUTs: the one that left
        // the schedule and this one.
        assertTrue(StandInSession.waitFor(() -> StandInSession.requests("PUT", "thermostat/schedule/update").size() == 2));
        assertTrue(StandInSession.waitFor(() -> page.findViewById(R.id.rv_calendar) != null));
        assertEquals("SCHEDULE", thermostatState().get("mode").getAsString());
    }

    // ---- helpers ----

    /** Drags the dial of the thermostat widget under root to the temperature; returns the dialog it opens. */
    static Dialog drag(View root, int degrees) {
        SeekBar dial = root.findViewById(R.id.seekBarTemprature);
        SeekBar.OnSeekBarChangeListener listener = shadowOf(dial).getOnSeekBarChangeListener();
        // setProgress alone does not call the touch callbacks. The dialog appears only after
        // onStopTrackingTouch, so the test calls the listener's start and stop around it by hand.
        listener.onStartTrackingTouch(dial);
        // The dial's progress is the temperature less 5, so 23º is progress 18 and 21º is 16.
        dial.setProgress(degrees - 5);
        listener.onStopTrackingTouch(dial);
        StandInSession.settle(0);
        // settle(0) runs the work the stop callback queued. The btnSave check makes sure the
        // latest dialog is the set-point dialog and not some other one.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull(dialog.findViewById(R.id.btnSave));
        return dialog;
    }

    /**
     * Clicks a view of the dialog and lets the work it queues run before the caller asserts.
     */
    static void click(Dialog dialog, int id) {
        dialog.findViewById(id).performClick();
        StandInSession.settle(0);
    }

    /**
     * A recorded request keeps its body as a JSON string under body; this parses it into an
     * object.
     */
    static JsonObject body(JsonObject request) {
        return JsonParser.parseString(request.get("body").getAsString()).getAsJsonObject();
    }

    /**
     * Reads thermostat 3005 of StandInSession.HUB from the session's state. Its state object holds
     * the mode, setPoint and scheduleEnabled values the tests read.
     */
    static JsonObject thermostat() {
        return StandInSession.state().getAsJsonObject("hubs").getAsJsonObject(StandInSession.HUB)
                .getAsJsonObject("thermostats").getAsJsonObject("3005");
    }

    static JsonObject thermostatState() {
        return thermostat().getAsJsonObject("state");
    }
}
