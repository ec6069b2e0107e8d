/*
 * Tests the fridge card's temperature alert range for sensor 3006. The card's switch and label
 * show whether the stored range is enabled. Switching off disables the range but keeps its bounds.
 * Switching on opens a dialog of NumberPickers whose save writes a new range. setUp waits for the
 * label to show the initial 2.0 - 8.0ºC. card, fridgeSwitch and label find the views again on
 * every call, so rebound cards are followed. storedRange reads the hub's range, which is compared
 * with objects built by range.
 */
package com.lanvato.apps.hogar.presentation.viewmodel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.widget.NumberPicker;
import android.widget.Switch;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.lanvato.apps.hogar.R;
import com.lanvato.apps.hogar.StandInSession;
import com.lanvato.apps.hogar.activity.MainActivity;
import com.lanvato.apps.hogar.presentation.SensorScreens;

import java.util.Arrays;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The fridge card's temperature alert range, read from and saved to the hub. */
@RunWith(RobolectricTestRunner.class)
public class FridgeRangeJobsTest {

    private MainActivity activity;

    @Before
    public void setUp() {
        activity = SensorScreens.startAdminHome();
        // Every test starts from the stored range of 2 to 8, enabled.
        assertTrue(StandInSession.waitFor(() -> label().getText().toString().equals("2.0 - 8.0ºC")));
    }

    @After
    public void tearDown() {
        StandInSession.finishBackgroundTasks();
    }

    @Test
    public void theCardShowsTheStoredRangeAndSavesANewOne() {
        assertTrue(fridgeSwitch().isChecked());
        assertEquals("4.2º", ((TextView) card().findViewById(R.id.txtTemperatureFridge)).getText().toString());

        // off: the range is kept but disabled
        fridgeSwitch().performClick();
        assertTrue(StandInSession.waitFor(() -> label().getText().toString().equals(activity.getString(R.string.establecer_temperatura))));
        assertFalse(fridgeSwitch().isChecked());
        // The bounds stay 2 and 8, and only enabled turns false.
        assertEquals(range(false, 2, 8), storedRange());

        // on: the dialog opens on the stored values and saves the chosen temperatures
        fridgeSwitch().performClick();
        // Switching back on opens the range dialog instead of saving at once.
        Dialog dialog = ShadowDialog.getLatestDialog();
        NumberPicker min = dialog.findViewById(R.id.numberPickerFridgeMin);
        NumberPicker max = dialog.findViewById(R.id.numberPickerFridgeMax);
        // The pickers hold strings. A value is read as getDisplayedValues()[getValue()] and set by
        // the index of the wanted string.
        assertEquals("2", min.getDisplayedValues()[min.getValue()]);
        assertEquals("8", max.getDisplayedValues()[max.getValue()]);
        ((Switch) dialog.findViewById(R.id.switchEnableMinFridge)).setChecked(true);
        ((Switch) dialog.findViewById(R.id.switchEnableMaxFridge)).setChecked(true);
        // The minimum picker is enabled once its switch is checked.
        assertTrue(min.isEnabled());
        min.setValue(Arrays.asList(min.getDisplayedValues()).indexOf("-1"));
        max.setValue(Arrays.asList(max.getDisplayedValues()).indexOf("6"));
        dialog.findViewById(R.id.buttonSetTemperatureSave).performClick();

        // The label shows min - max with one decimal: -1 and 6 give "-1.0 - 6.0ºC".
        assertTrue(StandInSession.waitFor(() -> label().getText().toString().equals("-1.0 - 6.0ºC")));
        assertTrue(fridgeSwitch().isChecked());
        assertEquals(range(true, -1, 6), storedRange());
    }

    @Test
    public void aMaximumNotAboveTheMinimumIsRefusedAndCancelLeavesTheRangeOff() {
        fridgeSwitch().performClick();
        assertTrue(StandInSession.waitFor(() -> !fridgeSwitch().isChecked() && label().getText().toString()
                .equals(activity.getString(R.string.establecer_temperatura))));
        // Baseline PUT count taken after the switch-off save, so later saves are measured from
        // here.
        int updates = StandInSession.requests("PUT", "ranges/update").size();

        fridgeSwitch().performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        NumberPicker max = dialog.findViewById(R.id.numberPickerFridgeMax);
        // A maximum of 2 equals the minimum of 2, so saving is refused with a toast and the dialog
        // stays open.
        max.setValue(Arrays.asList(max.getDisplayedValues()).indexOf("2"));
        dialog.findViewById(R.id.buttonSetTemperatureSave).performClick();
        assertEquals(activity.getString(R.string.rango_incorrecto), ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isShowing());

        StandInSession.settle(100);
        // Cancel closes the dialog and leaves the switch off, with no further range PUT.
        dialog.findViewById(R.id.btnCancelSetTemperature).performClick();
        assertFalse(dialog.isShowing());
        assertFalse(fridgeSwitch().isChecked());
        StandInSession.settle(200);
        assertEquals(updates, StandInSession.requests("PUT", "ranges/update").size());
    }

    private View card() {
        return SensorScreens.homeCard(activity, "Frigorífico bar");
    }

    private Switch fridgeSwitch() {
        return card().findViewById(R.id.switchFridge);
    }

    private TextView label() {
        return card().findViewById(R.id.textViewSwitchLabel);
    }

    private static JsonObject storedRange() {
        return StandInSession.state().getAsJsonObject("hubs").getAsJsonObject(StandInSession.HUB)
                .getAsJsonObject("ranges").getAsJsonObject("3006").getAsJsonObject("Temperature").getAsJsonObject("Temperature");
    }

    /**
     * Builds the enabled/min/max object that storedRange is compared with by JsonObject equality.
     * The stored object must hold exactly these three members.
     */
    private static JsonObject range(boolean enabled, float min, float max) {
        JsonObject r = new JsonObject();
        r.addProperty("enabled", enabled);
        r.addProperty("min", min);
        r.addProperty("max", max);
        return r;
    }
}
