/*
 * Drives the main activity under Robolectric through four areas: the family devices card on the
 * home screen, one member's detail page with its day timeline, the manage-devices page with its
 * avatar picker, and the activation-code invitation. Each test starts an admin session with
 * MainScreenJobsTest.startAsAdmin and waits with StandInSession.waitFor until the card shows three
 * rows. It then taps views and checks both what the screen shows and the requests StandInSession
 * recorded. The shared setUp resets the static PagesImpl.stack, and the private helpers at the end
 * read rows, aliases and texts straight from the view tree.
 */
package com.lanvato.apps.hogar.presentation.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.maps.model.MarkerOptions;
import com.lanvato.apps.hogar.R;
import com.lanvato.apps.hogar.StandInSession;
import com.lanvato.apps.hogar.activity.MainActivity;
import com.lanvato.apps.hogar.activity.MainScreenJobsTest;
import com.lanvato.apps.hogar.controller.PagesImpl;
import com.lanvato.apps.hogar.presentation.view.custom.DevicesView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import standin.hosts.ShadowMapView;

/**
 * The family's devices on the home card, a device's detail with its
 * timeline, managing one's own device, and inviting a companion with an activation code.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h5000dp")
public class FamilyDevicesJobsTest {

    /**
     * Set by setUp from StandInSession.begin, and used below for string resources, explicit
     * broadcasts, the shadow content resolver and the files directory.
     */
    private Application app;

    @Before
    public void setUp() {
        app = StandInSession.begin();
        // PagesImpl.stack is static, so it outlives a test in the same JVM; clearing it and
        // pushing only the home target gives every test the same back stack to start from.
        PagesImpl.stack.clear();
        PagesImpl.stack.add(PagesImpl.TARGET_HOME);
    }

    @After
    public void tearDown() {
        // Lets work the activity left running finish here, so its results cannot land in the next
        // test's session.
        StandInSession.finishBackgroundTasks();
    }

    // ---- the devices card of the home screen ----

    @Test
    public void homeCardListsTheFamilyWithAvatarsAndMarksThemOnTheMap() {
        MainActivity activity = MainScreenJobsTest.startAsAdmin();
        DevicesView card = activity.findViewById(R.id.viewDevices);
        // The list and the map markers load asynchronously, so both are polled in one condition;
        // the three rows are the two members plus the add-device row.
        assertTrue(StandInSession.waitFor(() -> aliases(card).size() == 3 && !ShadowMapView.calls("addMarker").isEmpty()));

        // The first alias carries the R.string.tu suffix that marks the signed-in user's own
        // device, and the last row is the add-device entry labelled with
        // R.string.anhadir_dispositivo.
        assertEquals(List.of("Ana " + app.getString(R.string.tu), "Lucía", app.getString(R.string.anhadir_dispositivo)),
                aliases(card));
        // Only rows 0 and 1 are checked, because row 2 is the add-device entry and has no member
        // avatar.
        for (int i = 0; i < 2; i++) {
            ImageView avatar = rows(card).getChildAt(i).findViewById(R.id.iv_avatar);
            assertTrue(avatar.getDrawable() instanceof BitmapDrawable);
        }
        // Exactly one request each for sensor 3102's avatar image and its marker image is
        // expected, so loading either of them a second time fails the test.
        assertEquals(1, StandInSession.requests("GET", "avatars/sensors/3102/image").size());
        assertEquals(1, StandInSession.requests("GET", "avatars/sensors/3102/marker").size());
        // Titles are taken from the MarkerOptions that ShadowMapView recorded as the first
        // argument of each addMarker call, in call order.
        List<String> markers = new ArrayList<>();
        for (ShadowMapView.Drawn d : ShadowMapView.calls("addMarker")) {
            markers.add(((MarkerOptions) d.args[0]).getTitle());
        }
        // The map titles differ from the card's aliases: the own device appears under its device
        // name, without the R.string.tu suffix.
        assertEquals(List.of("Móvil de Ana", "Lucía"), markers);
    }

    @Test
    public void aReloadBroadcastFetchesTheDevicesAgain() {
        MainActivity activity = MainScreenJobsTest.startAsAdmin();
        DevicesView card = activity.findViewById(R.id.viewDevices);
        assertTrue(StandInSession.waitFor(() -> aliases(card).size() == 3));
        // The count is taken after startup, so the check below depends only on the fetch the
        // broadcast causes and not on how many fetches startup made.
        int before = StandInSession.requests("GET", "/devices").size();

        // setPackage makes the intent explicit to the app's own package, which is what lets a
        // receiver registered by the app get it under Robolectric.
        app.sendBroadcast(new Intent("com.melrotra.apps.tresollos.sdk.RELOAD_DEVICES_INTENT").setPackage(app.getPackageName()));

        // A new GET on /devices proves the broadcast caused a refetch; the second wait checks that
        // the list was rebuilt with the same three rows.
        assertTrue(StandInSession.waitFor(() -> StandInSession.requests("GET", "/devices").size() > before));
        assertTrue(StandInSession.waitFor(() -> aliases(card).size() == 3));
    }

    // ---- a device's detail and its timeline ----

    @Test
    public void tappingADeviceShowsItsStatusRulesEventsAndTimeline() {
        MainActivity activity = MainScreenJobsTest.startAsAdmin();
        DevicesView card = activity.findViewById(R.id.viewDevices);
        assertTrue(StandInSession.waitFor(() -> aliases(card).size() == 3));

        // Row 1 is the other member; row 0 is always the signed-in user's own device.
        PlacesJobsTest.tap(rows(card).getChildAt(1));
        // The alias check makes the wait last until the detail's data is bound, not just until the
        // fragment is shown.
        assertTrue(StandInSession.waitFor(() -> MainScreenJobsTest.shown(activity) instanceof DeviceDetailFragment
                && "Lucía".equals(text(activity, R.id.tv_alias))));
        assertEquals("Colegio", text(activity, R.id.tv_address));
        assertEquals("54%", text(activity, R.id.tv_battery));
        assertEquals("Galaxy A52", text(activity, R.id.tv_model));
        // Rows show event texts in lower case, so the expected text is written in lower case.
        assertTrue(StandInSession.waitFor(() -> MainScreenJobsTest.texts(activity.findViewById(R.id.relativeDevices))
                .contains("lucía ha llegado a colegio")));
        List<String> rows = MainScreenJobsTest.texts(activity.findViewById(R.id.relativeDevices));
        assertTrue(rows.toString(), rows.contains("aviso de llegada"));
        // The intrusion notice must be absent from the rows, while the arrival notice above must
        // be present.
        assertFalse(rows.toString(), rows.toString().toLowerCase().contains("aviso de intrusión"));
        // At least one events request must carry sensor=3102 in its query.
        assertTrue(StandInSession.requests("GET", "/events").stream().anyMatch(r ->
                r.getAsJsonObject("query").has("sensor") && "3102".equals(r.getAsJsonObject("query").get("sensor").getAsString())));
        assertTrue(StandInSession.waitFor(() -> !ShadowMapView.calls("addMarker").isEmpty()));

        // The timeline is asked for with the query deviceId 6002, which differs from the sensor id
        // used for events above.
        PlacesJobsTest.tap(activity.findViewById(R.id.txtshowhistorico));
        assertTrue(StandInSession.waitFor(() -> MainScreenJobsTest.shown(activity) instanceof TimelineFragment
                && !StandInSession.requests("GET", "devices/timeline").isEmpty()));
        assertEquals("6002", StandInSession.requests("GET", "devices/timeline").get(0).getAsJsonObject("query").get("deviceId").getAsString());

        // One tap moves back one day. The expected label is built from the device clock with the
        // same dd-MM-yyyy pattern, so for example the 5th of a month shows as 04-..-.... after the
        // tap.
        PlacesJobsTest.tap(activity.findViewById(R.id.btn_previous_day));
        Calendar yesterday = Calendar.getInstance();
        yesterday.add(Calendar.DATE, -1);
        String day = new SimpleDateFormat("dd-MM-yyyy", Locale.getDefault()).format(yesterday.getTime());
        assertTrue(StandInSession.waitFor(() -> day.equals(text(activity, R.id.tv_date))));
        RecyclerView timeline = activity.findViewById(R.id.rv_timeline);
        // five steps and the gap between leaving school and riding home
        assertEquals(6, timeline.getAdapter().getItemCount());
        // layoutOf identifies the row type: position 3 has neither tv_time nor tv_activity, so it
        // is the gap row, and position 4 has tv_activity, so it is the commute row.
        assertEquals(R.layout.timeline_empty_item, layoutOf(timeline, 3));
        assertEquals(R.layout.timeline_commute_item, layoutOf(timeline, 4));
    }

    @Test
    public void theOwnDeviceFollowsNewMeasuresAndOutsideAPlaceShowsTheGeocodedStreet() {
        MainActivity activity = MainScreenJobsTest.startAsAdmin();
        DevicesView card = activity.findViewById(R.id.viewDevices);
        assertTrue(StandInSession.waitFor(() -> aliases(card).size() == 3));
        // Row 0 is the own device, whose detail is refreshed by the NEW_MEASURES_INTENT broadcast
        // below.
        PlacesJobsTest.tap(rows(card).getChildAt(0));
        assertTrue(StandInSession.waitFor(() -> "Casa".equals(text(activity, R.id.tv_address))));
        assertEquals("76%", text(activity, R.id.tv_battery));

        // An empty geofence name with id 0 leaves the device in no place, so the address comes
        // from the geocoder. The battery of 33.9 must show as 33%: the value is truncated, whereas
        // rounding would give 34%.
        app.sendBroadcast(new Intent("com.melrotra.apps.tresollos.sdk.NEW_MEASURES_INTENT").setPackage(app.getPackageName())
                .putExtra("NEW_BATTERY_EXTRA", 33.9f)
                .putExtra("NEW_GEOFENCE_NAME_EXTRA", "").putExtra("NEW_GEOFENCE_ID_EXTRA", 0));

        // the geocoder's address nearest to the device's position (Casa's, in Rúa Nova)
        assertTrue(StandInSession.waitFor(() -> "Rúa Nova".equals(text(activity, R.id.tv_address))));
        assertEquals("Santiago de Compostela", text(activity, R.id.tv_city));
        // tv_city must be visible in this geocoded case, alongside the street in tv_address.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.tv_city).getVisibility());
        assertEquals("33%", text(activity, R.id.tv_battery));
    }

    // ---- manage my own device ----

    @Test
    public void manageDevicesShowsMyStatusAndTheOtherDevices() {
        MainActivity activity = openManageDevices();

        assertEquals("Casa", text(activity, R.id.tv_address));
        assertEquals("76%", text(activity, R.id.tv_battery));
        // The Wi-Fi info line shows the name of the network the device is on.
        assertEquals("CasaRuaNova", text(activity, R.id.tv_wifi_info));
        RecyclerView others = activity.findViewById(R.id.lv_devices);
        // The other-devices list leaves out the own device, so it holds one row; waiting for its
        // battery text makes sure the row is bound, not just inflated.
        assertTrue(StandInSession.waitFor(() -> others.getChildCount() == 1 && "54%".equals(
                ((TextView) others.getChildAt(0).findViewById(R.id.tv_battery_status)).getText().toString())));
        assertEquals("Lucía", ((TextView) others.getChildAt(0).findViewById(R.id.tv_alias)).getText().toString());

        // The tap goes to the row's container view, and it opens the same detail fragment the home
        // card opens.
        PlacesJobsTest.tap(others.getChildAt(0).findViewById(R.id.container_item_device));
        assertTrue(StandInSession.waitFor(() -> MainScreenJobsTest.shown(activity) instanceof DeviceDetailFragment
                && "Lucía".equals(text(activity, R.id.tv_alias))));
    }

    /**
     * Native graphics mode makes bitmaps hold real pixels, which avatarColour reads back to tell
     * the red and blue photos apart.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aPhotoFromTheCameraOrTheGalleryBecomesMyAvatar() {
        MainActivity activity = openManageDevices();

        PlacesJobsTest.tap(activity.findViewById(R.id.iv_avatar));
        // In the avatar chooser, the positive button starts the camera and the negative button
        // opens the gallery, as the intents checked below show.
        androidx.appcompat.app.AlertDialog choose = PlacesJobsTest.latestDialog();
        choose.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        // settle(50) runs the click's posted work, so the activity has been started for a result
        // before the shadow is asked for it.
        StandInSession.settle(50);
        ShadowActivity.IntentForResult camera = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());

        // A solid red 120x90 bitmap is returned in the data extra, which is where a camera capture
        // without an output URI puts its thumbnail.
        Bitmap photo = Bitmap.createBitmap(120, 90, Bitmap.Config.ARGB_8888);
        photo.eraseColor(Color.RED);
        shadowOf(activity).receiveResult(camera.intent, Activity.RESULT_OK, new Intent().putExtra("data", photo));

        // The upload goes to the image of sensor 3101, and the session state must then record that
        // sensor's avatar as user_defined_avatar.
        assertTrue(StandInSession.waitForRequest("PUT", "avatars/sensors/3101/image"));
        assertEquals("user_defined_avatar", StandInSession.state().getAsJsonObject("avatars").get("3101").getAsString());
        // The test waits for the latest dialog to close before it checks the saved file and the
        // displayed avatar.
        assertTrue(StandInSession.waitFor(() -> !ShadowDialog.getLatestDialog().isShowing()));
        // At least one file whose name starts with new_avatar_ must exist in the app's files
        // directory.
        assertTrue(new java.io.File(app.getFilesDir().getPath()).list((d, n) -> n.startsWith("new_avatar_")).length > 0);
        assertEquals(Color.RED, avatarColour(activity));

        // a picture picked in the gallery, which the media store serves under its URI
        PlacesJobsTest.tap(activity.findViewById(R.id.iv_avatar));
        PlacesJobsTest.latestDialog().getButton(android.content.DialogInterface.BUTTON_NEGATIVE).performClick();
        StandInSession.settle(50);
        ShadowActivity.IntentForResult gallery = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, gallery.intent.getAction());
        // Registering a PNG stream for this content URI in the shadow content resolver lets the
        // app open the pick result as a real image.
        Uri picked = Uri.parse("content://media/external/images/media/42");
        // The same bitmap is repainted blue, so the second avatar can be told apart from the first
        // by colour alone.
        photo.eraseColor(Color.BLUE);
        java.io.ByteArrayOutputStream png = new java.io.ByteArrayOutputStream();
        photo.compress(Bitmap.CompressFormat.PNG, 100, png);
        shadowOf(app.getContentResolver()).registerInputStream(picked, new java.io.ByteArrayInputStream(png.toByteArray()));
        shadowOf(activity).receiveResult(gallery.intent, Activity.RESULT_OK, new Intent().setData(picked));

        // Two PUTs in all, one for the camera photo and one for the gallery pick.
        assertTrue(StandInSession.waitFor(() -> StandInSession.requests("PUT", "avatars/sensors/3101/image").size() == 2
                && !ShadowDialog.getLatestDialog().isShowing()));
        assertEquals(Color.BLUE, avatarColour(activity));
    }

    /** The colour at the middle of my avatar as the screen holds it. */
    private static int avatarColour(MainActivity activity) {
        Bitmap avatar = ((BitmapDrawable) ((ImageView) activity.findViewById(R.id.iv_avatar)).getDrawable()).getBitmap();
        // Only the centre pixel is sampled, so the check does not depend on the avatar's size or
        // edges.
        return avatar.getPixel(avatar.getWidth() / 2, avatar.getHeight() / 2);
    }

    // ---- invite a companion ----

    @Test
    public void inviteShowsANewActivationCodeToShareOrCopy() {
        MainActivity activity = openManageDevices();

        // The add button on the manage page opens the invitation screen.
        PlacesJobsTest.tap(activity.findViewById(R.id.fab_add_device));
        // Waiting for a non-empty tv_code means the POST to /tokens has been answered and its code
        // bound.
        assertTrue(StandInSession.waitFor(() -> MainScreenJobsTest.shown(activity) instanceof ConnectNewDeviceFragment
                && !text(activity, R.id.tv_code).isEmpty()));
        String code = text(activity, R.id.tv_code);
        // The shown code must appear, as a quoted JSON string, in the session's activationCodes
        // array.
        assertTrue(StandInSession.state().getAsJsonArray("activationCodes").toString().contains("\"" + code + "\""));
        // The first token request must name the session's hub, StandInSession.HUB, in its hubId
        // query parameter.
        assertEquals(StandInSession.HUB, StandInSession.requests("POST", "/tokens").get(0)
                .getAsJsonObject("query").get("hubId").getAsString());

        PlacesJobsTest.tap(activity.findViewById(R.id.bt_compartir));
        // Sharing starts an ACTION_SEND intent whose EXTRA_TEXT holds both the code and the user's
        // name.
        Intent share = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT), share.getStringExtra(Intent.EXTRA_TEXT).contains(code));
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("Ana"));

        // Tapping the code puts it on the clipboard as the first item of the primary clip.
        PlacesJobsTest.tap(activity.findViewById(R.id.tv_code));
        ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(code, clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }

    @Test
    public void theAddRowOfTheHomeCardOpensTheInvitationToo() {
        MainActivity activity = MainScreenJobsTest.startAsAdmin();
        DevicesView card = activity.findViewById(R.id.viewDevices);
        assertTrue(StandInSession.waitFor(() -> aliases(card).size() == 3));

        // Row 2 is the add-device entry, which opens the same invitation as the manage page's add
        // button.
        PlacesJobsTest.tap(rows(card).getChildAt(2));

        assertTrue(StandInSession.waitFor(() -> MainScreenJobsTest.shown(activity) instanceof ConnectNewDeviceFragment
                && !text(activity, R.id.tv_code).isEmpty()));
    }

    // ---- helpers ----

    /** The home card's edit button, once the card has loaded. */
    private MainActivity openManageDevices() {
        MainActivity activity = MainScreenJobsTest.startAsAdmin();
        DevicesView card = activity.findViewById(R.id.viewDevices);
        assertTrue(StandInSession.waitFor(() -> aliases(card).size() == 3));
        PlacesJobsTest.tap(card.findViewById(R.id.manage_devices));
        // The alias check waits until the manage page has bound the own device's name, not just
        // until the fragment is shown.
        assertTrue(StandInSession.waitFor(() -> MainScreenJobsTest.shown(activity) instanceof ManageDevicesFragment
                && "Móvil de Ana".equals(text(activity, R.id.tv_alias))));
        return activity;
    }

    private static RecyclerView rows(DevicesView card) {
        // list_records is the RecyclerView inside the card that holds the member rows and the add
        // row.
        return card.findViewById(R.id.list_records);
    }

    /**
     * Returns an empty list while the RecyclerView is missing, so waitFor can poll before the card
     * inflates. Only attached children are read, and the tall h5000dp screen keeps every row
     * attached.
     */
    private static List<String> aliases(DevicesView card) {
        List<String> out = new ArrayList<>();
        RecyclerView list = rows(card);
        for (int i = 0; list != null && i < list.getChildCount(); i++) {
            out.add(((TextView) list.getChildAt(i).findViewById(R.id.tv_alias)).getText().toString());
        }
        return out;
    }

    /**
     * Returns null instead of throwing when the view is absent, so wait conditions written as
     * literal.equals(text(...)) stay false until the view appears.
     */
    static String text(MainActivity activity, int id) {
        TextView view = activity.findViewById(id);
        return view == null ? null : view.getText().toString();
    }

    /**
     * Identifies a row's layout from the ids it contains: tv_time means a position item, otherwise
     * tv_activity means a commute item, and anything else is an empty item. assertNotNull fails
     * when the position is not laid out.
     */
    private static int layoutOf(RecyclerView list, int position) {
        View row = list.getLayoutManager().findViewByPosition(position);
        assertNotNull(row);
        return row.findViewById(R.id.tv_time) != null ? R.layout.timeline_position_item
                : row.findViewById(R.id.tv_activity) != null ? R.layout.timeline_commute_item : R.layout.timeline_empty_item;
    }
}
