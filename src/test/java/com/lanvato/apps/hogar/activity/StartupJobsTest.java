/*
 * Robolectric tests of StartupActivity: routing a stored user by role, the entry panels and help,
 * clearing a notification, the EULA screen, the admin sign-in through the authenticator app and
 * the admin registration on the alias screen. Tests set StandInSession's authenticator answer and
 * device UUID, launch the activity, open a panel with openPanel and then wait on the fragment
 * shown in startup_fragment_container, on StandInSession's request log and on the stored
 * configuration. Time advances through idle, which moves the main looper's clock, and through
 * StandInSession's waitFor and settle. enterAsAdmin, openPanel, content, device, idle and findText
 * are package-visible and reused by SessionJobsTest.
 */
package com.lanvato.apps.hogar.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.app.ProgressDialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.preference.PreferenceManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.lanvato.apps.hogar.R;
import com.lanvato.apps.hogar.StandInSession;
import com.lanvato.apps.hogar.presentation.view.AliasFragment;
import com.lanvato.apps.hogar.presentation.view.StartupFragment;
import com.lanvato.apps.hogar.presentation.view.TermsAndConditionsFragment;
import com.melrotra.apps.tresollos.sdk.api.model.MobileApiService;
import com.melrotra.apps.tresollos.sdk.model.TresOllosConfigurationData;
import com.melrotra.apps.tresollos.sdk.utils.ConfigurationManager;

import java.time.Duration;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Startup jobs on the launcher screen: routing and help, the EULA, the admin's
 * sign-in through the authenticator app and the admin's registration.
 */
@RunWith(RobolectricTestRunner.class)
public class StartupJobsTest {

    /** A customer of the stand-in with two services (501 on hub 1001, 502 on hub 1002). */
    static final String MULTI_TOKEN = "standin-token-multi";
    /**
     * Registration tests use this UUID and find the phone's record afterwards with device();
     * ADMIN_UUID is used where a recorded phone is needed.
     */
    static final String NEW_PHONE = "standin-new-phone";

    private Application app;

    @Before
    public void setUp() {
        app = StandInSession.begin();
    }

    @After
    public void tearDown() {
        StandInSession.finishBackgroundTasks();
    }

    // ---- launcher routing and help ----

    @Test
    public void launcherWithNoStoredUserShowsTheEntryPanels() {
        StartupActivity a = startup();

        // With no stored user the launcher stays put, shows StartupFragment with both panels and
        // starts nothing.
        assertTrue(content(a) instanceof StartupFragment);
        assertEquals(View.VISIBLE, a.findViewById(R.id.layout_admin).getVisibility());
        assertEquals(View.VISIBLE, a.findViewById(R.id.layout_slave).getVisibility());
        assertNull(shadowOf(a).getNextStartedActivity());
        assertFalse(a.isFinishing());
    }

    @Test
    public void launcherRoutesAStoredUserByItsRole() {
        // A stored admin is sent to MainActivity and a stored companion to SlaveActivity, and the
        // launcher finishes in both cases.
        StandInSession.signInAdmin();
        StartupActivity admin = startup();
        assertEquals(MainActivity.class.getName(), shadowOf(admin).getNextStartedActivity().getComponent().getClassName());
        assertTrue(admin.isFinishing());

        StandInSession.activateCompanion();
        StartupActivity companion = startup();
        assertEquals(SlaveActivity.class.getName(), shadowOf(companion).getNextStartedActivity().getComponent().getClassName());
        assertTrue(companion.isFinishing());
    }

    @Test
    public void helpPanelOpensTheHelpScreen() {
        StartupActivity a = startup();
        // openPanel waits until the help panel's button has loaded, then taps it.
        openPanel(a, R.id.layout_help, R.id.btn_mas_info).performClick();

        Intent help = shadowOf(a).getNextStartedActivity();
        assertEquals(HelpActivity.class.getName(), help.getComponent().getClassName());
        assertFalse(a.isFinishing());
        // HelpActivity is built from the very intent the launcher started, so its extras are the
        // same.
        HelpActivity helpActivity = Robolectric.buildActivity(HelpActivity.class, help).setup().get();
        assertNotNull(findText(helpActivity.getWindow().getDecorView(), app.getString(R.string.lay_help_text)));
    }

