/*
 * Drives the hub's places screens inside a Robolectric-run MainActivity and checks both the
 * widgets and the server state that StandInSession records. Each test opens the list from the
 * drawer, then walks a flow: delete from the row menu, create from the GPS fix or a searched
 * address, edit, or validate. The flows go from the list to NewGeofenceFragment, then
 * AdjustGeofenceFragment for the radius, then FinalizeGeofenceFragment for name, type and devices.
 * Results are checked on the requests sent and on the hub's stored locations array. Static helpers
 * at the end read rows, dialogs and stored places, and feed a GPS fix to the service the app
 * starts.
 */
package com.lanvato.apps.hogar.presentation.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.provider.Settings;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.lanvato.apps.hogar.R;
import com.lanvato.apps.hogar.StandInSession;
import com.lanvato.apps.hogar.activity.MainActivity;
import com.lanvato.apps.hogar.activity.StartupJobsTest;
import com.lanvato.apps.hogar.activity.MainScreenJobsTest;
import com.lanvato.apps.hogar.controller.PagesImpl;
import com.melrotra.apps.tresollos.sdk.intent.IoTGPSIntentService;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.hosts.ShadowMapView;
import standin.hosts.ShadowPlaces;

/**
 * The places (geofences) of the hub: list, create from the current position, edit, delete,
 * run from the drawer of MainActivity against the stand-in.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h5000dp")
public class PlacesJobsTest {

    /**
     * Set by setUp from StandInSession.begin(); used for string lookups, permission grants, the
     * location manager and the started-service queue.
     */
    private Application app;

    @Before
    public void setUp() {
        app = StandInSession.begin();
        // PagesImpl.stack is static, so pages left by an earlier test would survive; it is reset
        // to the home page alone before each test.
        PagesImpl.stack.clear();
        PagesImpl.stack.add(PagesImpl.TARGET_HOME);
    }

    @After
    public void tearDown() {
        // Runs after every test, whether it passed or failed, so background work from one test
        // does not leak into the next.
        StandInSession.finishBackgroundTasks();
    }

    @Test
    public void placesListShowsTheHubsPlacesAndDeleteRemovesOne() {
        MainActivity activity = MainScreenJobsTest.startAsAdmin();
        openPlaces(activity);
        // The hub starts with three places in this order, and later row indexes rely on it: row 1
        // is Colegio and row 2 is Oficina.
        assertEquals(List.of("Casa", "Colegio", "Oficina"), names(activity));

        // The row's image opens an options dialog titled with the place name; its item 0 leads to
        // the confirmation dialog, and confirming that sends the delete.
        row(activity, 1).findViewById(R.id.imageView).performClick();
        AlertDialog options = latestDialog();
        assertEquals(app.getString(R.string.lugar) + ": Colegio", title(options));
        clickItem(options, 0);
        AlertDialog sure = latestDialog();
        assertEquals(app.getString(R.string.estas_seguro), title(sure));
        sure.getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        assertTrue(StandInSession.waitForRequest("DELETE", "location/delete"));
        // Of the stored ids 7001 to 7003 only 7002 is gone, which ties row 1 (Colegio) to id 7002.
        assertEquals(List.of("7001", "7003"), placeIds());
        StartupJobsTest.idle(3000);
        // The list is polled with waitFor rather than read once, because the redrawn rows appear
        // only after the refresh.
        assertTrue(StandInSession.waitFor(() -> names(activity).equals(List.of("Casa", "Oficina"))));
    }

    @Test
    public void aLongPressOnTheListOffersNoDeleteThatNamesNoPlace() {
        MainActivity activity = MainScreenJobsTest.startAsAdmin();
        openPlaces(activity);
        Dialog before = ShadowDialog.getLatestDialog();

        // performLongClick returns false when no long-click listener consumed the press, and the
        // unchanged latest dialog shows that no menu opened either.
        assertFalse(activity.findViewById(R.id.list_geofences).performLongClick());
        assertSame(before, ShadowDialog.getLatestDialog());
    }

    @Test
    public void newPlaceFromTheCurrentPositionIsSavedWithItsTypeRadiusAndDevices() {
        MainActivity activity = MainScreenJobsTest.startAsAdmin();
        // Granting both location permissions up front skips the rationale dialog that the last
        // test walks through.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        // The fix is set before the flow starts, so the GPS service started later finds a position
        // at 42.9, -8.5.
        phoneAt(42.9000, -8.5000);
        openPlaces(activity);

        activity.findViewById(R.id.bt_new_geofence).performClick();
        StandInSession.settle(300);
        assertTrue(shown(activity) instanceof NewGeofenceFragment);
        activity.findViewById(R.id.bt_current_location).performClick();
        // Tapping the current-location button only starts the service; nothing moves on until the
        // service runs here.
        runGpsService();
        assertTrue(StandInSession.waitFor(() -> shown(activity) instanceof AdjustGeofenceFragment));
        assertEquals(app.getString(R.string.mi_ubicacion), ((TextView) activity.findViewById(R.id.tv_place)).getText().toString());

        SeekBar radius = activity.findViewById(R.id.sb_radius);
        // A new place starts at progress 0 of a 2500 maximum.
        assertEquals(2500, radius.getMax());
        assertEquals(0, radius.getProgress());
        StandInSession.settle(200);
        radius.setProgress(150);
        // Progress 150 gives a map radius of 250, and the edit test gives 400 to 500; both pairs
        // fit an offset of 100 between the bar and the metres.
        assertEquals(250.0, (double) last("setRadius").args[0], 0);
        activity.findViewById(R.id.bt_next).performClick();
        // Both conditions sit in one waitFor because the device rows fill in after the fragment is
        // shown.
        assertTrue(StandInSession.waitFor(() -> shown(activity) instanceof FinalizeGeofenceFragment
                && ((RecyclerView) activity.findViewById(R.id.rv_geofence_devices)).getChildCount() == 2));

        EditText name = activity.findViewById(R.id.et_place);
        name.setText("Polideportivo");
        tap(((RecyclerView) activity.findViewById(R.id.rv_geofence_types)).getChildAt(3)
                .findViewById(R.id.ib_geofence_type));
        // Only the second device row is checked, so the stored sensorIds hold a single id.
        tap(((RecyclerView) activity.findViewById(R.id.rv_geofence_devices)).getChildAt(1)
                .findViewById(R.id.chk_device));
        tap(activity.findViewById(R.id.bt_save));

        assertTrue(StandInSession.waitForRequest("POST", "locations/create"));
        JsonObject created = place("Polideportivo");
        // placeIds() is the failure message, so a miss shows which places were stored instead.
        assertNotNull(placeIds().toString(), created);
        assertEquals("SPORTS", created.get("type").getAsString());
        assertEquals(250, created.get("rad").getAsInt());
        // Latitude 42.9 is the fix set by phoneAt, checked within 1e-6.
        assertEquals(42.9, created.get("lat").getAsDouble(), 1e-6);
        assertEquals("[\"3102\"]", created.get("sensorIds").toString());
        StartupJobsTest.idle(3000);
        assertTrue(StandInSession.waitFor(() -> shown(activity) instanceof ListGeofencesFragment
                && names(activity).contains("Polideportivo")));
    }

    @Test
    public void aSearchedAddressThatOverlapsAPlaceIsStoppedWithTheClashingPlaces() {
        MainActivity activity = MainScreenJobsTest.startAsAdmin();
        openPlaces(activity);
        tap(activity.findViewById(R.id.bt_new_geofence));

        AutoCompleteTextView search = activity.findViewById(R.id.tv_direccion);
        search.requestFocus();
        search.setText("Rúa Nova");
        // Typing into the focused field triggers a places query; the first recorded query is the
        // exact typed text.
        assertTrue(StandInSession.waitFor(() -> !ShadowPlaces.queries.isEmpty()));
        assertEquals("Rúa Nova", ShadowPlaces.queries.get(0));
        StandInSession.settle(200);
        // the suggestions drop down as on a phone's focused window (Robolectric's has no focus)
        search.showDropDown();
        ListView suggestions = (ListView) shadowOf(app).getLatestPopupWindow().getContentView();
        // The row view is built from the adapter for position 0, as a real tap would pass it, and
        // position 0 is also passed as the id.
        suggestions.performItemClick(suggestions.getAdapter().getView(0, null, suggestions), 0, 0);

        assertTrue(StandInSession.waitFor(() -> shown(activity) instanceof AdjustGeofenceFragment));
        // Picking the first suggestion resolves it to the address "Rúa Nova 12" and moves straight
        // to the radius step.
        assertEquals("Rúa Nova 12", ((TextView) activity.findViewById(R.id.tv_place)).getText().toString());
        tap(activity.findViewById(R.id.bt_next));

        // With an overlap, Next shows the clash dialog and stays on the radius step.
        android.app.Dialog clash = ShadowDialog.getLatestDialog();
        assertEquals(app.getString(R.string.titulo_alert_colisiones), title((AlertDialog) clash));
        String message = ((TextView) clash.findViewById(android.R.id.message)).getText().toString();
        // The message lists each clashing place with its radius: Casa at 150 m is listed and
        // Colegio is not.
        assertTrue(message, message.contains(" - Casa (r: 150 m.)"));
        assertFalse(message, message.contains("Colegio"));
        clash.dismiss();
        StandInSession.settle(200);
        assertTrue(shown(activity) instanceof AdjustGeofenceFragment);
        // No create request was sent, so the clash blocks saving rather than only warning.
        assertTrue(StandInSession.requests("POST", "locations/create").isEmpty());
    }

    @Test
    public void editingAPlaceUpdatesItsRadiusAndNameAndLeavesItsDevicesAlone() {
        MainActivity activity = MainScreenJobsTest.startAsAdmin();
        openPlaces(activity);

        // Tapping the row body, not its image, opens the place for editing at the radius step.
        tap(row(activity, 2).findViewById(R.id.containerListItemLocation));
        assertTrue(StandInSession.waitFor(() -> shown(activity) instanceof AdjustGeofenceFragment));
        assertEquals("Oficina", ((TextView) activity.findViewById(R.id.tv_place)).getText().toString());
        SeekBar radius = activity.findViewById(R.id.sb_radius);
        // Oficina's stored radius shows as progress 200, which is 300 m under the same 100 offset.
        assertEquals(200, radius.getProgress());
        StandInSession.settle(200);
        radius.setProgress(400);
        assertEquals(500.0, (double) last("setRadius").args[0], 0);
        tap(activity.findViewById(R.id.bt_next));
        assertTrue(StandInSession.waitFor(() -> shown(activity) instanceof FinalizeGeofenceFragment));
        // When editing, the device picker is hidden, so no device selection can change.
        assertEquals(View.GONE, activity.findViewById(R.id.containerGeofecesDevices).getVisibility());
        EditText name = activity.findViewById(R.id.et_place);
        assertEquals("Oficina", name.getText().toString());
        name.setText("Oficina nueva");
        tap(activity.findViewById(R.id.bt_save));

        assertTrue(StandInSession.waitForRequest("PUT", "location/update"));
        // The update names the place by id in its query: row 2 is id 7003.
        assertEquals("7003", StandInSession.requests("PUT", "location/update").get(0)
                .getAsJsonObject("query").get("locationId").getAsString());
        // All three ids remain, so the edit changed the place in place rather than creating a new
        // one.
        assertEquals(List.of("7001", "7002", "7003"), placeIds());
        // The type is not touched by the edit and stays WORK.
        assertEquals("WORK", place("Oficina nueva").get("type").getAsString());
        assertEquals(500, place("Oficina nueva").get("rad").getAsInt());
        StartupJobsTest.idle(3000);
        assertTrue(StandInSession.waitFor(() -> names(activity).equals(List.of("Casa", "Colegio", "Oficina nueva"))));
    }

    @Test
    public void aPlaceNeedsANameAndATypeBeforeItIsSaved() {
        MainActivity activity = MainScreenJobsTest.startAsAdmin();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        phoneAt(42.9500, -8.6000);
        openPlaces(activity);
        tap(activity.findViewById(R.id.bt_new_geofence));
        tap(activity.findViewById(R.id.bt_current_location));
        runGpsService();
        assertTrue(StandInSession.waitFor(() -> shown(activity) instanceof AdjustGeofenceFragment));
        tap(activity.findViewById(R.id.bt_next));
        assertTrue(StandInSession.waitFor(() -> shown(activity) instanceof FinalizeGeofenceFragment));

        ((EditText) activity.findViewById(R.id.et_place)).setText("");
        tap(activity.findViewById(R.id.bt_save));
        // An empty name is rejected first; the type check runs only once a name is present, as the
        // next toast shows.
        assertEquals(app.getString(R.string.select_name_error), ShadowToast.getTextOfLatestToast());

        ((EditText) activity.findViewById(R.id.et_place)).setText("Parque");
        tap(activity.findViewById(R.id.bt_save));
        assertEquals(app.getString(R.string.elige_un_icono), ShadowToast.getTextOfLatestToast());
        // Neither failed save reached the server.
        assertTrue(StandInSession.requests("POST", "locations/create").isEmpty());
    }

    @Test
    public void theCurrentPositionAsksForTheLocationPermissionFirst() {
        MainActivity activity = MainScreenJobsTest.startAsAdmin();
        phoneAt(42.9000, -8.5000);
        openPlaces(activity);
        tap(activity.findViewById(R.id.bt_new_geofence));

        tap(activity.findViewById(R.id.bt_current_location));
        android.app.AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(app.getString(R.string.necesariopermisoslocalizacion), shadowOf(ask).getMessage().toString());
        // While the permission is missing, only the rationale dialog appears and the GPS service
        // is not started.
        assertNull(shadowOf(app).getNextStartedService());
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        StandInSession.settle(50);
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        // The request code matches NewGeofenceFragment's, so the result comes back to the same
        // flow.
        assertEquals(NewGeofenceFragment.NEW_GEOFENCE_REQUEST_CODE, request.requestCode);

        // refused: the way to the app's settings is offered
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_DENIED});
        android.app.AlertDialog manual = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(app.getString(R.string.permisosManuales), shadowOf(manual).getMessage().toString());
        manual.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        StandInSession.settle(50);
        // The second dialog's positive button opens this app's details page in the system
        // settings.
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, shadowOf(activity).getNextStartedActivity().getAction());

        // granted: the position is taken
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_GRANTED});
        // Once granted, the same result callback starts the GPS service, which is then run here.
        runGpsService();
        assertTrue(StandInSession.waitFor(() -> shown(activity) instanceof AdjustGeofenceFragment));
    }

    // ---- helpers ----

    /** A tap, and the main looper run after it (ButterKnife takes one click per looper turn). */
    static void tap(View view) {
        view.performClick();
        StandInSession.settle(50);
    }

    /**
     * Returns the newest recorded map call with this name; an empty record fails with the call
     * name as the message.
     */
    static ShadowMapView.Drawn last(String call) {
        List<ShadowMapView.Drawn> calls = ShadowMapView.calls(call);
        assertFalse(call, calls.isEmpty());
        return calls.get(calls.size() - 1);
    }

    static AlertDialog latestDialog() {
        // Casts to the androidx AlertDialog, so a latest dialog of another kind throws a
        // ClassCastException.
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    static String title(AlertDialog dialog) {
        // The title is read from appcompat's alertTitle view, which holds the text as shown.
        return ((TextView) dialog.findViewById(androidx.appcompat.R.id.alertTitle)).getText().toString();
    }

    static void clickItem(AlertDialog dialog, int position) {
        ListView items = dialog.getListView();
        // Builds the row view from the adapter and passes the position as the id too, then lets
        // the click's follow-up dialog appear.
        items.performItemClick(items.getAdapter().getView(position, null, items), position, position);
        StandInSession.settle(100);
    }

    private static void openPlaces(MainActivity activity) {
        // Fails at once if the drawer item does not show the list fragment, then waits for at
        // least one row.
        assertTrue(MainScreenJobsTest.clickDrawer(activity, R.string.lugares) instanceof ListGeofencesFragment);
        assertTrue(StandInSession.waitFor(() -> names(activity).size() > 0));
    }

    private static Fragment shown(MainActivity activity) {
        return MainScreenJobsTest.shown(activity);
    }

    private static View row(MainActivity activity, int position) {
        RecyclerView list = activity.findViewById(R.id.list_geofences);
        // Counts only rows that are laid out; the tall screen from @Config lets all rows of these
        // short lists be attached.
        return list.getChildAt(position);
    }

    private static List<String> names(MainActivity activity) {
        List<String> names = new ArrayList<>();
        RecyclerView list = activity.findViewById(R.id.list_geofences);
        if (list == null) {
            // Returns an empty list while another fragment is shown, so waitFor conditions can be
            // checked mid-navigation without a null.
            return names;
        }
        for (int i = 0; i < list.getChildCount(); i++) {
            names.add(((TextView) list.getChildAt(i).findViewById(R.id.tv_name)).getText().toString());
        }
        return names;
    }

    private static JsonArray places() {
        // Reads hubs, then the hub named by StandInSession.HUB, then its locations array, from the
        // recorded server state.
        return StandInSession.state().getAsJsonObject("hubs").getAsJsonObject(StandInSession.HUB)
                .getAsJsonArray("locations");
    }

    private static List<String> placeIds() {
        List<String> ids = new ArrayList<>();
        // Ids come in the array's order, so the list comparisons also check that order.
        for (JsonElement p : places()) {
            ids.add(p.getAsJsonObject().get("id").getAsString());
        }
        return ids;
    }

    private static JsonObject place(String name) {
        for (JsonElement p : places()) {
            if (name.equals(p.getAsJsonObject().get("name").getAsString())) {
                return p.getAsJsonObject();
            }
        }
        // null when no stored place has this exact name; callers assert on it or dereference it.
        return null;
    }

    /** What the phone's GPS would report. */
    private void phoneAt(double lat, double lng) {
        LocationManager lm = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        // Enables the GPS provider and then pushes one fix to it.
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(lat);
        fix.setLongitude(lng);
        // The time and elapsed-realtime stamps are now, so the fix reads as current rather than
        // zero-aged.
        fix.setTime(System.currentTimeMillis());
        fix.setElapsedRealtimeNanos(android.os.SystemClock.elapsedRealtimeNanos());
        shadowOf(lm).simulateLocation(fix);
    }

    /** Android runs the service the app started: the GPS service takes its fix. */
    private void runGpsService() {
        Intent started = shadowOf(app).getNextStartedService();
        // Fails if the app started no service, for example while the permission is still missing.
        assertNotNull(started);
        assertEquals(IoTGPSIntentService.class.getName(), started.getComponent().getClassName());
        // Creates the service from the app's own intent and delivers one start command with flags
        // 0 and start id 1, in the test thread.
        Robolectric.buildService(IoTGPSIntentService.class, started).create().startCommand(0, 1);
    }
}
