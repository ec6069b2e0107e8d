/*
 * Robolectric tests that drive MainActivity and SlaveActivity through the session start, choosing
 * or switching the hub, logging out and the forced logout after a rejected token. Each test gets a
 * fresh Application from StandInSession.begin(). It prepares the authenticator answer and the
 * stored user, launches the screen, then polls with StandInSession.waitFor or advances time with
 * settle. Results are read from StandInSession's request log and state, the stored
 * TresOllosConfigurationData, the default SharedPreferences, AccountManager and Robolectric's
 * records of started services, started activities and dialogs. Several helpers are reused from
 * StartupJobsTest.
 */
package com.lanvato.apps.hogar.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.AccountManager;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.preference.PreferenceManager;
import androidx.recyclerview.widget.RecyclerView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.lanvato.apps.hogar.IoTForegroundService;
import com.lanvato.apps.hogar.R;
import com.lanvato.apps.hogar.StandInSession;
import com.lanvato.apps.hogar.controller.Controller;
import com.lanvato.apps.hogar.data.MemCache;
import com.lanvato.apps.hogar.presentation.view.AliasFragment;
import com.lanvato.apps.hogar.presentation.view.HomeFragment;
import com.lanvato.apps.hogar.task.LoginTask;
import com.melrotra.apps.tresollos.sdk.api.model.MobileApiService;
import com.melrotra.apps.tresollos.sdk.model.TresOllosConfigurationData;
import com.melrotra.apps.tresollos.sdk.utils.ConfigurationManager;

import java.util.concurrent.CountDownLatch;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/**
 * Session jobs of the admin's main screen: the session start on each launch, choosing or
 * switching the hub, logging out and the forced logout on a 403.
 */
@RunWith(RobolectricTestRunner.class)
public class SessionJobsTest {

    /**
     * Set anew before every test and used for strings, preferences, the configuration manager and
     * the shadow that records started services.
     */
    private Application app;

    @Before
    public void setUp() {
        app = StandInSession.begin();
    }

    @After
    public void tearDown() {
        // Runs after each test, failed ones included, so background work a test left queued is
        // finished before the next test's begin().
        StandInSession.finishBackgroundTasks();
    }

    // ---- session start on each MainActivity launch ----

    @Test
    public void launchRefreshesTheDeviceReadsTheFeaturesAndStartsTheSensorService() {
        // The authenticator answers with the NIF and the admin token, and signInAdmin leaves a
        // stored admin user, which the launcher routes to MainActivity (see
        // launcherRoutesAStoredUserByItsRole).
        StandInSession.installAuthenticator(StandInSession.NIF, StandInSession.ADMIN_TOKEN);
        StandInSession.signInAdmin();
        setSharing(true);

        // setup() takes the activity through create, start and resume, so the session start begins
        // here.
        MainActivity a = launchMain().get();

        // Waits until content_main_frame holds the HomeFragment, then inspects what the start
        // sent.
        assertTrue(StandInSession.waitFor(() -> home(a) != null));
        // The first device POST is the launch's refresh: its headers carry the stored session
        // token and its query carries the stored hub id 1001.
        JsonObject post = StandInSession.requests("POST", "/mobile/1/devices").get(0);
        assertEquals(StandInSession.ADMIN_TOKEN, post.getAsJsonObject("headers").get("token").getAsString());
        assertEquals("1001", post.getAsJsonObject("query").get("hubId").getAsString());
        // The phone's record, found by UUID across all hubs, now carries the messaging token.
        assertEquals("standin-fcm-token", StartupJobsTest.device(StandInSession.ADMIN_UUID).get("token").getAsString());
        assertEquals(1, StandInSession.requests("GET", "/mobile/features.json").size());
        // The features response has been parsed into the sensor configuration's version list.
        assertNotNull(conf().getSensorConfiguration().getTresOllosVersions());
        // getNextStartedService pops the oldest recorded start, so this is the first service the
        // launch started.
        Intent service = shadowOf(app).getNextStartedService();
        assertEquals(IoTForegroundService.class.getName(), service.getComponent().getClassName());
        assertEquals("com.lanvato.apps.hogar.START_FOREGROUND_ACTION", service.getAction());
    }