    @Test
    public void aSecondPanelTappedWhileTheFirstOpensStaysClosed() {
        StartupActivity a = startup();
        // frames come only as the clock moves, so the second tap lands while the first panel opens
        ShadowChoreographer.setPaused(true);
        // With frames paused only queued messages run, so the admin panel's animation is still in
        // progress when the companion panel is tapped.
        a.findViewById(R.id.layout_admin).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        a.findViewById(R.id.layout_slave).performClick();
        // Twenty steps of 50 ms give one second of clock time for any animation to finish.
        for (int i = 0; i < 20; i++) {
            idle(50);
        }

        // The admin panel's content loaded while the companion's activation field never did.
        assertNotNull(a.findViewById(R.id.bt_entrar_admin));
        assertNull(a.findViewById(R.id.et_activation_code));
    }

    @Test
    public void leavingWhileAPanelOpensEndsQuietly() {
        ActivityController<StartupActivity> c = Robolectric.buildActivity(StartupActivity.class).setup();
        c.get().findViewById(R.id.layout_admin).performClick();
        // The activity is destroyed while the panel animation is pending; running the remaining
        // second must not fail.
        c.pause().stop().destroy();

        idle(1000);
        assertTrue(c.get().isDestroyed());
    }

    @Test
    public void openingFromTheNotificationClearsIt() {
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // Notification 111 and the stored NOTIFICATION_CONTENT are set up so the from_notification
        // launch can be seen to clear both, the preference to an empty string.
        nm.notify(111, new Notification.Builder(app, "x").setContentTitle("aviso").build());
        prefs().edit().putString("NOTIFICATION_CONTENT", "aviso").commit();

        Robolectric.buildActivity(StartupActivity.class,
                new Intent(app, StartupActivity.class).putExtra("from_notification", true)).setup();

        assertNull(shadowOf(nm).getNotification(111));
        assertEquals("", prefs().getString("NOTIFICATION_CONTENT", null));
    }

    // ---- read and accept the EULA ----

    @Test
    public void termsScreenShowsTheEulaFromTheServerAndAcceptStoresIt() {
        // reachTermsScreen replaces the stored configuration before launch, so the launcher shows
        // TermsAndConditionsFragment.
        reachTermsScreen();
        StartupActivity a = startup();
        assertTrue(content(a) instanceof TermsAndConditionsFragment);
        TextView text = a.findViewById(R.id.tv_text_tac);
        // The expected text comes from StandInSession's recorded eula state, and the wait ends
        // once the TextView shows it.
        String eula = StandInSession.state().getAsJsonObject("eula").get("text").getAsString();
        assertTrue(StandInSession.waitFor(() -> eula.contentEquals(text.getText())));
        // Until accept is tapped the stored flag reads false; accepting sets it and returns to
        // StartupFragment.
        assertFalse(conf().isAcceptedEula());

        a.findViewById(R.id.bt_aceptar_tac).performClick();

        assertTrue(conf().isAcceptedEula());
        assertTrue(content(a) instanceof StartupFragment);
    }

    @Test
    public void cancelOnTheTermsAsksFirstAndThenClosesTheApp() {
        reachTermsScreen();
        StartupActivity a = startup();
        // Waits for the EULA request so the cancel tap meets a loaded screen.
        StandInSession.waitForRequest("GET", "/eula");

        a.findViewById(R.id.bt_cancelar_tac).performClick();
        AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(app.getString(R.string.message_eula), shadowOf(ask).getMessage().toString());
        // The positive answer closes the question and keeps the terms screen open.
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle(10);
        assertFalse(ask.isShowing());
        assertFalse(a.isFinishing());
        assertTrue(content(a) instanceof TermsAndConditionsFragment);

        idle(10);
        a.findViewById(R.id.bt_cancelar_tac).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle(10);
        assertTrue(a.isFinishing());
        assertFalse(conf().isAcceptedEula());
    }

