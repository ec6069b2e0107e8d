/*
 * Drives the home screen's camera card under Robolectric. Each test calls homeCamera to start
 * MainActivity, then clicks or touches the card's controls. It checks the HTTP requests
 * StandInSession recorded, and the hub state it keeps as JSON. The field main is assigned only in
 * homeCamera, so homeCamera must run before anything reads main. Views are located with the
 * recursive find helper, and hub objects with camera, sensor, byId and lastEvent. Results that
 * arrive asynchronously are awaited with StandInSession.waitFor instead of being read straight
 * after a click, and tearDown calls StandInSession.finishBackgroundTasks after every test.
 */
package com.lanvato.apps.hogar.presentation.view.custom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.lanvato.apps.hogar.R;
import com.lanvato.apps.hogar.StandInSession;
import com.lanvato.apps.hogar.activity.FullscreenStreamActivity;
import com.lanvato.apps.hogar.activity.MainActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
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
 * The camera jobs from the home screen's camera card (and a sensor card for the rename): live stream
 * inline and full screen, manual recording, push-to-talk and renaming, against the stand-in.
 * Video decoding and the microphone are hosts: the player is followed to its prepare, and the test
 * writes the clip the MediaRecorder would have written.
 */
@RunWith(RobolectricTestRunner.class)
public class CameraJobsTest {

    /**
     * Returned by StandInSession.begin in setUp. Used for string resources, and through its shadow
     * for permission grants and for the latest popup window.
     */
    private Application app;
    /**
     * Assigned only by homeCamera. A test that reads it, such as the full-screen one, must call
     * homeCamera first.
     */
    private MainActivity main;

    @Before
    public void setUp() {
        // The order matters: the session and app come first, then the admin sign-in and the
        // authenticator with NIF and ADMIN_TOKEN. The request assertions below compare headers and
        // queries against ADMIN_TOKEN and ADMIN_UUID.
        app = StandInSession.begin();
        StandInSession.signInAdmin();
        StandInSession.installAuthenticator(StandInSession.NIF, StandInSession.ADMIN_TOKEN);
    }

    @After
    public void tearDown() {
        StandInSession.finishBackgroundTasks();
    }

    // ---- live stream ----

    @Test
    public void playShowsTheLiveStreamWithTheSessionInItsUrl() {
        CameraView view = homeCamera();

        view.camera.btnPlay.performClick();

        // The play click must produce a playlist request for camera 4001. The next lines check
        // that its query carries the token, the device UUID and Operator "R", and that it sends
        // the fixed user-agent.
        assertTrue(StandInSession.waitForRequest("GET", "live/cam4001/index.m3u8"));
        JsonObject get = StandInSession.requests("GET", "live/cam4001/index.m3u8").get(0);
        JsonObject query = get.getAsJsonObject("query");
        assertEquals(StandInSession.ADMIN_TOKEN, query.get("token").getAsString());
        assertEquals(StandInSession.ADMIN_UUID, query.get("DeviceUuid").getAsString());
        assertEquals("R", query.get("Operator").getAsString());
        assertEquals("hogar-digital", get.getAsJsonObject("headers").get("user-agent").getAsString());
        // The label turns to pause straight after the click, before the stream has loaded.
        assertEquals(app.getString(R.string.ho_pause), view.camera.btnPlay.getText().toString());

        // Once the stream has loaded, pause acts; after switching camera, play starts the other one.
        assertTrue(StandInSession.waitFor(() -> view.enablePlay));
        // The pause click only acts once enablePlay is true, which is why that flag is awaited
        // first.
        view.camera.btnPlay.performClick();
        assertEquals(app.getString(R.string.ho_play), view.camera.btnPlay.getText().toString());
        view.camera.cameraSelector.performClick();
        // Clicks position 1 of the selector popup's ListView, which is the second camera. The
        // following play click must then request cam4002's playlist.
        find(shadowOf(app).getLatestPopupWindow().getContentView(), ListView.class).performItemClick(null, 1, 1);
        view.camera.btnPlay.performClick();
        assertTrue(StandInSession.waitForRequest("GET", "live/cam4002/index.m3u8"));
    }