    @Test
    public void withoutSharingConsentNoFeaturesAreReadAndNoServiceStarts() {
        StandInSession.installAuthenticator(StandInSession.NIF, StandInSession.ADMIN_TOKEN);
        StandInSession.signInAdmin();
        setSharing(false);

        MainActivity a = launchMain().get();

        assertTrue(StandInSession.waitFor(() -> home(a) != null));
        // Without consent the device refresh still runs once; only the features read and the
        // service start are skipped.
        assertEquals(1, StandInSession.requests("POST", "/mobile/1/devices").size());
        assertTrue(StandInSession.requests("GET", "/mobile/features.json").isEmpty());
        assertNull(shadowOf(app).getNextStartedService());
    }

    @Test
    public void servicesSwitchedOffByTheUserStayOff() {
        StandInSession.installAuthenticator(StandInSession.NIF, StandInSession.ADMIN_TOKEN);
        StandInSession.signInAdmin();
        setSharing(true);
        // With consent on but SENSORS_RUNNING false, features are still read once, yet no service
        // is started.
        prefs().edit().putBoolean("SENSORS_RUNNING", false).commit();

        MainActivity a = launchMain().get();

        assertTrue(StandInSession.waitFor(() -> home(a) != null));
        assertEquals(1, StandInSession.requests("GET", "/mobile/features.json").size());
        assertNull(shadowOf(app).getNextStartedService());
    }

    @Test
    public void anAppVersionTheFeaturesDoNotListShowsTheUpdateAlert() {
        // Set on the shadow's package info before launch, so the features check compares this
        // version name against the features list.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionName = "2.0.20-1-x";
        StandInSession.installAuthenticator(StandInSession.NIF, StandInSession.ADMIN_TOKEN);
        StandInSession.signInAdmin();
        setSharing(true);

        MainActivity a = launchMain().get();

        assertTrue(StandInSession.waitFor(() -> home(a) != null));
        AlertDialog update = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(app.getString(R.string.must_update_title), shadowOf(update).getTitle().toString());
        assertTrue(update.isShowing());
        // The update alert does not stop the sensor service from starting.
        assertNotNull(shadowOf(app).getNextStartedService());
    }

    @Test
    public void aFailedDeviceRegistrationOffersARetry() {
        StandInSession.installAuthenticator(StandInSession.NIF, StandInSession.ADMIN_TOKEN);
        StandInSession.signInAdmin();
        // The changed configuration is written back through setConfigurationData before launch, so
        // MainActivity reads hub 1999.
        TresOllosConfigurationData data = conf();
        data.setHubId("1999");
        ConfigurationManager.sharedInstance(app).setConfigurationData(data);

        MainActivity a = launchMain().get();

        TextView title = a.findViewById(R.id.titleNoData);
        // Registration on hub 1999 is expected to fail, which shows create_device_error as the
        // no-data title.
        assertTrue(StandInSession.waitFor(() -> app.getString(R.string.create_device_error).contentEquals(title.getText())));
        assertEquals(View.VISIBLE, a.findViewById(R.id.layoutNoData).getVisibility());
        // Tapping the visible no-data layout retries, giving a second device POST.
        a.findViewById(R.id.layoutNoData).performClick();
        assertTrue(StandInSession.waitFor(() -> StandInSession.requests("POST", "/mobile/1/devices").size() == 2));
    }

