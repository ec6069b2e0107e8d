/*
 * Opens the thermostat's detail page for sensor 3005 and drives its calendar RecyclerView. The
 * calendar is a grid with eight positions per hour row, and days in columns 1 to 7. cell finds a
 * grid cell's view, half reads one of its two half-hour labels, and pick taps a label and accepts
 * a value on the dialog's NumberPicker. Each accepted pick should PUT to
 * thermostat/schedule/update. entries and hasEntry then read the saved week back through
 * ThermostatJobsTest.thermostat. setUp needs the page, the grid and its adapter in place before
 * any test runs.
 */
package com.lanvato.apps.hogar.presentation.viewmodel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.NumberPicker;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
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

/** The thermostat's weekly calendar in the sensor detail: read, add and remove entries. */
@RunWith(RobolectricTestRunner.class)
public class ThermostatCalendarJobsTest {

    /**
     * Grid columns. The hub's schedule entries number days from 0, so Monday is day 0 and Sunday
     * day 6 in hasEntry.
     */
    private static final int MONDAY = 1;
    private static final int SUNDAY = 7;

    private RecyclerView calendar;

    @Before
    public void setUp() {
        // MQTT on: the hub echoes each saved week on its schedule topic
        MainActivity activity = SensorScreens.startAdminHome(true);
        SensorScreens.openFromHome(activity, "Termostato");
        assertTrue(StandInSession.waitFor(() -> SensorScreens.detailPage(activity, "3005") != null
                && SensorScreens.detailPage(activity, "3005").getView().findViewById(R.id.rv_calendar) != null));
        // The grid shared by cell, and so by half and pick.
        calendar = SensorScreens.detailPage(activity, "3005").getView().findViewById(R.id.rv_calendar);
        assertTrue(StandInSession.waitFor(() -> calendar.getAdapter() != null));
    }

    @After
    public void tearDown() {
        StandInSession.finishBackgroundTasks();
    }

    @Test
    public void theCalendarShowsTheHubsWeekAndSavesAddedAndRemovedEntries() {
        // Monday 07:00 21º, 18:30 21º; Sunday too
        assertEquals("21", half(7, MONDAY, R.id.txtHourBefore));
        assertEquals("18", half(18, MONDAY, R.id.txtHourBefore));
        assertEquals("21", half(18, MONDAY, R.id.txtHourAfter));
        assertEquals("21", half(7, SUNDAY, R.id.txtHourBefore));

        // Monday 12:00 at 25º
        pick(12, MONDAY, R.id.txtHourBefore, "25");
        assertTrue(StandInSession.waitForRequest("PUT", "thermostat/schedule/update"));
        assertTrue(StandInSession.waitFor(() -> "25".equals(half(12, MONDAY, R.id.txtHourBefore))));
        // Day 0 is the Monday column.
        assertTrue(hasEntry(0, 12, 0, 25));
        // 28 entries plus the one added.
        assertEquals(29, entries().size());

        // Monday 07:00 removed
        pick(7, MONDAY, R.id.txtHourBefore, "Eliminar");
        assertTrue(StandInSession.waitFor(() -> StandInSession.requests("PUT", "thermostat/schedule/update").size() == 2));
        StandInSession.settle(0);
        // Removing Monday 07:00 drops the count back to 28, while Sunday's 07:00 entry remains.
        assertFalse(hasEntry(0, 7, 0, 21));
        assertEquals(28, entries().size());
        assertTrue(hasEntry(6, 7, 0, 21));
    }

    private View cell(int hour, int column) {
        // Row 0 is skipped, and each hour takes 8 positions: Monday at 12:00 is 8 * 13 + 1 = 105.
        int position = 8 * (hour + 1) + column;
        calendar.scrollToPosition(position);
        StandInSession.settle(0);
        // findViewHolderForAdapterPosition only finds laid-out rows, hence the scroll and settle
        // first.
        return calendar.findViewHolderForAdapterPosition(position).itemView;
    }

    private String half(int hour, int column, int id) {
        return ((TextView) cell(hour, column).findViewById(id)).getText().toString();
    }

    /** Taps a half hour of the grid and accepts the value chosen on its picker. */
    private void pick(int hour, int column, int id, String value) {
        cell(hour, column).findViewById(id).performClick();
        StandInSession.settle(0);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        NumberPicker picker = dialog.findViewById(R.id.numberPicker);
        int index = Arrays.asList(picker.getDisplayedValues()).indexOf(value);
        // NumberPicker.setValue does not notify its listener. The change listener is therefore
        // fired by hand with the old and new index, as a user's scroll would fire it.
        int old = picker.getValue();
        picker.setValue(index);
        shadowOf(picker).getOnValueChangeListener().onValueChange(picker, old, index);
        // Accepting the dialog sends the week with the picked value, or without the entry for
        // "Eliminar".
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        StandInSession.settle(0);
    }

    private static JsonArray entries() {
        return ThermostatJobsTest.thermostat().getAsJsonObject("schedule").getAsJsonArray("scheduleEntries");
    }

    /**
     * True only when day, hour, minute and temperature all match one stored entry.
     */
    private static boolean hasEntry(int day, int hour, int minute, int temperature) {
        for (JsonElement e : entries()) {
            JsonObject o = e.getAsJsonObject();
            if (o.get("day").getAsInt() == day && o.get("hour").getAsInt() == hour
                    && o.get("minute").getAsInt() == minute && o.get("temperature").getAsInt() == temperature) {
                return true;
            }
        }
        return false;
    }
}