    @Test
    public void fullScreenPlaysTheStreamAndStopsTheRecordingStartedInline() {
        CameraView view = homeCamera();
        // Recording is started inline first, so the full-screen activity is launched with a
        // recording already running.
        view.camera.lyGrabarVideo.performClick();
        assertTrue(StandInSession.waitFor(() -> view.isRecodingVideo));

        view.camera.btnFullScreen.performClick();
        // Robolectric records the started intent without launching it. The intent is therefore
        // replayed into a FullscreenStreamActivity built by hand.
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(FullscreenStreamActivity.class.getName(), intent.getComponent().getClassName());
        FullscreenStreamActivity full = Robolectric.buildActivity(FullscreenStreamActivity.class, intent).setup().get();

        // Waits until cam4001's playlist has been requested twice in total, so the full-screen
        // player has fetched the stream too.
        assertTrue(StandInSession.waitFor(() -> StandInSession.requests("GET", "live/cam4001/index.m3u8").size() == 2));
        // It arrives recording, so its record button stops the recording.
        assertEquals(app.getString(R.string.fa_stop), full.btnGrabarVideo.getText().toString());
        // The controls show once the stream has loaded; pausing stops the recording.
        assertTrue(StandInSession.waitFor(() -> full.currentTime.getVisibility() == View.VISIBLE));
        full.btnPlay.performClick();
        assertTrue(StandInSession.waitForRequest("POST", "live/cam4001/rec_stop"));
        // The "rec" lookup also matches the rec_stop path by prefix. Subtracting that stop leaves
        // exactly one start request.
        assertEquals(1, StandInSession.requests("POST", "live/cam4001/rec").size() - 1);
        assertTrue(StandInSession.waitFor(() -> app.getString(R.string.fa_circle).contentEquals(full.btnGrabarVideo.getText())));

        full.onBackPressed();
        // Robolectric does not carry results between separately built activities. The full-screen
        // result is handed to main by hand, and the inline card must then show the recording as
        // stopped.
        shadowOf(main).receiveResult(intent, shadowOf(full).getResultCode(), shadowOf(full).getResultIntent());
        assertFalse(view.isRecodingVideo);
        assertEquals(app.getString(R.string.fa_circle), view.camera.btnGrabarVideo.getText().toString());
    }

    // ---- manual recording ----

    @Test
    public void recordButtonStartsAndStopsAManualRecording() {
        CameraView view = homeCamera();

        view.camera.lyGrabarVideo.performClick();
        assertTrue(StandInSession.waitFor(() -> view.isRecodingVideo));
        // Starting a recording marks camera 4001 in the hub state with manualRecordingSince.
        assertTrue(camera("4001").has("manualRecordingSince"));
        assertEquals(app.getString(R.string.fa_stop), view.camera.btnGrabarVideo.getText().toString());

        view.camera.lyGrabarVideo.performClick();
        assertTrue(StandInSession.waitFor(() -> !view.isRecodingVideo));
        // Stopping removes the marker and appends an event. Its message and its first recording's
        // cameraId name the camera.
        assertFalse(camera("4001").has("manualRecordingSince"));
        JsonObject event = lastEvent();
        assertEquals("Grabación manual de Cámara entrada", event.get("message").getAsString());
        assertEquals("4001", event.getAsJsonObject("recordings").getAsJsonArray("recordingList").get(0)
                .getAsJsonObject().get("cameraId").getAsString());
    }

    // ---- push-to-talk ----

    @Test
    public void holdingTheMicForMoreThanThreeSecondsPostsTheClip() throws IOException {
        CameraView view = homeCamera();
        // Granted before the press; without it, ACTION_DOWN only shows the permission toast, as
        // the next test checks.
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO);