    @Test
    public void aBackedOutSignInIsRetriedOnTheNextResume() {
        // With null NIF and token the sign-in ends without an account, so no device POST follows
        // and Controller.tryLogin stays true.
        StandInSession.installAuthenticator(null, null);
        StandInSession.signInAdmin();
        ActivityController<MainActivity> main = launchMain();
        // Gives the failed sign-in time to finish before the flag is checked.
        StandInSession.settle(500);
        assertTrue(Controller.tryLogin);
        assertTrue(StandInSession.requests("POST", "/mobile/1/devices").isEmpty());

        StandInSession.installAuthenticator(StandInSession.NIF, StandInSession.ADMIN_TOKEN);
        // Now the authenticator answers; pausing and resuming runs onResume again, which retries
        // the sign-in because tryLogin is set, and the flag is cleared after success.
        main.pause().resume();

        assertTrue(StandInSession.waitForRequest("POST", "/mobile/1/devices"));
        assertFalse(Controller.tryLogin);
    }

    @Test
    public void withoutTheAuthenticatorAppTheMainScreenCloses() {
        // installAuthenticator is not called, so no authenticator app is present.
        StandInSession.signInAdmin();

        MainActivity a = launchMain().get();

        // the sign-in's progress dialog comes first
        assertTrue(StandInSession.waitFor(() -> ShadowDialog.getLatestDialog() != null
                && !(ShadowDialog.getLatestDialog() instanceof ProgressDialog)));
        // Latest non-progress dialog is the install prompt, identified by its title view.
        Dialog install = ShadowDialog.getLatestDialog();
        assertEquals(app.getString(R.string.authorization_app_missing_title),
                ((TextView) install.findViewById(R.id.textViewTitle)).getText().toString());
        // Cancel on the install prompt finishes MainActivity before any device registration.
        install.findViewById(R.id.buttonCancel).performClick();
        assertTrue(a.isFinishing());
        assertTrue(StandInSession.requests("POST", "/mobile/1/devices").isEmpty());
    }

    // ---- choose or switch the hub ----

    @Test
    public void switchingTheHubRegistersThePhoneThereAndStoresTheChoice() {
        StandInSession.installAuthenticator(StandInSession.NIF, StartupJobsTest.MULTI_TOKEN);
        StandInSession.signInAdmin();
        // The launch registers on the stored hub first, so the switch yields the second device
        // POST.
        ActivityController<MainActivity> main = launchMain();
        MainActivity a = main.get();
        assertTrue(StandInSession.waitFor(() -> home(a) != null));

        MaterialDialog hubs = openHubList(main);
        // Two services for this token, so the hub list shows two rows.
        assertEquals(2, hubs.getItems().size());
        // This entry is expected to be service 502 on hub 1002, as the assertions below check.
        clickItem(hubs, "Local Praza Vella");

        // At least two because index 0 is the launch's registration and index 1 the switch's.
        assertTrue(StandInSession.waitFor(() -> StandInSession.requests("POST", "/mobile/1/devices").size() >= 2));
        assertEquals("1002", StandInSession.requests("POST", "/mobile/1/devices").get(1)
                .getAsJsonObject("query").get("hubId").getAsString());
        assertEquals("1002", StartupJobsTest.device(StandInSession.ADMIN_UUID).get("hubId").getAsString());
        // The choice is persisted in three places: serviceSelected_v2 JSON, the configuration's
        // hub and service ids, and MemCache's mSelectedHub as a long.
        assertEquals("502", selectedService().getId());
        assertEquals("1002", conf().getHubId());
        assertEquals("502", conf().getServiceId());
        assertEquals(1002L, MemCache.getInstance(app).mSelectedHub);
        // After a switch the configuration's multi-service entry is null, whereas the first-choice
        // path below leaves it filled.
        assertNull(conf().getMobileApiMultiService());
    }

