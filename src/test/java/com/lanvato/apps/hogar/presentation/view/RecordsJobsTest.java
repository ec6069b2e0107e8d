/*
 * Drives MainActivity under Robolectric from the drawer's records entry into three screens: the
 * event-recordings list, the event detail's players and the continuous-recording screen. Each test
 * then checks both the views and what StandInSession recorded: the queries and headers of each
 * request, and the hub state after pin, unpin and delete. Every test starts through
 * openEventRecordings or openContinuousRecording, which both go through openRecordsMenu. That
 * method builds the activity and sets the main field, so current() and the helpers that read the
 * fragment manager only work after it. Waits go through StandInSession.waitFor and waitForRequest,
 * and their results are asserted, so a condition that never holds fails the test.
 */
package com.lanvato.apps.hogar.presentation.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.lanvato.apps.hogar.R;
import com.lanvato.apps.hogar.StandInSession;
import com.lanvato.apps.hogar.activity.FullscreenVideoActivity;
import com.lanvato.apps.hogar.activity.MainActivity;
import com.lanvato.apps.hogar.presentation.adapter.ContinuousRecordingDayClipsAdapter;
import com.lanvato.apps.hogar.presentation.adapter.EventsPlayerAdapter;
import com.lanvato.apps.hogar.presentation.viewmodel.RecordModel;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;

import java.util.Calendar;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The records from the drawer's "records" entry (the hub has an external disk, so the records menu
 * opens): event recordings with their thumbnails, the event detail's players, pin, unpin and
 * delete, and the continuous-recording timeline with its dialogs. Video decoding is a host: each
 * player is followed to its prepare, seen as the stand-in's answer to its first request.
 */
@RunWith(RobolectricTestRunner.class)
public class RecordsJobsTest {

    /**
     * The application returned by StandInSession.begin(), used to resolve the string resources the
     * expected texts are built from.
     */
    private Application app;
    /**
     * Set by openRecordsMenu, not by setUp, so it stays null until a test opens the records menu;
     * current() reads it and must not run before that.
     */
    private MainActivity main;

    /**
     * Each test starts a new session, signs in as admin and installs the authenticator with the
     * admin NIF and token; the token checks below compare against the same ADMIN_TOKEN.
     */
    @Before
    public void setUp() {
        app = StandInSession.begin();
        StandInSession.signInAdmin();
        StandInSession.installAuthenticator(StandInSession.NIF, StandInSession.ADMIN_TOKEN);
    }

    /**
     * Runs StandInSession.finishBackgroundTasks after every test, before the next test's setUp
     * begins a new session.
     */
    @After
    public void tearDown() {
        StandInSession.finishBackgroundTasks();
    }

    // ---- event recordings ----

    @Test
    public void eventRecordingsListTheEventsWithRecordingsAndTheirThumbnails() {
        RecyclerView list = openEventRecordings();

        // The first recorded GET on /events must ask for page 1, filtered to events having
        // recordings; the row count is then compared with eventsWithRecordings, which counts the
        // same events in the hub state.
        JsonObject get = StandInSession.requests("GET", "/events").get(0);
        assertEquals("true", get.getAsJsonObject("query").get("havingRecordings").getAsString());
        assertEquals("1", get.getAsJsonObject("query").get("page").getAsString());
        assertEquals(eventsWithRecordings().size(), list.getAdapter().getItemCount());

        // Newest first: event 5003 with its two recordings, one per camera.
        View first = list.getChildAt(0);
        assertEquals("movimiento detectado en movimiento salón",
                ((TextView) first.findViewById(R.id.textViewDesciption)).getText().toString());
        ListView recordings = first.findViewById(R.id.listRecords);
        assertEquals(2, recordings.getAdapter().getCount());
        assertNotNull(withText(recordings, "Grabación de Cámara entrada"));
        assertNotNull(withText(recordings, "Grabación de Cámara jardín"));
        // The wait is on the second thumbnail, rec5003b, and the first, rec5003a, is then read
        // from the log without a wait of its own; its token header must be the admin token.
        assertTrue(StandInSession.waitForRequest("GET", "thumbnails/rec5003b.png"));
        JsonObject thumbnail = StandInSession.requests("GET", "thumbnails/rec5003a.png").get(0);
        assertEquals(StandInSession.ADMIN_TOKEN, thumbnail.getAsJsonObject("headers").get("token").getAsString());
    }

    // ---- event detail ----

