/*
 * Drives MainActivity under Robolectric against StandInSession to check three features: changing
 * the hub's mode from the drawer, the scheduled automatic mode switch, and the weekly schedule
 * editor. Each test checks both what the screen shows and the hub JSON held by StandInSession.
 * Tests sign in through startAsAdmin, act on views, then poll with StandInSession.waitFor until
 * the hub or the UI has caught up, and settle before reading views. The helpers read the hub's
 * "schedule" array as seven days. Each day is a list of mode entries, and each entry's "schedule"
 * holds 48 half-hour flags.
 */
package com.lanvato.apps.hogar.controller;

import static com.lanvato.apps.hogar.activity.MainScreenJobsTest.clickDrawer;
import static com.lanvato.apps.hogar.activity.MainScreenJobsTest.shown;
import static com.lanvato.apps.hogar.activity.MainScreenJobsTest.startAsAdmin;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.Transformation;
import android.widget.CheckBox;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.lanvato.apps.hogar.R;
import com.lanvato.apps.hogar.StandInSession;
import com.lanvato.apps.hogar.activity.MainActivity;
import com.lanvato.apps.hogar.presentation.view.EditModesFragment;
import com.lanvato.apps.hogar.presentation.viewmodel.DayModel;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/**
 * Arming and disarming from the drawer, the automatic (scheduled) mode switch
 * and the weekly schedule editor, from MainActivity against the stand-in.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h5000dp")
public class ModesJobsTest {

    /**
     * PagesImpl.stack is static, so it keeps its contents from earlier tests in the same JVM.
     * Clearing it and pushing TARGET_HOME gives every test the same one-entry page stack.
     */
    @Before
    public void setUp() {
        StandInSession.begin();
        PagesImpl.stack.clear();
        PagesImpl.stack.add(PagesImpl.TARGET_HOME);
    }

    @After
    public void tearDown() {
        StandInSession.finishBackgroundTasks();
    }

    // ---- arming and disarming from the drawer ----

    @Test
    public void modeButtonsArmAndDisarmTheHub() {
        // At start the toolbar shows the fa_home string, the same text it returns to once auto
        // mode is switched off in the next test.
        MainActivity activity = startAsAdmin();
        assertEquals(activity.getString(R.string.fa_home), text(activity, R.id.toolbar_mode));

        // A tap sends the mode change. waitFor polls the hub until it reads OUT, and settle then
        // gives the UI time to redraw before the toolbar is read.
        activity.findViewById(R.id.drawer_control_mode_out).performClick();
        assertTrue(StandInSession.waitFor(() -> "OUT".equals(hubMode())));
        StandInSession.settle(300);
        assertEquals(activity.getString(R.string.fa_picture_o), text(activity, R.id.toolbar_mode));
        assertSelected(activity, R.id.text_control_mode_out, R.id.text_control_mode_in, R.id.text_control_mode_night);

        activity.findViewById(R.id.drawer_control_mode_night).performClick();
        assertTrue(StandInSession.waitFor(() -> "NIGHT".equals(hubMode())));
        StandInSession.settle(300);
        assertEquals(activity.getString(R.string.fa_moon_o), text(activity, R.id.toolbar_mode));
        assertSelected(activity, R.id.text_control_mode_night, R.id.text_control_mode_in, R.id.text_control_mode_out);
        // requests lists both PUT hubs/mode calls in the order they were made. Index 0 is the OUT
        // change and index 1 the NIGHT one, whose body must be exactly this JSON.
        assertEquals("{\"mode\":\"NIGHT\"}", StandInSession.requests("PUT", "hubs/mode").get(1).get("body").getAsString());
    }

    // ---- the automatic (scheduled) mode switch ----

    @Test
    public void autoSwitchFollowsTheScheduleAndLocksTheModeButtons() throws Exception {
        // The whole week is set to NIGHT before the app starts. Once auto mode is enabled, the
        // scheduled mode is NIGHT at whatever time the test runs.
        putWholeWeek("NIGHT");
        MainActivity activity = startAsAdmin();
        SwitchCompat auto = activity.findViewById(R.id.switchMode);

        // The switch sends POST hubs/schedule with query status=enable, and waitFor holds until
        // the hub's autoMode.enabled flips.
        auto.performClick();

        assertTrue(StandInSession.waitFor(() -> autoModeEnabled()));
        assertEquals("enable", StandInSession.requests("POST", "hubs/schedule").get(0)
                .getAsJsonObject("query").get("status").getAsString());
        assertTrue(StandInSession.waitFor(() -> activity.getString(R.string.fa_moon_o).equals(text(activity, R.id.toolbar_mode))));

        // With auto mode on, tapping OUT sends no PUT hubs/mode at all. hubMode still reads IN, so
        // the schedule drives the toolbar without rewriting the hub's stored mode.
        activity.findViewById(R.id.drawer_control_mode_out).performClick();
        StandInSession.settle(500);
        assertTrue(StandInSession.requests("PUT", "hubs/mode").isEmpty());
        assertEquals("IN", hubMode());

        // A second tap disables auto mode, and the toolbar falls back to fa_home, the stored IN
        // mode.
        auto.performClick();
        assertTrue(StandInSession.waitFor(() -> !autoModeEnabled()));
        assertTrue(StandInSession.waitFor(() -> activity.getString(R.string.fa_home).equals(text(activity, R.id.toolbar_mode))));
    }

    // ---- the weekly schedule editor ----

    @Test
    public void editedSlotIsSavedOnTheHub() {
        MainActivity activity = startAsAdmin();
        View monday = openEditModes(activity);
        // Monday is index 0 in the hub's week, and its first half hour starts in NIGHT.
        assertEquals(1, slotOf(0, "NIGHT", 0));

        RecyclerView slots = openPanel(monday, R.id.buttonConfigurationNight, R.id.itemsNight);
        // Row 0 of the night panel is slot 0, the first half hour of the day.
        assertEquals("00:00 a 00:30", ((TextView) slots.getChildAt(0).findViewById(R.id.textViewTime)).getText().toString());
        RadioButton out = slots.getChildAt(0).findViewById(R.id.radioButtonOut);
        // Choosing OUT on that row sends PUT hubs/schedule/day/slot. The query carries day "1" for
        // Monday although the hub array index is 0, so days are one-based on the wire while slot
        // stays zero-based. Example: Monday slot 0 is sent as day=1, slot=0.
        out.performClick();

        // Only one mode may hold a slot, so OUT becoming 1 must come with NIGHT dropping to 0.
        assertTrue(StandInSession.waitFor(() -> slotOf(0, "OUT", 0) == 1));
        assertEquals(0, slotOf(0, "NIGHT", 0));
        JsonObject put = StandInSession.requests("PUT", "hubs/schedule/day/slot").get(0);
        assertEquals("1", put.getAsJsonObject("query").get("day").getAsString());
        assertEquals("0", put.getAsJsonObject("query").get("slot").getAsString());
        // After settling, the rebound row must still show OUT checked.
        StandInSession.settle(300);
        assertTrue(((RadioButton) slots.getChildAt(0).findViewById(R.id.radioButtonOut)).isChecked());
    }

    @Test
    public void panelButtonSetsItsSixHoursOfTheDay() {
        MainActivity activity = startAsAdmin();
        View monday = openEditModes(activity);

        openPanel(monday, R.id.buttonConfigurationMorning, R.id.itemsMorning);
        // The morning panel's buttonIn sets the panel's whole range in one PUT hubs/schedule/day,
        // not one request per slot.
        monday.findViewById(R.id.itemsMorning).findViewById(R.id.buttonIn).performClick();

        assertTrue(StandInSession.waitForRequest("PUT", "hubs/schedule/day"));
        assertTrue(StandInSession.waitFor(() -> {
            // Slots 12 to 23 are twelve half hours, 06:00 to 12:00, which is the six hours named
            // in the test.
            for (int slot = 12; slot < 24; slot++) {
                if (slotOf(0, "IN", slot) != 1) {
                    return false;
                }
            }
            return true;
        }));
        // Slot 0 staying NIGHT and slot 36 (18:00) staying IN show that only the morning range
        // changed.
        assertEquals(1, slotOf(0, "NIGHT", 0));
        assertEquals(1, slotOf(0, "IN", 36));
    }

    @Test
    public void copyConfigurationCopiesTheDayToTheCheckedDays() {
        MainActivity activity = startAsAdmin();
        openEditModes(activity);
        JsonArray monday = week().get(0).getAsJsonArray();
        // Saturday (index 5) has to differ from Monday beforehand, or the copy could not be
        // observed.
        assertTrue(!monday.equals(week().get(5)));

        activity.findViewById(R.id.buttonCopyConfiguration).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The dialog hides Monday's own checkbox because Monday is the source day. Only Saturday
        // is then checked.
        assertEquals(View.GONE, dialog.findViewById(R.id.checkboxMondayCon).getVisibility());
        ((CheckBox) dialog.findViewById(R.id.checkBoxSaturdayCon)).setChecked(true);
        dialog.findViewById(R.id.buttonOK).performClick();

        // scheduleOf compares days by their mode flags alone. Saturday must come to match the
        // Monday copy taken earlier, Monday must be unchanged, and unchecked Sunday (index 6) must
        // still differ.
        assertTrue(StandInSession.waitFor(() -> scheduleOf(week().get(5)).equals(scheduleOf(monday))));
        assertEquals(scheduleOf(monday), scheduleOf(week().get(0)));
        assertTrue(!scheduleOf(week().get(6)).equals(scheduleOf(monday)));
    }

    // ---- helpers ----

    private static String text(MainActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * The selected label's text colour must equal R.color.white. Each other label only has to
     * differ from white; no particular colour is required.
     */
    private static void assertSelected(MainActivity activity, int selected, int... others) {
        int white = activity.getResources().getColor(R.color.white);
        assertEquals(white, ((TextView) activity.findViewById(selected)).getCurrentTextColor());
        for (int other : others) {
            assertTrue(white != ((TextView) activity.findViewById(other)).getCurrentTextColor());
        }
    }

    /**
     * This helper and the two below re-read StandInSession.hub() on every call, so the waitFor
     * lambdas see fresh hub state on each poll.
     */
    private static String hubMode() {
        return StandInSession.hub().getAsJsonObject("mode").get("mode").getAsString();
    }

    private static boolean autoModeEnabled() {
        return StandInSession.hub().getAsJsonObject("autoMode").get("enabled").getAsBoolean();
    }

    private static JsonArray week() {
        return StandInSession.hub().getAsJsonArray("schedule");
    }

    /** 1 when that half-hour slot of that day (0 = Monday) is in that mode on the hub. */
    private static int slotOf(int day, String mode, int slot) {
        // Finds the day's entry whose "value" matches the mode and returns its flag at that slot.
        // Example: slotOf(0, "NIGHT", 0) reads week[0] → NIGHT entry → schedule[0]. A day with no
        // such entry fails with an AssertionError naming the mode.
        for (JsonElement m : week().get(day).getAsJsonArray()) {
            if (mode.equals(m.getAsJsonObject().get("value").getAsString())) {
                return m.getAsJsonObject().getAsJsonArray("schedule").get(slot).getAsInt();
            }
        }
        throw new AssertionError(mode);
    }

    private static String scheduleOf(JsonElement day) {
        StringBuilder modes = new StringBuilder();
        // Modes are appended in the fixed order IN, OUT, NIGHT, giving for example
        // "IN[0,…]OUT[…]NIGHT[…]". Two days with the same flags therefore compare equal even if
        // their entries are stored in a different order, and labels and unknown values are
        // ignored.
        for (String mode : new String[]{"IN", "OUT", "NIGHT"}) {
            for (JsonElement m : day.getAsJsonArray()) {
                if (mode.equals(m.getAsJsonObject().get("value").getAsString())) {
                    modes.append(mode).append(m.getAsJsonObject().get("schedule"));
                }
            }
        }
        return modes.toString();
    }

    /** Another phone of the customer sets every slot of the week to one mode. */
    private static void putWholeWeek(String mode) throws Exception {
        // Builds 7 days × 3 entries × 48 slots. Only the chosen mode's entry gets 1 in each slot,
        // so every half hour has exactly one mode.
        JsonArray week = new JsonArray();
        for (int d = 0; d < 7; d++) {
            JsonArray day = new JsonArray();
            for (String m : new String[]{"NIGHT", "OUT", "IN"}) {
                JsonObject entry = new JsonObject();
                entry.addProperty("label", m);
                entry.addProperty("value", m);
                JsonArray slots = new JsonArray();
                for (int s = 0; s < 48; s++) {
                    slots.add(m.equals(mode) ? 1 : 0);
                }
                entry.add("schedule", slots);
                day.add(entry);
            }
            week.add(day);
        }
        // callAsAnotherPhone sends the PUT outside the app under test. It must answer HTTP 200
        // before the test goes on.
        assertEquals(200, StandInSession.callAsAnotherPhone("PUT",
                StandInSession.APP_API + "hubs/schedule?hubId=" + StandInSession.HUB, week.toString()));
    }

    /** Opens "modes" from the drawer and returns Monday's page. */
    private static View openEditModes(MainActivity activity) {
        // clickDrawer returns the fragment it opened, which must be EditModesFragment. The test
        // then waits for tabsContainer to become visible before looking at the day pages.
        assertEquals(EditModesFragment.class, clickDrawer(activity, R.string.modes).getClass());
        Fragment editModes = shown(activity);
        assertTrue(StandInSession.waitFor(() -> editModes.getView().findViewById(R.id.tabsContainer).getVisibility() == View.VISIBLE));
        StandInSession.settle(300);
        // Each day page gets its DayModel as the "param2" parcelable. The page whose id is 0 is
        // Monday, and if none matches the helper fails.
        for (Fragment page : editModes.getChildFragmentManager().getFragments()) {
            DayModel day = page.getArguments().getParcelable("param2");
            if (day.getId() == 0) {
                return page.getView();
            }
        }
        throw new AssertionError("no Monday page");
    }

    /** Taps a panel's header row and lets its opening animation end; returns its slot list. */
    private static RecyclerView openPanel(View page, int header, int panel) {
        page.findViewById(header).performClick();
        View items = page.findViewById(panel);
        Animation animation = items.getAnimation();
        assertNotNull(animation);
        long now = AnimationUtils.currentAnimationTimeMillis();
        animation.getTransformation(now, new Transformation());
        animation.getTransformation(now + animation.getDuration() + 1, new Transformation());
        StandInSession.settle(300);
        RecyclerView slots = items.findViewById(R.id.list_modes);
        assertTrue(slots.getChildCount() > 0);
        return slots;
    }
}