    @Test
    public void withNoStoredHubTheFirstServiceIsChosen() {
        StandInSession.installAuthenticator(StandInSession.NIF, StandInSession.ADMIN_TOKEN);
        StandInSession.signInAdmin();
        // Removing the stored choice makes the start read /mobile/1/services and pick the first
        // service, 501 on hub 1001.
        prefs().edit().remove("serviceSelected_v2").commit();

        launchMain();

        // Waits until the start has stored a choice again.
        assertTrue(StandInSession.waitFor(() -> prefs().contains("serviceSelected_v2")));
        assertFalse(StandInSession.requests("GET", "/mobile/1/services").isEmpty());
        assertEquals("501", selectedService().getId());
        assertEquals("1001", conf().getHubId());
        assertEquals("Hogar Conectado", conf().getMobileApiMultiService().getTitle());
    }

    @Test
    public void choosingAHubWhoseSkinIsTheAppsOwnKeepsTheMainScreen() {
        StandInSession.installAuthenticator(StandInSession.NIF, StandInSession.ADMIN_TOKEN);
        StandInSession.signInAdmin();
        prefs().edit().remove("serviceSelected_v2").commit();

        MainActivity a = launchMain().get();

        // the start's registration, then the chosen hub's
        assertTrue(StandInSession.waitFor(() -> StandInSession.requests("POST", "/mobile/1/devices").size() >= 2));
        // The extra second of settling proves no third registration follows and the activity is
        // neither destroyed nor replaced.
        StandInSession.settle(1000);
        assertEquals(2, StandInSession.requests("POST", "/mobile/1/devices").size());
        assertFalse(a.isDestroyed());
        assertNotNull(home(a));
    }

    @Test
    public void choosingTheCurrentHubAgainChangesNothing() {
        StandInSession.installAuthenticator(StandInSession.NIF, StandInSession.ADMIN_TOKEN);
        StandInSession.signInAdmin();
        ActivityController<MainActivity> main = launchMain();
        MainActivity a = main.get();
        assertTrue(StandInSession.waitFor(() -> home(a) != null));

        MaterialDialog hubs = openHubList(main);
        // The entry expected to be the hub already in use; the list closes but neither a new
        // registration nor a /services/groups read happens.
        clickItem(hubs, "Casa Rúa Nova");
        StandInSession.settle(1000);

        assertFalse(hubs.isShowing());
        assertEquals(1, StandInSession.requests("POST", "/mobile/1/devices").size());
        assertTrue(StandInSession.requests("GET", "/services/groups").isEmpty());
        assertFalse(a.isFinishing());
    }

    // ---- log out / unlink ----

