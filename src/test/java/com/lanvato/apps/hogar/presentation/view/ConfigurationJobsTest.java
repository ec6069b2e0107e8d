/*
 * Drives the configuration fragment opened from the drawer of the admin's MainActivity. Each
 * action is checked both on screen and in the hub JSON that StandInSession.hub() returns: the
 * remote support session, the hub alias, the address book entries and the registered phones. Every
 * test calls openConfiguration first, because it sets the activity field and waits until the phone
 * and contact lists are filled. Server changes made through callAsAnotherPhone set up conflicts,
 * such as a contact or phone deleted before this phone acts. The click, press and typeInDialog
 * helpers settle the main looper after each step, and rows are found by the text of their
 * textViewName.
 */
package com.lanvato.apps.hogar.presentation.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.lanvato.apps.hogar.R;
import com.lanvato.apps.hogar.StandInSession;
import com.lanvato.apps.hogar.activity.MainActivity;
import com.lanvato.apps.hogar.presentation.SensorScreens;
import com.lanvato.apps.hogar.activity.MainScreenJobsTest;
import com.lanvato.apps.hogar.controller.PagesImpl;
import com.melrotra.apps.tresollos.sdk.utils.ConfigurationManager;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.hosts.ShadowMapView;

/**
 * The configuration screen (hub, remote support session), the address book and the
 * registered phones, opened from MainActivity's drawer against the stand-in.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h5000dp")
public class ConfigurationJobsTest {

    /**
     * Set by openConfiguration; snackbarText reads it, so it is only valid after that call.
     */
    private MainActivity activity;

    @Before
    public void setUp() {
        StandInSession.begin();
        // Puts the home target on the static page stack before any activity starts.
        PagesImpl.stack.add(PagesImpl.TARGET_HOME);
    }

    @After
    public void tearDown() {
        StandInSession.finishBackgroundTasks();
    }

    // ---- hub information and remote support session ----

    @Test
    public void supportSessionOpensShowsItsCodeAndCloses() {
        View screen = openConfiguration();
        assertEquals("Hub: Casa Rúa Nova", text(screen, R.id.textViewNameHub));
        assertEquals(activity.getString(R.string.text_support), text(screen, R.id.textViewMsgSupport));
        // With no session open, the access code label is hidden.
        assertEquals(View.GONE, screen.findViewById(R.id.textViewCodeSupport).getVisibility());

        // The first tap opens a session on the server.
        click(screen.findViewById(R.id.buttonSupport));

        // Waits until the hub's support object holds a token and the code label ends with it.
        assertTrue(StandInSession.waitFor(() -> support().has("token")
                && text(screen, R.id.textViewCodeSupport).endsWith(support().get("token").getAsString())));
        assertEquals("Código de acceso: " + support().get("token").getAsString(), text(screen, R.id.textViewCodeSupport));
        // Issue and expiry times are shown as HH:mm; they must differ, or the from/to check below
        // could pass with the two values swapped.
        String until = hhmm(support().get("validUntil").getAsLong());
        assertNotEquals(hhmm(support().get("issuedAt").getAsLong()), until);
        // support_msg_from_to is filled with the issue time and then the expiry time twice.
        assertEquals(String.format(activity.getString(R.string.support_msg_from_to),
                hhmm(support().get("issuedAt").getAsLong()), until, until), text(screen, R.id.textViewMsgSupport));
        assertEquals(activity.getString(R.string.disable_support), text(screen, R.id.buttonSupport));

        // A second tap on the same button, now labelled disable_support, ends the session.
        click(screen.findViewById(R.id.buttonSupport));

        assertTrue(StandInSession.waitFor(() -> !support().has("token")
                && activity.getString(R.string.permitir_acceso).equals(text(screen, R.id.buttonSupport))));
        assertEquals(activity.getString(R.string.text_support), text(screen, R.id.textViewMsgSupport));
        assertEquals(View.GONE, screen.findViewById(R.id.textViewCodeSupport).getVisibility());
        // Exactly one DELETE was sent, so closing was neither skipped nor repeated.
        assertEquals(1, StandInSession.requests("DELETE", "hubs/support/session").size());
    }

    @Test
    public void aSessionOpenedBeforeIsShownWhenTheScreenOpens() throws Exception {
        // Another phone opens the session before this screen starts, so the screen must load that
        // session rather than create one.
        assertEquals(200, StandInSession.callAsAnotherPhone("POST", StandInSession.APP_API + "hubs/support/session?hubId=1001", "{}"));
        String token = support().get("token").getAsString();

        View screen = openConfiguration();

        // The code shown is the token issued to the other phone.
        assertEquals("Código de acceso: " + token, text(screen, R.id.textViewCodeSupport));
        assertEquals(activity.getString(R.string.disable_support), text(screen, R.id.buttonSupport));
    }

    @Test
    public void renamingTheHubStaysOnThePhone() {
        View screen = openConfiguration();

        // The first tap opens the name dialog and typeInDialog confirms it; the second tap reopens
        // the dialog so the stored name can be read back.
        click(screen.findViewById(R.id.buttonSetNameHub));
        typeInDialog("Casa da aldea");
        click(screen.findViewById(R.id.buttonSetNameHub));

        assertEquals("Casa da aldea", ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.edittextDialog))
                .getText().toString());
        StandInSession.settle(300);
        assertEquals("Hub: Casa da aldea", text(screen, R.id.textViewNameHub));
        // The server alias keeps its old value; the rename lives only on the phone.
        assertEquals("Casa Rúa Nova", StandInSession.service(StandInSession.SERVICE).getAlias());
        assertTrue(StandInSession.requests("PUT", "").isEmpty());
    }

    @Test
    public void clientsLinkWithoutTheClientsAppSaysItCannotOpenIt() {
        View screen = openConfiguration();
        TextView contacts = screen.findViewById(R.id.textViewContacts);
        // The contacts text holds clickable spans; the test calls the first one's onClick
        // directly.
        ClickableSpan[] links = ((Spanned) contacts.getText()).getSpans(0, contacts.getText().length(), ClickableSpan.class);

        links[0].onClick(contacts);
        StandInSession.settle(100);

        // Without the clients app installed, the link shows a snackbar with
        // no_open_app_servicios_r instead.
        assertEquals(activity.getString(R.string.no_open_app_servicios_r), snackbarText());
    }

    // ---- address book ----

    @Test
    public void addressBookListsMainAndAdditionalContactsAndAddsANewOne() {
        View screen = openConfiguration();
        assertEquals(List.of("ana@correo.example"), names(screen, R.id.expandedViewContacts));
        // The main contact's row has its action view hidden, unlike the additional rows, where
        // that view deletes.
        assertEquals(View.GONE, row(screen, R.id.expandedViewContacts, "ana@correo.example")
                .findViewById(R.id.textViewAction).getVisibility());
        assertEquals(List.of("vecino@correo.example", "+34600111222"), names(screen, R.id.expandedAdditionalContacts));
        // The first additional contact starts disabled.
        assertFalse(switchOf(row(screen, R.id.expandedAdditionalContacts, "vecino@correo.example")).isChecked());

        click(screen.findViewById(R.id.buttonAddContact));
        typeInDialog("portal@correo.example");

        assertTrue(StandInSession.waitFor(() -> names(screen, R.id.expandedAdditionalContacts).contains("portal@correo.example")));
        // The new entry is stored on the hub as enabled.
        JsonObject added = entry("value", "portal@correo.example");
        assertNotNull(added);
        assertTrue(added.get("enabled").getAsBoolean());
    }

    @Test
    public void aContactThatIsNotAnEmailIsRefusedWithoutAsking() {
        View screen = openConfiguration();

        click(screen.findViewById(R.id.buttonAddContact));
        // A phone number is refused by the add dialog, even though existing additional entries can
        // be phone numbers.
        typeInDialog("+34600999888");

        // The refusal is a toast with incorrect_email, and no POST to addressbook follows.
        assertEquals(activity.getString(R.string.incorrect_email), ShadowToast.getTextOfLatestToast());
        StandInSession.settle(300);
        assertTrue(StandInSession.requests("POST", "addressbook").isEmpty());
        // The book keeps its three original entries.
        assertEquals(3, book().size());
    }

    @Test
    public void switchTurnsAContactOnAndTheServerAnswerStays() {
        View screen = openConfiguration();

        // press rather than click, so the switch sees a user-made change.
        press(switchOf(row(screen, R.id.expandedAdditionalContacts, "vecino@correo.example")));

        assertTrue(StandInSession.waitFor(() -> entry("id", "9502").get("enabled").getAsBoolean()));
        // The PUT carries the entry id as the entryId query parameter.
        assertEquals("9502", StandInSession.requests("PUT", "addressbook/entries/change").get(0)
                .getAsJsonObject("query").get("entryId").getAsString());
        // After the server's answer has been handled, the switch stays on and the entry keeps its
        // value.
        StandInSession.settle(300);
        assertTrue(switchOf(row(screen, R.id.expandedAdditionalContacts, "vecino@correo.example")).isChecked());
        assertEquals("vecino@correo.example", entry("id", "9502").get("value").getAsString());
    }

    @Test
    public void switchOnAContactGoneFromTheServerShowsTheErrorAndTurnsBackOff() throws Exception {
        View screen = openConfiguration();
        // Another phone deletes entry 9502 first, so this phone's switch acts on an entry that no
        // longer exists.
        assertEquals(200, StandInSession.callAsAnotherPhone("DELETE", StandInSession.APP_API + "hubs/addressbook/entries/delete?hubId=1001&entryId=9502", null));

        press(switchOf(row(screen, R.id.expandedAdditionalContacts, "vecino@correo.example")));

        // The failure appears as a snackbar, and the switch goes back off.
        assertTrue(StandInSession.waitFor(() -> snackbarText() != null));
        assertFalse(switchOf(row(screen, R.id.expandedAdditionalContacts, "vecino@correo.example")).isChecked());
    }

    @Test
    public void deletingAContactAsksFirstAndTheLastOneHidesTheList() {
        View screen = openConfiguration();

        // Cancel path first: the confirm dialog shows confirm_delete_address, and cancelling sends
        // no DELETE.
        click(row(screen, R.id.expandedAdditionalContacts, "+34600111222").findViewById(R.id.textViewAction));
        assertEquals(activity.getString(R.string.confirm_delete_address), dialogText(R.id.textViewContent));
        click(ShadowDialog.getLatestDialog().findViewById(R.id.buttonCancel));
        StandInSession.settle(300);
        assertTrue(StandInSession.requests("DELETE", "addressbook").isEmpty());

        // deleteContact confirms with OK and waits for the entry to leave the hub's book.
        deleteContact(screen, "+34600111222");
        assertNull(entry("id", "9503"));
        assertEquals(List.of("vecino@correo.example"), names(screen, R.id.expandedAdditionalContacts));

        deleteContact(screen, "vecino@correo.example");
        // Removing the last additional contact hides that whole list, leaving only the main
        // contact in the book.
        assertEquals(View.GONE, screen.findViewById(R.id.expandedAdditionalContacts).getVisibility());
        assertEquals(List.of("ana@correo.example"), values(book()));
    }

    // ---- registered phones ----

    @Test
    public void phonesAreListedAndTheSwitchTurnsAnotherPhonesNotificationsOn() {
        View screen = openConfiguration();
        // This phone's row appends current_device after two spaces and has an edit action; the
        // other phone's row has a delete action instead.
        assertEquals(List.of("Ana  " + activity.getString(R.string.current_device), "Lucía"),
                names(screen, R.id.listDevicesNotifications));
        assertEquals(activity.getString(R.string.fa_edit), text(row(screen, R.id.listDevicesNotifications, "Ana  "
                + activity.getString(R.string.current_device)), R.id.textViewAction));
        View lucia = row(screen, R.id.listDevicesNotifications, "Lucía");
        assertEquals(activity.getString(R.string.fa_trash), text(lucia, R.id.textViewAction));
        assertFalse(switchOf(lucia).isChecked());

        press(switchOf(lucia));

        // Device 6002's notificationsEnabled must turn on at the server.
        assertTrue(StandInSession.waitFor(() -> device("6002").get("notificationsEnabled").getAsBoolean()));
        // The latest POST to mobile/1/devices is the one the switch sent, with forceLite true and
        // the other phone's UUID in its body.
        JsonObject post = StandInSession.requests("POST", "mobile/1/devices").get(StandInSession.requests("POST", "mobile/1/devices").size() - 1);
        assertEquals("true", post.getAsJsonObject("query").get("forceLite").getAsString());
        assertEquals(StandInSession.COMPANION_UUID, JsonParser.parseString(post.get("body").getAsString())
                .getAsJsonObject().get("uuid").getAsString());
        StandInSession.settle(300);
        // After settling, the other phone's switch stays checked.
        assertTrue(switchOf(row(screen, R.id.listDevicesNotifications, "Lucía")).isChecked());
        // Another phone's answer is not stored as this phone's registration.
        assertEquals("6001", ConfigurationManager.sharedInstance(activity).getConfigurationData().getAdminDevice().getId());
    }

    @Test
    public void thisPhonesAliasAndNotificationsSetInItsRowOutlastTheNextStart() {
        View screen = openConfiguration();

        // The edit action on this phone's row opens the alias dialog.
        click(row(screen, R.id.listDevicesNotifications, "Ana  " + activity.getString(R.string.current_device))
                .findViewById(R.id.textViewAction));
        typeInDialog("Móvil de Ana");

        assertTrue(StandInSession.waitFor(() -> "Móvil de Ana".equals(device("6001").get("alias").getAsString())));
        assertTrue(StandInSession.waitFor(() -> names(screen, R.id.listDevicesNotifications)
                .contains("Móvil de Ana  " + activity.getString(R.string.current_device))));
        // The rename leaves notifications on; the switch below turns them off.
        assertTrue(device("6001").get("notificationsEnabled").getAsBoolean());
        press(switchOf(row(screen, R.id.listDevicesNotifications, "Móvil de Ana  " + activity.getString(R.string.current_device))));
        assertTrue(StandInSession.waitFor(() -> !device("6001").get("notificationsEnabled").getAsBoolean()));

        // the next start registers this phone again
        int posts = StandInSession.requests("POST", "mobile/1/devices").size();
        // Starting a new main screen registers this phone again; the registrations counted before
        // it show when that has happened. The alias and the off flag must survive it.
        MainScreenJobsTest.startMain();
        assertTrue(StandInSession.waitFor(() -> StandInSession.requests("POST", "mobile/1/devices").size() > posts));
        assertEquals("Móvil de Ana", device("6001").get("alias").getAsString());
        assertFalse(device("6001").get("notificationsEnabled").getAsBoolean());
    }

    @Test
    public void deletingAnotherPhoneAsksFirstAndRemovesIt() {
        View screen = openConfiguration();

        click(row(screen, R.id.listDevicesNotifications, "Lucía").findViewById(R.id.textViewAction));
        assertEquals(activity.getString(R.string.confirm_delete_device), dialogText(R.id.textViewContent));
        // OK confirms the delete.
        click(ShadowDialog.getLatestDialog().findViewById(R.id.buttonOK));

        assertTrue(StandInSession.waitFor(() -> device("6002") == null));
        // The DELETE goes out with the other phone's id, 6002.
        assertEquals("6002", StandInSession.requests("DELETE", "devices/delete").get(0)
                .getAsJsonObject("query").get("deviceId").getAsString());
        assertTrue(StandInSession.waitFor(() -> !names(screen, R.id.listDevicesNotifications).contains("Lucía")));

        // it has left the map too: the next start draws the family without it
        int markers = ShadowMapView.calls("addMarker").size();
        // Once the new start has drawn more map markers than before, its device data has loaded,
        // and the devices view must no longer list the deleted phone.
        MainActivity next = MainScreenJobsTest.startMain();
        assertTrue(StandInSession.waitFor(() -> ShadowMapView.calls("addMarker").size() > markers));
        assertFalse(MainScreenJobsTest.texts(next.findViewById(R.id.viewDevices)).contains("Lucía"));
    }

    @Test
    public void deletingAPhoneAlreadyGoneShowsTheErrorAndKeepsItsRow() throws Exception {
        View screen = openConfiguration();
        // The other phone is removed by a direct call first, so this phone's delete meets a device
        // that is already gone.
        assertEquals(200, StandInSession.callAsAnotherPhone("DELETE", "https://frontalws.isp.example/controlr/api/mobile/1/devices/delete?deviceId=6002", null));

        click(row(screen, R.id.listDevicesNotifications, "Lucía").findViewById(R.id.textViewAction));
        click(ShadowDialog.getLatestDialog().findViewById(R.id.buttonOK));

        assertTrue(StandInSession.waitFor(() -> snackbarText() != null));
        // The failed delete leaves the row in place.
        assertTrue(names(screen, R.id.listDevicesNotifications).contains("Lucía"));
    }

    // ---- helpers ----

    private View openConfiguration() {
        // Replaces the activity field that snackbarText reads.
        activity = MainScreenJobsTest.startAsAdmin();
        ConfigurationFragment fragment = (ConfigurationFragment) MainScreenJobsTest.clickDrawer(activity, R.string.configuration);
        View screen = fragment.getView();
        // Waits until both the phone list and the main contacts have rows before the test reads
        // the screen.
        assertTrue(StandInSession.waitFor(() -> !names(screen, R.id.listDevicesNotifications).isEmpty()
                && !names(screen, R.id.expandedViewContacts).isEmpty()));
        // A further 300 ms lets remaining main-looper work run before the test acts.
        StandInSession.settle(300);
        return screen;
    }

    /** The text of each row (its first TextView) of one of the screen's lists. */
    private static List<String> names(View screen, int list) {
        List<String> names = new ArrayList<>();
        ViewGroup group = screen.findViewById(list);
        for (int i = 0; i < group.getChildCount(); i++) {
            // Each row's textViewName text; a row without that view would throw in text.
            names.add(text(group.getChildAt(i), R.id.textViewName));
        }
        return names;
    }

    private static View row(View screen, int list, String name) {
        ViewGroup group = screen.findViewById(list);
        for (int i = 0; i < group.getChildCount(); i++) {
            if (name.equals(text(group.getChildAt(i), R.id.textViewName))) {
                return group.getChildAt(i);
            }
        }
        // The failure lists the names that were present, to show what the list held.
        throw new AssertionError(name + " not in " + names(screen, list));
    }

    private static SwitchCompat switchOf(View row) {
        return row.findViewById(R.id.switchItem);
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    private void deleteContact(View screen, String name) {
        click(row(screen, R.id.expandedAdditionalContacts, name).findViewById(R.id.textViewAction));
        click(ShadowDialog.getLatestDialog().findViewById(R.id.buttonOK));
        assertTrue(StandInSession.waitFor(() -> entry("value", name) == null));
        StandInSession.settle(300);
    }

    private static void click(View view) {
        view.performClick();
        // 200 ms of settling after each click lets dialogs and posted work appear before the next
        // step.
        StandInSession.settle(200);
    }

    /** A press on a switch, as the user's finger makes it. */
    private static void press(View view) {
        // Holding the pressed state around performClick copies a real touch, for listeners that
        // check isPressed.
        view.setPressed(true);
        view.performClick();
        view.setPressed(false);
        StandInSession.settle(100);
    }

    private static void typeInDialog(String text) {
        // Only the latest dialog is used, so this must follow right after the action that opens
        // it.
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.edittextDialog)).setText(text);
        click(dialog.findViewById(R.id.buttonOK));
    }

    private static String dialogText(int id) {
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(id)).getText().toString();
    }

    private String snackbarText() {
        return SensorScreens.snackbarText(activity);
    }

    private static String hhmm(long millis) {
        // Formatted in the default locale and time zone, for example 13:05.
        return new SimpleDateFormat("HH:mm", Locale.getDefault()).format(millis);
    }

    private static JsonObject support() {
        return StandInSession.hub().getAsJsonObject("support");
    }

    private static List<JsonElement> book() {
        List<JsonElement> entries = new ArrayList<>();
        // Copies the hub's addressBook array into a list that callers can size and iterate.
        StandInSession.hub().getAsJsonArray("addressBook").forEach(entries::add);
        return entries;
    }

    private static List<String> values(List<JsonElement> entries) {
        List<String> values = new ArrayList<>();
        entries.forEach(e -> values.add(e.getAsJsonObject().get("value").getAsString()));
        return values;
    }

    private static JsonObject entry(String key, String value) {
        for (JsonElement e : book()) {
            // Compares the chosen field as a string, so an id such as 9502 matches in text form;
            // the first match wins, and null means none.
            if (value.equals(e.getAsJsonObject().get(key).getAsString())) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    private static JsonObject device(String id) {
        // A linear search by id; it returns null once the device is deleted, which the waitFor
        // checks rely on.
        for (JsonElement d : StandInSession.hub().getAsJsonArray("devices")) {
            if (id.equals(d.getAsJsonObject().get("id").getAsString())) {
                return d.getAsJsonObject();
            }
        }
        return null;
    }
}