        touch(view.camera.btnGrabarAudio, MotionEvent.ACTION_DOWN);
        // The file is written after ACTION_DOWN, once the view has set mAudioRecFileName for this
        // recording.
        File clip = recordClip(view);
        // Five seconds of main-looper time pass between press and release. The 3.9 s hold in the
        // next test is too short for the clip to be sent.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        touch(view.camera.btnGrabarAudio, MotionEvent.ACTION_UP);

        assertTrue(StandInSession.waitForRequest("POST", "audio/cam4001"));
        JsonObject post = StandInSession.requests("POST", "audio/cam4001").get(0);
        assertTrue(post.getAsJsonObject("headers").get("content-type").getAsString().startsWith("multipart/form-data"));
        assertEquals(StandInSession.ADMIN_TOKEN, post.getAsJsonObject("headers").get("token").getAsString());
        // After the multipart upload, the view clears record and the clip file is deleted.
        assertTrue(StandInSession.waitFor(() -> view.record == null));
        assertFalse(clip.exists());
    }

    @Test
    public void shortClipsAreDroppedAndNoPermissionRecordsNothing() throws IOException {
        CameraView view = homeCamera();

        touch(view.camera.btnGrabarAudio, MotionEvent.ACTION_DOWN);
        // Without RECORD_AUDIO the press only toasts the permission message, and isRecordingAudio
        // stays false.
        assertEquals(app.getString(R.string.permisos_micro), ShadowToast.getTextOfLatestToast());
        assertFalse(view.isRecordingAudio);

        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO);
        touch(view.camera.btnGrabarAudio, MotionEvent.ACTION_DOWN);
        File clip = recordClip(view);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3900));
        touch(view.camera.btnGrabarAudio, MotionEvent.ACTION_UP);

        // Gives any upload a chance to happen before asserting that none did and that the short
        // clip was deleted.
        StandInSession.settle(300);
        assertFalse(clip.exists());
        // The "audio/" path matches an upload for any camera, not only cam4001.
        assertTrue(StandInSession.requests("POST", "audio/").isEmpty());
    }

    // ---- rename ----

    @Test
    public void renamingACameraUpdatesTheStandInAndTheCard() {
        CameraView view = homeCamera();

        // Opens the alias dialog that rename fills in and accepts.
        view.camera.editAlias.performClick();
        rename("Portal");

        // The hub stores the name as typed, while the card shows it in lower case.
        assertTrue(StandInSession.waitFor(() -> "Portal".equals(camera("4001").get("name").getAsString())));
        JsonObject put = StandInSession.requests("PUT", "hubs/sensors/update").get(0);
        assertEquals("4001", put.getAsJsonObject("query").get("sensorId").getAsString());
        assertTrue(StandInSession.waitFor(() -> "portal".equals(view.camera.camName.getText().toString())));

        // Only a change of letter case: nothing is sent.
        view.camera.editAlias.performClick();
        // "PORTAL" differs from the stored "Portal" only in letter case, so the PUT count must
        // stay at 1.
        rename("PORTAL");
        StandInSession.settle(300);
        assertEquals(1, StandInSession.requests("PUT", "hubs/sensors/update").size());
    }

    @Test
    public void renamingASensorUpdatesTheStandInAndItsCard() {
        homeCamera();
        RecyclerView list = main.findViewById(R.id.listItems);
        // On a sensor card, edit_date is the control that opens the alias dialog.
        scrollToCard(list, "puerta principal").findViewById(R.id.edit_date).performClick();
        rename("Puerta del portal");

        assertTrue(StandInSession.waitFor(() -> "Puerta del portal".equals(sensor("3001").get("alias").getAsString())));
        // the refreshed home list may have moved the card out of sight
        scrollToCard(list, "puerta del portal");
    }

    // ---- helpers ----

    /** Starts the main screen as the launcher would and returns the home screen's camera card. */
    private CameraView homeCamera() {
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertTrue(StandInSession.waitFor(() -> {
            RecyclerView items = main.findViewById(R.id.listItems);
            // the whole home: the rows are bound again once the sensors arrive after the cameras
            return items != null && items.getAdapter() != null && items.getAdapter().getItemCount() > 3;
        }));
        RecyclerView list = main.findViewById(R.id.listItems);
        // Bringing row 1 into view lets it be laid out as a child, because find only walks
        // attached views.
        list.scrollToPosition(1);
        // A one-element array lets the lambda hand the found view back, since a lambda can only
        // capture effectively final locals.
        final CameraView[] view = new CameraView[1];
        assertTrue(StandInSession.waitFor(() -> (view[0] = find(list, CameraView.class)) != null));
        return view[0];
    }

    /** What the MediaRecorder host would have written to the file the view asked for. */
    private static File recordClip(CameraView view) throws IOException {
        File clip = new File(view.mAudioRecFileName);
        try (FileOutputStream out = new FileOutputStream(clip)) {
            // 2048 zero bytes give the file some content for the view to upload or delete.
            out.write(new byte[2048]);
        }
        return clip;
    }

    private static void touch(View v, int action) {
        // Time and coordinates are all 0, and only the action varies. The event is recycled after
        // dispatch to return it to MotionEvent's pool.
        MotionEvent event = MotionEvent.obtain(0, 0, action, 0, 0, 0);
        v.dispatchTouchEvent(event);
        event.recycle();
    }

    /** Types the name in the alias dialog and accepts it. */
    private static void rename(String alias) {
        // Takes the most recently shown dialog, so it must be called right after the click that
        // opens the alias dialog.
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.edittextDialog)).setText(alias);
        dialog.findViewById(R.id.buttonOK).performClick();
    }

    /** Scrolls the home list through its rows until the card with this title is shown. */
    private static SensorView scrollToCard(RecyclerView list, String title) {
        final SensorView[] card = new SensorView[1];
        // The position grows on each poll and wraps modulo the item count. With 5 items,
        // successive polls scroll to 0, 1, 2, 3, 4, 0 and so on until the card is found. The count
        // > 0 guard avoids a modulo by zero while the list is empty.
        final int[] position = {0};
        assertTrue(StandInSession.waitFor(() -> {
            if (list.getAdapter().getItemCount() > 0) {
                list.scrollToPosition(position[0]++ % list.getAdapter().getItemCount());
            }
            return (card[0] = sensorCard(list, title)) != null;
        }));
        return card[0];
    }

    private static SensorView sensorCard(RecyclerView list, String title) {
        // Only attached children are searched. A card scrolled out of view yields null, and
        // scrollToCard tries another row.
        for (int i = 0; i < list.getChildCount(); i++) {
            SensorView card = find(list.getChildAt(i), SensorView.class);
            // An exact, case-sensitive match on the shown name, which is why callers pass the
            // lower-case form the card displays.
            if (card != null && title.equals(((TextView) card.findViewById(R.id.textViewNameSensor)).getText().toString())) {
                return card;
            }
        }
        return null;
    }

    private static JsonObject camera(String id) {
        // Camera object from the hub's cameras array with this id, or null when absent.
        return byId(StandInSession.hub().getAsJsonArray("cameras"), id);
    }

    private static JsonObject sensor(String id) {
        return byId(StandInSession.hub().getAsJsonArray("sensors"), id);
    }

    private static JsonObject lastEvent() {
        List<JsonElement> events = StandInSession.hub().getAsJsonArray("events").asList();
        // The last event appended to the hub. This throws if the events array is empty.
        return events.get(events.size() - 1).getAsJsonObject();
    }

    /**
     * A linear scan returning the first element whose string "id" equals id, or null. Each element
     * must be an object with an id.
     */
    private static JsonObject byId(Iterable<JsonElement> items, String id) {
        for (JsonElement e : items) {
            if (id.equals(e.getAsJsonObject().get("id").getAsString())) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    /**
     * A depth-first, pre-order search of the view itself and then each child in order. It returns
     * the first view of the type, or null.
     */
    private static <T extends View> T find(View v, Class<T> type) {
        if (type.isInstance(v)) {
            return type.cast(v);
        }
        if (v instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) v;
            for (int i = 0; i < group.getChildCount(); i++) {
                T found = find(group.getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