    @Test
    public void closeSessionLogsOutWipesTheSessionAndRestarts() {
        StandInSession.installAuthenticator(StandInSession.NIF, StandInSession.ADMIN_TOKEN);
        StandInSession.signInAdmin();
        MainActivity a = launchMain().get();
        // Also waits for TOKEN_FCM so the later check that it survives logout has something to
        // find.
        assertTrue(StandInSession.waitFor(() -> home(a) != null && prefs().contains("TOKEN_FCM")));

        // clickDrawerItem scrolls the drawer to its end first, where the close-session row sits.
        clickDrawerItem(a, app.getString(R.string.cerrar_sesion));
        // OK on the confirmation dialog starts the logout.
        ShadowDialog.getLatestDialog().findViewById(R.id.buttonOK).performClick();

        // peek leaves the intent in place so getNextStartedActivity below still returns it.
        assertTrue(StandInSession.waitFor(() -> shadowOf(a).peekNextStartedActivity() != null));
        assertEquals(StartupActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        assertTrue(a.isFinishing());
        // The logout POST names device 6001 in its query, and the recorded device is marked logged
        // out.
        assertEquals("6001", StandInSession.requests("POST", "/devices/logout").get(0)
                .getAsJsonObject("query").get("deviceId").getAsString());
        assertTrue(StartupJobsTest.device(StandInSession.ADMIN_UUID).get("loggedOut").getAsBoolean());
        // No MQTT credential for device 6001 may remain in the recorded state.
        for (JsonElement c : StandInSession.state().getAsJsonArray("mqttCredentials")) {
            assertFalse("6001".equals(c.getAsJsonObject().get("deviceId").getAsString()));
        }
        assertNull(conf().getCurrentUser());
        assertNull(conf().getSessionToken());
        // The hub choice is wiped while TOKEN_FCM is kept, and no account of
        // LoginTask.ACCOUNT_TYPE remains.
        assertFalse(prefs().contains("serviceSelected_v2"));
        assertEquals("standin-fcm-token", prefs().getString("TOKEN_FCM", null));
        assertEquals(0, AccountManager.get(app).getAccountsByType(LoginTask.ACCOUNT_TYPE).length);
    }

    @Test
    public void decliningTheCloseSessionQuestionKeepsTheSession() {
        StandInSession.installAuthenticator(StandInSession.NIF, StandInSession.ADMIN_TOKEN);
        StandInSession.signInAdmin();
        MainActivity a = launchMain().get();
        assertTrue(StandInSession.waitFor(() -> home(a) != null));

        clickDrawerItem(a, app.getString(R.string.cerrar_sesion));
        // Cancel on the same dialog leaves the session, token and account untouched.
        ShadowDialog.getLatestDialog().findViewById(R.id.buttonCancel).performClick();
        StandInSession.settle(500);

        assertTrue(StandInSession.requests("POST", "/devices/logout").isEmpty());
        assertFalse(a.isFinishing());
        assertEquals(StandInSession.ADMIN_TOKEN, conf().getSessionToken());
        assertEquals(1, AccountManager.get(app).getAccountsByType(LoginTask.ACCOUNT_TYPE).length);
    }

    @Test
    public void backOnAnUnfinishedRegistrationDropsTheSession() {
        StandInSession.installAuthenticator(StandInSession.NIF, StandInSession.ADMIN_TOKEN);
        StandInSession.signInAdmin();
        TresOllosConfigurationData data = conf();
        // A user with no alias makes MainActivity show AliasFragment, the unfinished registration.
        data.getCurrentUser().setAlias(null);
        ConfigurationManager.sharedInstance(app).setConfigurationData(data);
        MainActivity a = launchMain().get();
        assertTrue(StandInSession.waitFor(() -> content(a) instanceof AliasFragment));

        // Back on that screen clears the stored user and restarts at StartupActivity.
        a.onBackPressed();

        assertNull(conf().getCurrentUser());
        assertEquals(StartupActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        assertTrue(a.isFinishing());
    }

    @Test
    public void companionLogoutStopsTheServiceAndForgetsTheSession() {
        // A stored companion user; SlaveActivity is built directly rather than through the
        // launcher.
        StandInSession.activateCompanion();
        SlaveActivity a = Robolectric.buildActivity(SlaveActivity.class).setup().get();

        a.findViewById(R.id.btn_logout).performClick();

        // The first recorded service start is the stop action sent by logout.
        Intent stop = shadowOf(app).getNextStartedService();
        assertEquals("com.lanvato.apps.hogar.STOP_FOREGROUND_ACTION", stop.getAction());
        assertNull(conf().getCurrentUser());
        assertNull(conf().getSessionToken());
        assertEquals(StartupActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        assertTrue(a.isFinishing());
    }

    // ---- forced logout on a 403 ----

    @Test
    public void aTokenTheServerRejectsForcesLogoutAfterTheDialog() {
        // A token whose use is met with the session_expired alert; the stored user stays until OK
        // is pressed.
        StandInSession.installAuthenticator(StandInSession.NIF, "standin-token-expired");
        StandInSession.signInAdmin();
        MainActivity a = launchMain().get();

        assertTrue(StandInSession.waitFor(() -> shownAlert(app.getString(R.string.session_expired)) != null));
        AlertDialog expired = shownAlert(app.getString(R.string.session_expired));
        assertTrue(expired.isShowing());
        // The alert cannot be cancelled, so OK is the only way out.
        assertFalse(shadowOf(expired).isCancelable());
        assertEquals(StandInSession.NIF, conf().getCurrentUser().getNifUser());

        // the logout's background task starts only once the stored configuration is gone
        CountDownLatch configurationGone = new CountDownLatch(1);
        // This task blocks AsyncTask.SERIAL_EXECUTOR on the latch, so the logout task queued by OK
        // cannot run yet; the user still disappears, which shows the configuration is cleared
        // before that task runs.
        AsyncTask.SERIAL_EXECUTOR.execute(() -> {
            try {
                configurationGone.await();
            } catch (InterruptedException e) {
                // Restores the interrupt flag so an interrupted wait is not hidden.
                Thread.currentThread().interrupt();
            }
        });
        expired.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(StandInSession.waitFor(() -> conf().getCurrentUser() == null));
        // Unblocks the serial executor, letting the queued logout task run.
        configurationGone.countDown();

        assertTrue(StandInSession.waitFor(() -> shadowOf(a).peekNextStartedActivity() != null));
        assertEquals(StartupActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        assertTrue(a.isFinishing());
        assertNull(conf().getSessionToken());
        // Drains the background tasks so the account removal has happened before the account count
        // is read.
        StandInSession.finishBackgroundTasks();
        assertEquals(0, AccountManager.get(app).getAccountsByType(LoginTask.ACCOUNT_TYPE).length);
    }

    @Test
    public void a403TheSdkDoesNotReportKeepsTheSession() {
        StandInSession.installAuthenticator(StandInSession.NIF, "standin-token-expired");
        // Starts from the launcher with the admin's UUID instead of MainActivity.
        StandInSession.setDeviceUuid(StandInSession.ADMIN_UUID);
        StartupActivity a = Robolectric.buildActivity(StartupActivity.class).setup().get();

        StartupJobsTest.enterAsAdmin(a);

        // This path ends on the alias screen with conexion_error as the no-data title.
        assertTrue(StandInSession.waitFor(() -> StartupJobsTest.content(a) instanceof AliasFragment
                && app.getString(R.string.conexion_error).contentEquals(((TextView) a.findViewById(R.id.titleNoData)).getText())));
        // Leaves time for an alert to appear; none does and the user is kept.
        StandInSession.settle(300);
        assertNull(shownAlert(app.getString(R.string.session_expired)));
        assertFalse(a.isFinishing());
        assertEquals(StandInSession.NIF, conf().getCurrentUser().getNifUser());
    }

    @Test
    public void aCompanionWhoseSessionEndedIsLoggedOutAfterTheDialog() {
        StandInSession.activateCompanion();
        TresOllosConfigurationData data = conf();
        // The companion's session token is replaced before SlaveActivity is built.
        data.setSessionToken("slave-expired");
        ConfigurationManager.sharedInstance(app).setConfigurationData(data);
        SlaveActivity a = Robolectric.buildActivity(SlaveActivity.class).setup().get();

        // The contact tap makes a request; idle(7000) advances the main looper seven seconds for
        // it to complete.
        a.findViewById(R.id.layout_contacta).performClick();
        StartupJobsTest.idle(7000);

        assertTrue(StandInSession.waitFor(() -> shownAlert(app.getString(R.string.session_expired)) != null));
        AlertDialog expired = shownAlert(app.getString(R.string.session_expired));
        // The companion's alert carries its own message, sesion_expirada_slave.
        assertEquals(app.getString(R.string.sesion_expirada_slave), shadowOf(expired).getMessage().toString());
        expired.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        StandInSession.settle(100);

        Intent stop = shadowOf(app).getNextStartedService();
        // Skips earlier recorded starts, such as one made during setup, until the stop action is
        // found.
        while (stop != null && !"com.lanvato.apps.hogar.STOP_FOREGROUND_ACTION".equals(stop.getAction())) {
            stop = shadowOf(app).getNextStartedService();
        }
        assertNotNull(stop);
        assertNull(conf().getCurrentUser());
        assertEquals(StartupActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }

    // ---- helpers ----

    /** The alert dialog with that title that is on screen, if any. */
    private static AlertDialog shownAlert(String title) {
        // Scans every dialog Robolectric recorded as shown, keeping only AlertDialogs still on
        // screen.
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            // The title is checked for null first because contentEquals would throw on a null
            // argument.
            if (d instanceof AlertDialog && d.isShowing() && shadowOf((AlertDialog) d).getTitle() != null
                    && title.contentEquals(shadowOf((AlertDialog) d).getTitle())) {
                return (AlertDialog) d;
            }
        }
        // No match gives null, which waitFor and assertNull use as absence.
        return null;
    }

    private ActivityController<MainActivity> launchMain() {
        // Built and run through setup() so each test starts with a resumed MainActivity.
        return Robolectric.buildActivity(MainActivity.class).setup();
    }

    private void setSharing(boolean sharing) {
        // Reads the stored configuration, sets the consent and writes it back; nothing is
        // persisted without setConfigurationData.
        TresOllosConfigurationData data = conf();
        data.setSharingSensorData(sharing);
        ConfigurationManager.sharedInstance(app).setConfigurationData(data);
    }

    /** Taps the toolbar's hub button and returns the hub list it opens. */
    private MaterialDialog openHubList(ActivityController<MainActivity> main) {
        // Window focus is given before tapping the toolbar's hub button.
        main.windowFocusChanged(true);
        main.get().findViewById(R.id.action_services).performClick();
        // Waits until a MaterialDialog is the latest dialog, so an earlier dialog of another kind
        // is not returned.
        assertTrue(StandInSession.waitFor(() -> ShadowDialog.getLatestDialog() instanceof MaterialDialog));
        return (MaterialDialog) ShadowDialog.getLatestDialog();
    }

    /** Taps the row of the list that shows that name (the list shows names in lower case). */
    private static void clickItem(MaterialDialog dialog, String name) {
        // Lets the list lay out its rows; row i of getItems is then taken as the RecyclerView's
        // child i, which holds while the list is unscrolled.
        StandInSession.settle(50);
        for (int i = 0; i < dialog.getItems().size(); i++) {
            if (name.equalsIgnoreCase(dialog.getItems().get(i).toString())) {
                dialog.getRecyclerView().getChildAt(i).performClick();
                return;
            }
        }
        // Failing lists the rows actually shown.
        throw new AssertionError(name + " not in " + dialog.getItems());
    }

    private static void clickDrawerItem(MainActivity a, String text) {
        RecyclerView drawer = a.findViewById(R.id.drawer_scenary_recyclerview);
        // Scrolls to the last adapter position so rows at the end are laid out, and settles before
        // searching.
        drawer.scrollToPosition(drawer.getAdapter().getItemCount() - 1);
        StandInSession.settle(100);
        // findText searches the drawer depth first; the parent of the matched text is clicked as
        // the row.
        View item = StartupJobsTest.findText(drawer, text);
        ((View) item.getParent()).performClick();
    }

    private static Fragment content(MainActivity a) {
        // The fragment now placed in the main content frame, or null when none is.
        return a.getSupportFragmentManager().findFragmentById(R.id.content_main_frame);
    }

    private static HomeFragment home(MainActivity a) {
        Fragment f = content(a);
        // null for any other fragment, so home(a) != null waits specifically for the home screen.
        return f instanceof HomeFragment ? (HomeFragment) f : null;
    }

    private TresOllosConfigurationData conf() {
        // Read fresh on every call so assertions see what the activity last stored.
        return ConfigurationManager.sharedInstance(app).getConfigurationData();
    }

    private SharedPreferences prefs() {
        return PreferenceManager.getDefaultSharedPreferences(app);
    }

    private MobileApiService selectedService() {
        // Parses the stored JSON choice; Gson returns null when the preference is absent.
        return new Gson().fromJson(prefs().getString("serviceSelected_v2", null), MobileApiService.class);
    }
}