    @Test
    public void eventDetailPlaysPinsUnpinsAndDeletesARecording() {
        RecyclerView list = openEventRecordings();
        ListView recordings = list.getChildAt(0).findViewById(R.id.listRecords);
        // Clicks the second recording (position 1) of the newest event's row; the detail pager is
        // then expected to open on that same index.
        recordings.performItemClick(recordings.getChildAt(1), 1, 1);
        assertTrue(StandInSession.waitFor(() -> current() instanceof EventDetailFragment));
        Fragment detail = current();

        // One player per recording, each on its HLS URL with the session added.
        assertTrue(StandInSession.waitForRequest("GET", "recordings/rec5003a.m3u8"));
        // Both playlists are requested even though the pager shows page 1, and for a playlist the
        // token travels as a query parameter, not as a header as for thumbnails.
        assertTrue(StandInSession.waitForRequest("GET", "recordings/rec5003b.m3u8"));
        JsonObject query = StandInSession.requests("GET", "recordings/rec5003b.m3u8").get(0).getAsJsonObject("query");
        assertEquals(StandInSession.ADMIN_TOKEN, query.get("token").getAsString());
        ViewPager pager = detail.getView().findViewById(R.id.viewpagerrecords);
        assertEquals(1, pager.getCurrentItem());
        View page = page(detail, 1);
        SwitchCompat pin = page.findViewById(R.id.switchSaveRecord);

        // tap() marks the switch pressed around the click; the hub's pinned flag is polled first
        // and the switch second, because the switch is expected to follow the server's answer.
        tap(pin);
        assertTrue(StandInSession.waitFor(() -> recording("5003", "rec5003b").get("pinned").getAsBoolean()));
        assertTrue(StandInSession.waitFor(pin::isChecked));
        assertEquals(app.getString(R.string.record_saved), text(page, R.id.textViewStateSave));

        // Unpinning asks first.
        tap(pin);
        // The second tap opens the unpin question; confirm() presses OK on it before the hub is
        // polled for pinned false.
        confirm();
        assertTrue(StandInSession.waitFor(() -> !recording("5003", "rec5003b").get("pinned").getAsBoolean()));
        assertTrue(StandInSession.waitFor(() -> !pin.isChecked()));

        // the pager is as high as its page, so the delete button is laid out whole
        View delete = page.findViewById(R.id.deleteRecordButton);
        assertTrue(delete.getHeight() >= delete.getMinimumHeight());
        // The confirmation text is read from the latest dialog right after the click, so the
        // delete dialog must be showing by then.
        delete.performClick();
        assertEquals("¿Quieres eliminar esta grabación? Se borrará para siempre.",
                ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.textViewContent)).getText().toString());
        confirm();
        // Once rec5003b is gone from the hub's event 5003 the pager drops from two pages to one;
        // rec5003a still reads pinned, so the delete touched only rec5003b.
        assertTrue(StandInSession.waitFor(() -> recording("5003", "rec5003b") == null));
        assertTrue(StandInSession.waitFor(() -> pager.getAdapter().getCount() == 1));
        assertTrue(recording("5003", "rec5003a").get("pinned").getAsBoolean());
    }

    @Test
    public void mp4RecordingIsFetchedWithTheSessionHeadersInlineAndFullScreen() {
        RecyclerView list = openEventRecordings();
        // Holds the row's recordings list once found; the loop condition stops scrolling as soon
        // as it is set.
        final ListView[] recordings = new ListView[1];
        // recordingsOf sees only rows the RecyclerView has laid out, so each position is scrolled
        // to in turn and settle(50) lets layout run before the search for the row whose first
        // recording ends in rec5012.mp4.
        for (int i = 0; i < list.getAdapter().getItemCount() && recordings[0] == null; i++) {
            list.scrollToPosition(i);
            StandInSession.settle(50);
            recordings[0] = recordingsOf(list, "rec5012.mp4");
        }
        assertNotNull(recordings[0]);
        recordings[0].performItemClick(recordings[0].getChildAt(0), 0, 0);
        assertTrue(StandInSession.waitFor(() -> current() instanceof EventDetailFragment));

        assertTrue(StandInSession.waitForRequest("GET", "recordings/rec5012.mp4"));
        // The mp4 is fetched as a file, not through a playlist, and the request must carry the
        // full header set that assertSessionHeaders checks.
        assertSessionHeaders(StandInSession.requests("GET", "recordings/rec5012.mp4").get(0));

        page(current(), 0).findViewById(R.id.btn_full_screen).performClick();
        // Robolectric records the intent given to startActivity without launching it, so the test
        // reads it from the shadow and builds FullscreenVideoActivity from that intent itself.
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(FullscreenVideoActivity.class.getName(), intent.getComponent().getClassName());
        Robolectric.buildActivity(FullscreenVideoActivity.class, intent).setup();
        // The full-screen player fetches the same file again; that request is at index 1 and must
        // carry the same headers as the inline one at index 0.
        assertTrue(StandInSession.waitFor(() -> StandInSession.requests("GET", "recordings/rec5012.mp4").size() == 2));
        assertSessionHeaders(StandInSession.requests("GET", "recordings/rec5012.mp4").get(1));
    }

    // ---- continuous recording ----

    @Test
    public void continuousRecordingBuildsTheMonthAndPlaysTheChosenMoment() {
        ContinuousRecordingFragment screen = openContinuousRecording();

        // The first intervals request's from must fall on day 1 in the default time zone, so the
        // screen loads from the start of the month.
        JsonObject intervals = StandInSession.requests("GET", "hubs/cvr/intervals").get(0);
        Calendar from = Calendar.getInstance();
        from.setTimeInMillis(intervals.getAsJsonObject("query").get("from").getAsLong());
        assertEquals(1, from.get(Calendar.DAY_OF_MONTH));
        assertTrue(StandInSession.waitForRequest("GET", "events/count"));
        // The current month up to today, then the "previous month" row.
        int today = Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
        // Example: on the 12th the adapter holds 12 day rows plus the previous-month row, 13 in
        // all.
        assertEquals(today + 1, screen.recyclerViewDayClips.getAdapter().getItemCount());

        // One minute after the start of camera 4001's latest interval in the hub state, so the
        // moment lies inside recorded video.
        long moment = latestIntervalStart("4001") + 60_000;
        pickDay(screen, moment);
        goToTime(screen, moment);

        assertTrue(StandInSession.waitForRequest("GET", "cvr/cam4001/index.m3u8"));
        JsonObject query = StandInSession.requests("GET", "cvr/cam4001/index.m3u8").get(0).getAsJsonObject("query");
        long pastLiveStart = query.get("pastLiveStart").getAsLong();
        // The go-to-time dialog only carries hours, minutes and seconds, so the moment's
        // milliseconds are lost; a gap under one second is accepted for that.
        assertTrue(Math.abs(pastLiveStart - moment) < 1000);
        assertEquals(StandInSession.ADMIN_TOKEN, query.get("token").getAsString());
    }

    @Test
    public void theChosenCameraPlaysNextAndAMomentWithoutVideoIsToldApart() {
        ContinuousRecordingFragment screen = openContinuousRecording();
        // Same choice as in the previous test, but for camera 4002's latest interval.
        long moment = latestIntervalStart("4002") + 60_000;
        pickDay(screen, moment);

        // Opens the camera selector, which must list two cameras; row 1 is chosen, and the wait on
        // the loading overlay lets the switch of camera finish before the next step.
        screen.cameraView.findViewById(R.id.camera_selector).performClick();
        StandInSession.settle(100);
        ContinuousRecordingCameraSelectorDialogFragment selector = (ContinuousRecordingCameraSelectorDialogFragment)
                screen.getParentFragmentManager().findFragmentByTag("camera_selector_dialog");
        assertEquals(2, selector.rvCameras.getAdapter().getItemCount());
        selector.rvCameras.getChildAt(1).findViewById(R.id.layoutCameraSelectorItem).performClick();
        assertTrue(StandInSession.waitFor(() -> screen.loadingOverlay.getVisibility() == View.GONE));

        // Half an hour before the interval lies in a gap of the recordings.
        goToTime(screen, moment - 31 * 60_000);
        // Thirty-one minutes before the moment is expected to fall in a gap of camera 4002's
        // intervals; the screen only shows a toast naming the camera, and no cvr/cam request is
        // logged.
        assertEquals(app.getString(R.string.momento_sin_video, "Cámara jardín"), ShadowToast.getTextOfLatestToast());
        assertTrue(StandInSession.requests("GET", "cvr/cam").isEmpty());

        goToTime(screen, moment);
        assertTrue(StandInSession.waitForRequest("GET", "cvr/cam4002/index.m3u8"));
        // At the recorded moment the playlist is fetched for camera 4002, the chosen one, with no
        // request for 4001, and the camera name view shows the chosen camera.
        assertTrue(StandInSession.requests("GET", "cvr/cam4001").isEmpty());
        assertEquals("cámara jardín", text(screen.cameraView, R.id.cam_name));
    }

    // ---- helpers ----

    /** Main screen, drawer "records", then the records menu's event recordings. */
    private RecyclerView openEventRecordings() {
        // The list counts as ready only once it has an adapter and at least one laid-out row.
        openRecordsMenu().findViewById(R.id.btn_grabaciones_evento).performClick();
        assertTrue(StandInSession.waitFor(() -> current() instanceof RecordsFragment));
        RecyclerView list = current().getView().findViewById(R.id.list_records);
        assertTrue(StandInSession.waitFor(() -> list.getAdapter() != null && list.getChildCount() > 0));
        return list;
    }

    /** Main screen, drawer "records", then the records menu's continuous recording, once built. */
    private ContinuousRecordingFragment openContinuousRecording() {
        openRecordsMenu().findViewById(R.id.btn_grabacion_continua).performClick();
        assertTrue(StandInSession.waitFor(() -> current() instanceof ContinuousRecordingFragment));
        ContinuousRecordingFragment screen = (ContinuousRecordingFragment) current();
        // Ready means the day-clips list holds its ContinuousRecordingDayClipsAdapter and the
        // loading overlay is gone; waitFor is given 30000 here instead of its default.
        assertTrue(StandInSession.waitFor(() -> screen.recyclerViewDayClips.getAdapter() instanceof ContinuousRecordingDayClipsAdapter
                && screen.loadingOverlay.getVisibility() == View.GONE, 30000));
        return screen;
    }

    private View openRecordsMenu() {
        // Each call builds a new MainActivity and replaces main, so every opening starts from a
        // new main screen.
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView drawer = main.findViewById(R.id.drawer_scenary_recyclerview);
        String label = main.getString(R.string.records);
        // The drawer is searched only after hubs/cameras has been requested, and the records row
        // is then polled for, since it may not be laid out yet.
        assertTrue(StandInSession.waitForRequest("GET", "hubs/cameras"));
        // A lambda can only capture effectively final locals, so the found row is stored in this
        // one-element array for use after the wait.
        final View[] row = new View[1];
        assertTrue(StandInSession.waitFor(() -> (row[0] = row(drawer, label)) != null));
        row[0].performClick();
        assertTrue(StandInSession.waitFor(() -> current() instanceof RecordsMenuFragment && current().getView() != null));
        return current().getView();
    }

    /** The date picker's choice of the moment's day, as its OK delivers it. */
    private static void pickDay(ContinuousRecordingFragment screen, long moment) {
        // The day comes from the moment in the default time zone; Calendar.MONTH is zero-based and
        // is passed unchanged.
        Calendar day = Calendar.getInstance();
        day.setTimeInMillis(moment);
        screen.cameraView.findViewById(R.id.edit_date).performClick();
        StandInSession.settle(300);
        // The picker is found under the tag the screen shows it with, after settle(300) has let
        // the fragment transaction run.
        DatePickerDialog picker = (DatePickerDialog) screen.getParentFragmentManager().findFragmentByTag("EventsPerDayDatePickerDialog");
        picker.onDayOfMonthSelected(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
        // At a person's pace: the picker's header is written 100 ms after each change.
        StandInSession.settle(300);
        // OK is clicked inside the picker's own view; the overlay wait with 30000 then covers the
        // reload for the chosen day.
        picker.getView().findViewById(R.id.mdtp_ok).performClick();
        StandInSession.settle(100);
        assertTrue(StandInSession.waitFor(() -> screen.loadingOverlay.getVisibility() == View.GONE, 30000));
    }

    /** The go-to-time dialog set to the moment's time of day. */
    private static void goToTime(ContinuousRecordingFragment screen, long moment) {
        Calendar time = Calendar.getInstance();
        time.setTimeInMillis(moment);
        screen.cameraView.findViewById(R.id.imageButtonGoToTime).performClick();
        StandInSession.settle(100);
        ContinuousRecordingGoToTimeDialogFragment dialog = (ContinuousRecordingGoToTimeDialogFragment)
                screen.getParentFragmentManager().findFragmentByTag("go_to_time_dialog");
        // The values come from the moment in the default time zone, hours in 24-hour form from
        // HOUR_OF_DAY, and only whole seconds reach the dialog.
        dialog.pickerHours.setValue(time.get(Calendar.HOUR_OF_DAY));
        dialog.pickerMinutes.setValue(time.get(Calendar.MINUTE));
        dialog.pickerSeconds.setValue(time.get(Calendar.SECOND));
        dialog.getDialog().findViewById(R.id.buttonGoToTime).performClick();
        StandInSession.settle(100);
    }

    private static long latestIntervalStart(String cameraId) {
        // Starts from 0 and keeps the largest start among the camera's intervals in the hub's cvr
        // entry; for example, starts 1000 and 5000 give 5000, and an empty list gives 0.
        long start = 0;
        for (JsonElement e : StandInSession.hub().getAsJsonObject("cvr").getAsJsonArray(cameraId)) {
            start = Math.max(start, e.getAsJsonObject().get("start").getAsLong());
        }
        return start;
    }

    private static void assertSessionHeaders(JsonObject request) {
        // Three headers are checked: token and deviceuuid against the admin session's values, and
        // operator against the literal R.
        JsonObject headers = request.getAsJsonObject("headers");
        assertEquals(StandInSession.ADMIN_TOKEN, headers.get("token").getAsString());
        assertEquals(StandInSession.ADMIN_UUID, headers.get("deviceuuid").getAsString());
        assertEquals("R", headers.get("operator").getAsString());
    }

    /** A tap on the switch by the user (the page ignores changes made by code). */
    private static void tap(SwitchCompat sw) {
        sw.setPressed(true);
        sw.performClick();
        sw.setPressed(false);
    }

    private static void confirm() {
        // Acts on whatever dialog was shown last, so it must follow right after the action that
        // opens the confirmation.
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.buttonOK).performClick();
    }

    private Fragment current() {
        return main.getSupportFragmentManager().findFragmentById(R.id.content_main_frame);
    }

    private static View page(Fragment detail, int position) {
        ViewPager pager = detail.getView().findViewById(R.id.viewpagerrecords);
        // The page is taken by position from EventsPlayerAdapter's items, not from the pager's
        // child list.
        return ((EventsPlayerAdapter) pager.getAdapter()).getListItems()[position].getView();
    }

    private static ListView recordingsOf(RecyclerView list, String url) {
        for (int i = 0; i < list.getChildCount(); i++) {
            ListView recordings = list.getChildAt(i).findViewById(R.id.listRecords);
            // Only the first entry of each row's recordings list is matched, by URL suffix; rows
            // without a listRecords view are passed over, and null comes back when no laid-out row
            // matches.
            if (recordings != null && ((RecordModel.RecordData) recordings.getAdapter().getItem(0)).getUrl().endsWith(url)) {
                return recordings;
            }
        }
        return null;
    }

    private static List<JsonObject> eventsWithRecordings() {
        // Keeps events whose recordings field is a JSON object with a non-empty recordingList; any
        // other recordings value leaves the event out.
        List<JsonObject> found = new java.util.ArrayList<>();
        for (JsonElement e : StandInSession.hub().getAsJsonArray("events")) {
            JsonObject event = e.getAsJsonObject();
            if (event.get("recordings").isJsonObject()
                    && event.getAsJsonObject("recordings").getAsJsonArray("recordingList").size() > 0) {
                found.add(event);
            }
        }
        return found;
    }

    private static JsonObject recording(String eventId, String recordingId) {
        // Reads the hub state as it is at call time, so waitFor sees each change; null when no
        // recording with that id is found, which the delete check waits for.
        for (JsonElement e : StandInSession.hub().getAsJsonArray("events")) {
            if (eventId.equals(e.getAsJsonObject().get("id").getAsString())) {
                for (JsonElement r : e.getAsJsonObject().getAsJsonObject("recordings").getAsJsonArray("recordingList")) {
                    if (recordingId.equals(r.getAsJsonObject().get("id").getAsString())) {
                        return r.getAsJsonObject();
                    }
                }
            }
        }
        return null;
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** The list's row that shows the text. */
    private static View row(RecyclerView list, String text) {
        // Only laid-out children are searched, so null can also mean the row is not bound yet;
        // callers poll on it.
        for (int i = 0; i < list.getChildCount(); i++) {
            if (withText(list.getChildAt(i), text) != null) {
                return list.getChildAt(i);
            }
        }
        return null;
    }

    private static View withText(View v, String text) {
        // Depth-first: a TextView matches through contentEquals, which compares the characters of
        // any CharSequence including styled text; otherwise a ViewGroup's children are searched in
        // order and the first hit returned.
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) {
            return v;
        }
        if (v instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) v;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = withText(group.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