    @Test
    public void termsReadFromTheAdminAliasScreenKeepTheSessionAndTickTheBox() {
        StartupActivity a = signedInOnAliasScreen(StandInSession.ADMIN_TOKEN, NEW_PHONE);
        // Avatar and alias are filled before leaving for the terms, to check the alias screen
        // comes back in place.
        pickAvatar(a, 1);
        ((EditText) a.findViewById(R.id.edittextAlias)).setText("Móvil nuevo");

        a.findViewById(R.id.tv_terms_and_conditions).performClick();
        assertTrue(content(a) instanceof TermsAndConditionsFragment);
        waitForTheTerms(a);
        // Back from the terms returns to the alias screen with the session token kept.
        a.onBackPressed();
        idle(10);
        assertTrue(content(a) instanceof AliasFragment);
        assertEquals(StandInSession.ADMIN_TOKEN, conf().getSessionToken());

        a.findViewById(R.id.tv_terms_and_conditions).performClick();
        waitForTheTerms(a);
        // Accepting from here returns to the alias screen with the terms checkbox ticked, keeping
        // token and user.
        a.findViewById(R.id.bt_aceptar_tac).performClick();
        idle(10);
        assertTrue(content(a) instanceof AliasFragment);
        assertTrue(((CheckBox) a.findViewById(R.id.chk_accept_terms_and_conditions)).isChecked());
        assertEquals(StandInSession.ADMIN_TOKEN, conf().getSessionToken());
        assertEquals(StandInSession.NIF, conf().getCurrentUser().getNifUser());

        // Next now goes through, opening MainActivity and saving the typed alias on the new
        // phone's record.
        a.findViewById(R.id.buttonAddAlias).performClick();
        assertTrue(StandInSession.waitFor(() -> shadowOf(a).peekNextStartedActivity() != null));
        assertEquals(MainActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        assertEquals("Móvil nuevo", device(NEW_PHONE).get("alias").getAsString());
    }

    // ---- admin sign-in through the authenticator app ----

    @Test
    public void adminSignInStoresTheAccountAndTokenAndOpensTheAliasScreen() {
        StandInSession.installAuthenticator(StandInSession.NIF, StandInSession.ADMIN_TOKEN);
        StandInSession.setDeviceUuid(StandInSession.ADMIN_UUID);
        StartupActivity a = startup();

        enterAsAdmin(a);

        // A successful sign-in stores an admin user with the NIF and token, then opens the alias
        // screen.
        assertTrue(StandInSession.waitFor(() -> content(a) instanceof AliasFragment));
        TresOllosConfigurationData data = conf();
        assertTrue(data.getCurrentUser().isAdmin());
        assertEquals(StandInSession.NIF, data.getCurrentUser().getNifUser());
        assertEquals(StandInSession.ADMIN_TOKEN, data.getSessionToken());
        // The phone lookup after sign-in sends the stored token in its headers.
        assertTrue(StandInSession.waitForRequest("GET", "/mobile/1/devices"));
        assertEquals(StandInSession.ADMIN_TOKEN, StandInSession.requests("GET", "/mobile/1/devices").get(0)
                .getAsJsonObject("headers").get("token").getAsString());
    }

    @Test
    public void withoutTheAuthenticatorAppTheInstallDialogShowsAndNothingIsStored() {
        // No authenticator is installed for this test.
        StartupActivity a = startup();

        enterAsAdmin(a);

        // the sign-in's progress dialog comes first
        assertTrue(StandInSession.waitFor(() -> ShadowDialog.getLatestDialog() != null
                && !(ShadowDialog.getLatestDialog() instanceof ProgressDialog) && ShadowDialog.getLatestDialog().isShowing()));
        // The latest shown non-progress dialog is the install prompt; cancelling it leaves no user
        // or token and keeps StartupFragment.
        Dialog install = ShadowDialog.getLatestDialog();
        assertEquals(app.getString(R.string.authorization_app_missing_title),
                ((TextView) install.findViewById(R.id.textViewTitle)).getText().toString());
        install.findViewById(R.id.buttonCancel).performClick();
        assertFalse(install.isShowing());
        assertNull(conf().getCurrentUser());
        assertNull(conf().getSessionToken());
        assertTrue(content(a) instanceof StartupFragment);
    }

    @Test
    public void backingOutOfTheAccountChoiceStaysOnTheEntryScreen() {
        // A null NIF and token end the account choice without an account.
        StandInSession.installAuthenticator(null, null);
        StartupActivity a = startup();

        enterAsAdmin(a);
        StandInSession.settle(500);

        assertTrue(content(a) instanceof StartupFragment);
        assertNull(conf().getCurrentUser());
        assertNull(conf().getSessionToken());
        // No request at all reaches StandInSession when the choice is backed out.
        assertEquals(0, StandInSession.requests().size());
    }

    // ---- admin registration ----

    @Test
    public void registrationCreatesTheDeviceUploadsTheAvatarAcceptsTheEulaAndOpensMain() {
        StartupActivity a = signedInOnAliasScreen(StandInSession.ADMIN_TOKEN, NEW_PHONE);

        pickAvatar(a, 1);
        ((EditText) a.findViewById(R.id.edittextAlias)).setText("Móvil nuevo");
        // Avatar 1 and an alias satisfy both checks of Next.
        a.findViewById(R.id.buttonAddAlias).performClick();

        assertTrue(StandInSession.waitFor(() -> shadowOf(a).peekNextStartedActivity() != null));
        assertEquals(MainActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        assertTrue(a.isFinishing());
        // The new phone's record holds the alias, the messaging token and hub 1001, the first
        // service's hub.
        JsonObject device = device(NEW_PHONE);
        assertEquals("Móvil nuevo", device.get("alias").getAsString());
        assertEquals("standin-fcm-token", device.get("token").getAsString());
        assertEquals("1001", device.get("hubId").getAsString());
        String sensorId = device.get("backendSensorId").getAsString();
        // The avatar is stored against the record's backend sensor id; position 1 is stored as
        // "man".
        assertEquals("man", StandInSession.state().getAsJsonObject("avatars").get(sensorId).getAsString());
        // Exactly one EULA acceptance is posted during registration.
        assertEquals(1, StandInSession.requests("POST", "/eula/accept").size());
        TresOllosConfigurationData data = conf();
        assertEquals(device.get("id").getAsString(), data.getAdminDevice().getId());
        assertEquals(sensorId, data.getSensorId());
        assertEquals("501", data.getServiceId());
        assertEquals("Móvil nuevo", data.getCurrentUser().getAlias());
        // MQTT is enabled with the user name "device-" followed by the new device's id.
        assertTrue(prefs().getBoolean("enableMqtt", false));
        assertEquals("device-" + device.get("id").getAsString(), prefs().getString("user_mqtt", null));
        assertEquals("501", selectedService().getId());
    }

    @Test
    public void withSeveralServicesTheChosenOneIsTheHubRegistered() {
        StartupActivity a = signedInOnAliasScreen(MULTI_TOKEN, NEW_PHONE);

        // With two services a non-progress AlertDialog asks for one before the alias form can be
        // used.
        assertTrue(StandInSession.waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog
                && !(ShadowDialog.getLatestDialog() instanceof ProgressDialog)));
        AlertDialog choose = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(2, choose.getListView().getAdapter().getCount());
        // The choice cannot be cancelled; item 1 is the second service, 502 on hub 1002, confirmed
        // with the positive button.
        assertFalse(shadowOf(choose).isCancelable());
        shadowOf(choose).clickOnItem(1);
        choose.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        pickAvatar(a, 2);
        ((EditText) a.findViewById(R.id.edittextAlias)).setText("Móvil local");
        a.findViewById(R.id.buttonAddAlias).performClick();

        assertTrue(StandInSession.waitFor(() -> shadowOf(a).peekNextStartedActivity() != null));
        // The registration's query and the stored record both name hub 1002, and service 502 is
        // stored.
        assertEquals("1002", StandInSession.requests("POST", "/mobile/1/devices").get(0)
                .getAsJsonObject("query").get("hubId").getAsString());
        assertEquals("1002", device(NEW_PHONE).get("hubId").getAsString());
        assertEquals("502", selectedService().getId());
        assertEquals("502", conf().getServiceId());
    }

    @Test
    public void nextNeedsAnAliasAndAnAvatar() {
        StartupActivity a = signedInOnAliasScreen(StandInSession.ADMIN_TOKEN, NEW_PHONE);

        // With neither filled, Next reports the missing alias first.
        a.findViewById(R.id.buttonAddAlias).performClick();
        assertEquals(app.getString(R.string.error_no_alias), ShadowToast.getTextOfLatestToast());

        ((EditText) a.findViewById(R.id.edittextAlias)).setText("Móvil nuevo");
        // Lets the typed alias be handled before the second tap, which then reports the missing
        // avatar.
        idle(10);
        a.findViewById(R.id.buttonAddAlias).performClick();
        assertEquals(app.getString(R.string.error_no_avatar), ShadowToast.getTextOfLatestToast());

        StandInSession.settle(300);
        // Neither failed tap registers the phone or leaves the screen.
        assertTrue(StandInSession.requests("POST", "/mobile/1/devices").isEmpty());
        assertNull(shadowOf(a).peekNextStartedActivity());
    }

    @Test
    public void shareDataCheckboxSetsTheSharingConsent() {
        StartupActivity a = signedInOnAliasScreen(StandInSession.ADMIN_TOKEN, StandInSession.ADMIN_UUID);
        // For a recorded phone the consent and SENSORS_RUNNING both start true; unchecking clears
        // both straight away.
        assertTrue(conf().isSharingSensorData());
        assertTrue(prefs().getBoolean("SENSORS_RUNNING", false));

        ((CheckBox) a.findViewById(R.id.chk_compartir_datos)).setChecked(false);

        assertFalse(conf().isSharingSensorData());
        assertFalse(prefs().getBoolean("SENSORS_RUNNING", true));
    }

    @Test
    public void aRegisteredPhoneGetsItsAliasBack() {
        StartupActivity a = signedInOnAliasScreen(StandInSession.ADMIN_TOKEN, StandInSession.ADMIN_UUID);

        // The alias field is filled from the phone's existing record.
        assertEquals(device(StandInSession.ADMIN_UUID).get("alias").getAsString(),
                ((EditText) a.findViewById(R.id.edittextAlias)).getText().toString());
    }

    // ---- helpers ----

    private StartupActivity startup() {
        return Robolectric.buildActivity(StartupActivity.class).setup().get();
    }

    /** What the launcher reads to show the terms screen: an accepted EULA and no user yet. */
    private void reachTermsScreen() {
        // A brand new configuration replaces the stored one, so no user is present.
        TresOllosConfigurationData data = new TresOllosConfigurationData();
        data.setAcceptedEula(true);
        ConfigurationManager.sharedInstance(app).setConfigurationData(data);
    }

    /** Opens the admin panel and taps its "enter" button. */
    static void enterAsAdmin(StartupActivity a) {
        // Used by SessionJobsTest too; taps the button the admin panel loads.
        openPanel(a, R.id.layout_admin, R.id.bt_entrar_admin).performClick();
    }

    /** Taps a panel of the entry screen and waits for its animation to load the panel's content. */
    static View openPanel(StartupActivity a, int panel, int content) {
        a.findViewById(panel).performClick();
        // Up to 100 steps of 50 ms, five seconds of looper time; the result is null if the content
        // never appears.
        for (int i = 0; i < 100 && a.findViewById(content) == null; i++) {
            idle(50);
        }
        return a.findViewById(content);
    }

    /** Signs in with the given token on a phone with the given UUID and waits for the alias screen. */
    private StartupActivity signedInOnAliasScreen(String token, String uuid) {
        StandInSession.installAuthenticator(StandInSession.NIF, token);
        StandInSession.setDeviceUuid(uuid);
        StartupActivity a = startup();
        enterAsAdmin(a);
        // The alias screen counts as ready once the services list has also been requested; the
        // extra settle lets its replies be shown.
        assertTrue(StandInSession.waitFor(() -> content(a) instanceof AliasFragment
                && !StandInSession.requests("GET", "/services").isEmpty()));
        StandInSession.settle(300);
        return a;
    }

    /** Waits for the terms' text: the loading dialog holds the terms screen until then. */
    static void waitForTheTerms(StartupActivity a) {
        // Any non-empty text means the terms have arrived.
        assertTrue(StandInSession.waitFor(() -> ((TextView) a.findViewById(R.id.tv_text_tac)).getText().length() > 0));
    }

    private static void pickAvatar(StartupActivity a, int position) {
        RecyclerView icons = a.findViewById(R.id.rv_icons);
        // getChildAt indexes laid-out rows, so position counts from the first row on screen.
        icons.getChildAt(position).findViewById(R.id.ib_avatar_icon).performClick();
    }

    static Fragment content(StartupActivity a) {
        // Keeps the last fragment in getFragments order whose id is the startup container; null
        // when there is none.
        List<Fragment> fragments = a.getSupportFragmentManager().getFragments();
        Fragment top = null;
        for (Fragment f : fragments) {
            if (f.getId() == R.id.startup_fragment_container) {
                top = f;
            }
        }
        return top;
    }

    private TresOllosConfigurationData conf() {
        return ConfigurationManager.sharedInstance(app).getConfigurationData();
    }

    private SharedPreferences prefs() {
        return PreferenceManager.getDefaultSharedPreferences(app);
    }

    private MobileApiService selectedService() {
        return new Gson().fromJson(prefs().getString("serviceSelected_v2", null), MobileApiService.class);
    }

    /** The stand-in's record of the phone with that UUID. */
    static JsonObject device(String uuid) {
        // Walks every hub's devices array in StandInSession's state and returns the first record
        // with that UUID, or null.
        for (java.util.Map.Entry<String, JsonElement> hub : StandInSession.state().getAsJsonObject("hubs").entrySet()) {
            for (JsonElement d : hub.getValue().getAsJsonObject().getAsJsonArray("devices")) {
                if (uuid.equals(d.getAsJsonObject().get("uuid").getAsString())) {
                    return d.getAsJsonObject();
                }
            }
        }
        return null;
    }

    public static void idle(long ms) {
        // Advances the main looper's clock by that many milliseconds, running every task due by
        // then.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /**
     * Depth first, checking the view itself before its children; returns the first TextView whose
     * text equals the string, else null.
     */
    static View findText(View v, String text) {
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) {
            return v;
        }
        if (v instanceof android.view.ViewGroup) {
            android.view.ViewGroup g = (android.view.ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                View found = findText(g.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
