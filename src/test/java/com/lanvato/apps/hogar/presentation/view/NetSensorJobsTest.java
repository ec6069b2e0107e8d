/*
 * Exercises network sensor 3011's page: its LAN and Wi-Fi lists, a LAN device's dialog, the block
 * and schedule screen, Wi-Fi editing and the advanced web configuration. openNetworkPage must run
 * first, because it sets the activity and page fields that every helper reads; it waits for two
 * Wi-Fi rows and a hidden loading overlay. Tests then expand sections, tap rows, dialogs and the
 * wifi_config screen, and check the commands StandInSession recorded on hubs/sensors/commands
 * together with the hub state it holds. hubPublishes changes a measure and publishes it again and
 * again until the page shows it.
 */
package com.lanvato.apps.hogar.presentation.view;

import static com.lanvato.apps.hogar.activity.MainScreenJobsTest.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.NumberPicker;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.lanvato.apps.hogar.R;
import com.lanvato.apps.hogar.StandInSession;
import com.lanvato.apps.hogar.activity.MainActivity;
import com.lanvato.apps.hogar.controller.PagesImpl;
import com.lanvato.apps.hogar.presentation.SensorScreens;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/**
 * The network sensor (3011): its local network map and Wi-Fis, a LAN device's dialog,
 * blocking a device or switching a Wi-Fi now or on a schedule, and a Wi-Fi's configuration, run
 * from its page in the sensor detail pager against the stand-in.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h5000dp")
public class NetSensorJobsTest {

    /**
     * Each constant is the mac field of one device in the hub's LAN map, and device() looks
     * devices up by it.
     */
    private static final String CONSOLE = "A4:5E:60:11:22:06";
    private static final String PRINTER = "A4:5E:60:11:22:04";
    private static final String TABLET = "A4:5E:60:11:22:05";
    private static final String TV = "A4:5E:60:11:22:03";
    private static final String PHONE = "A4:5E:60:11:22:02";

    private MainActivity activity;
    /**
     * Root view of sensor 3011's detail fragment; every row and section lookup starts here.
     */
    private View page;

    @After
    public void tearDown() {
        StandInSession.finishBackgroundTasks();
    }

    // ---- the local network map ----

    @Test
    public void thePageAsksForAFreshMapListsTheLanAndWifisAndTakesTheMapTheHubPublishes() throws Exception {
        openNetworkPage(true);

        // The first refreshNetmap command is sent with an empty JSON object as its body.
        assertEquals("{}", commands("refreshNetmap").get(0).get("body").getAsString());
        assertEquals(List.of("CasaRuaNova", "CasaRuaNova-Invitados"), wifiNames());
        // Each section is expanded before its rows are read.
        expandAll();
        assertEquals(List.of("Portátil de Ana", "Móvil de Lucía", "tv-salon"), deviceNames(R.id.connectedDevicesView));
        assertEquals(List.of("Impresora", "Tableta", "Consola"), deviceNames(R.id.disconnectedDevicesView));
        // A banned device is listed in the banned section as well as the disconnected one.
        assertEquals(List.of("Consola"), deviceNames(R.id.bannedDevicesView));
        // the events card keeps the network sensor's own events
        List<String> events = texts(page.findViewById(R.id.viewEvents));
        assertTrue(events.toString(), events.contains("nuevo equipo conectado a la red: tv-salon"));
        // Events of other sensors must not appear on this page's events card.
        assertFalse(events.toString(), events.toString().toLowerCase().contains("puerta principal"));

        // the hub's next scan finds the printer back on the network
        JsonArray lan = lan();
        // Marks the printer as connected in the LAN map, and the whole map is then published as a
        // string.
        device(lan, PRINTER).addProperty("connected", true);
        hubPublishes("LocalnetMap.LocalnetMap", lan.toString(),
                () -> deviceNames(R.id.connectedDevicesView).contains("Impresora"));
        // Once the printer shows as connected, it has also left the disconnected list.
        assertEquals(List.of("Tableta", "Consola"), deviceNames(R.id.disconnectedDevicesView));
        // the next one finds the TV gone and the tablet back: both lists keep their sizes, not their devices
        device(lan, TV).addProperty("connected", false);
        device(lan, TABLET).addProperty("connected", true);
        hubPublishes("LocalnetMap.LocalnetMap", lan.toString(),
                () -> deviceNames(R.id.connectedDevicesView).contains("Tableta"));
        // A device that reconnects is appended after the devices already listed.
        assertEquals(List.of("Portátil de Ana", "Móvil de Lucía", "Impresora", "Tableta"), deviceNames(R.id.connectedDevicesView));
        assertEquals(List.of("tv-salon", "Consola"), deviceNames(R.id.disconnectedDevicesView));
    }

    @Test
    public void devicesAndWifisWithAScheduleAreMarkedAndAHubOfflineDisablesTheWifis() throws Exception {
        openNetworkPage(true);
        expandAll();

        // A device or Wi-Fi with a stored schedule has a colour filter on its timer button; one
        // without a schedule has none.
        assertNotNull(((ImageButton) deviceRow(R.id.disconnectedDevicesView, "Consola").findViewById(R.id.buttonDeviceTimer)).getColorFilter());
        assertNull(((ImageButton) deviceRow(R.id.disconnectedDevicesView, "Impresora").findViewById(R.id.buttonDeviceTimer)).getColorFilter());
        assertNotNull(((ImageButton) wifiRow("CasaRuaNova-Invitados").findViewById(R.id.buttonConfigWifiTimer)).getColorFilter());
        assertNull(((ImageButton) wifiRow("CasaRuaNova").findViewById(R.id.buttonConfigWifiTimer)).getColorFilter());
        assertTrue(wifiRow("CasaRuaNova").findViewById(R.id.switchWifi).isEnabled());

        // Publishing MainStatus as False disables every Wi-Fi switch and Wi-Fi name.
        hubPublishes("EquipmentStatus.MainStatus", "False",
                () -> !wifiRow("CasaRuaNova").findViewById(R.id.switchWifi).isEnabled());
        assertFalse(wifiRow("CasaRuaNova-Invitados").findViewById(R.id.textViewWifi).isEnabled());
    }

    // ---- a LAN device's dialog ----

    @Test
    public void renamingADeviceInItsDialogGivesItTheNewAliasOnTheHub() {
        openNetworkPage(false);
        expand(R.id.connectedDevicesView);
        // SensorScreens.text finds the TextView with that text inside the row; tapping it opens
        // the device dialog.
        SensorScreens.text(deviceRow(R.id.connectedDevicesView, "tv-salon"), "tv-salon").performClick();

        Dialog dialog = ShadowDialog.getLatestDialog();
        EditText name = dialog.findViewById(R.id.editTextDeviceName);
        // The name field starts empty, with the current name only as its hint.
        assertEquals("", name.getText().toString());
        assertEquals("tv-salon", name.getHint().toString());
        // The dialog lists the MAC, IP address, connection type and vendor.
        assertTrue(texts(dialog.getWindow().getDecorView()).containsAll(List.of(TV, "192.168.1.30", "CABLE", "LG Electronics")));
        // a connected device can be neither unbanned nor forgotten
        assertEquals(View.GONE, dialog.findViewById(R.id.buttonActionDeviceDetail).getVisibility());

        name.setText("Televisión");
        dialog.findViewById(R.id.buttonAcceptDeviceDetail).performClick();

        // The wait ends when the hub state holds the new alias; the set command's body names the
        // TV by its MAC.
        assertTrue(StandInSession.waitFor(() -> "Televisión".equals(device(lan(), TV).get("alias").getAsString())));
        JsonObject body = body(commands("set").get(0));
        assertEquals(TV, body.get("macAddress").getAsString());
        assertFalse(dialog.isShowing());
        // The loading overlay shown while the command runs must be hidden again.
        assertTrue(StandInSession.waitFor(() -> page.findViewById(R.id.loadingOverlay).getVisibility() == View.GONE));
    }

    @Test
    public void acceptingTheDialogWithTheSameOrNoNameSendsNothing() {
        openNetworkPage(false);
        expand(R.id.connectedDevicesView);
        SensorScreens.text(deviceRow(R.id.connectedDevicesView, "Móvil de Lucía"), "Móvil de Lucía").performClick();
        // click settles the looper after each tap, so the dialog's click debounce lets the next
        // tap through.
        click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.buttonAcceptDeviceDetail);
        SensorScreens.text(deviceRow(R.id.connectedDevicesView, "tv-salon"), "tv-salon").performClick();
        click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.buttonAcceptDeviceDetail);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        // 300 ms gives any command time to be recorded before the check that none was sent.
        StandInSession.settle(300);
        assertTrue(commands("set").isEmpty());
    }

    @Test
    public void unbanningAndForgettingAskFirstAndOnlyYesSendsTheCommand() {
        openNetworkPage(false);
        expand(R.id.bannedDevicesView);
        expand(R.id.disconnectedDevicesView);

        AlertDialog confirm = actionFromDialog(R.id.bannedDevicesView, "Consola", "Permitir conexión");
        // Saying no in the confirmation must send no unban command.
        confirm.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        StandInSession.settle(300);
        assertTrue(commands("unban").isEmpty());
        confirm = actionFromDialog(R.id.bannedDevicesView, "Consola", "Permitir conexión");
        // The confirmation names the device it is about to unban.
        assertTrue(texts(confirm.getWindow().getDecorView()).toString().contains("¿Quieres permitir de nuevo la conexión de Consola?"));
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(StandInSession.waitFor(() -> !device(lan(), CONSOLE).get("banned").getAsBoolean()));

        actionFromDialog(R.id.disconnectedDevicesView, "Impresora", "Olvidar dispositivo")
                .getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Forgetting removes the device from the hub's map entirely, so device() returns null.
        assertTrue(StandInSession.waitFor(() -> device(lan(), PRINTER) == null));
        assertEquals(PRINTER, body(commands("forget").get(0)).get("macAddress").getAsString());
    }

    // ---- block a device, switch a Wi-Fi, now or on a schedule ----

    @Test
    public void blockingADeviceNowBansItOnTheHubAndReturnsToTheMap() {
        openNetworkPage(false);
        expand(R.id.connectedDevicesView);
        // The row's action button opens the block screen tagged wifi_config.
        deviceRow(R.id.connectedDevicesView, "Móvil de Lucía").findViewById(R.id.buttonDeviceAction).performClick();
        View config = configScreen();
        assertEquals("Impedir la conexión de Móvil de Lucía", text(config, R.id.textViewTitleToggle));

        // Saving with the default choice blocks the device now: the ban body holds only macAddress
        // and no duration.
        config.findViewById(R.id.buttonSaveToggle).performClick();

        assertTrue(StandInSession.waitFor(() -> device(lan(), PHONE).get("banned").getAsBoolean()));
        assertEquals(json("{macAddress: '" + PHONE + "'}"), bodies("ban"));
        // After saving, sensors_detail must be on top of PagesImpl.stack again.
        assertTrue(StandInSession.waitFor(() -> "sensors_detail".equals(PagesImpl.stack.get(PagesImpl.stack.size() - 1))));
    }

    @Test
    public void blockingForAWhileSendsTheChosenDuration() {
        openNetworkPage(false);
        expand(R.id.connectedDevicesView);
        deviceRow(R.id.connectedDevicesView, "Móvil de Lucía").findViewById(R.id.buttonDeviceAction).performClick();
        View config = configScreen();
        NumberPicker hours = config.findViewById(R.id.pickerViewToggleHours);
        // The hours picker stays disabled until the "for a while" radio button is chosen.
        assertFalse(hours.isEnabled());

        config.findViewById(R.id.radioButtonDurante).performClick();
        assertTrue(hours.isEnabled());
        // 1 hour and 30 minutes is (60 + 30) × 60,000 = 5,400,000 ms, the duration expected below.
        hours.setValue(1);
        ((NumberPicker) config.findViewById(R.id.pickerViewToggleMinutes)).setValue(30);
        config.findViewById(R.id.buttonSaveToggle).performClick();

        assertTrue(StandInSession.waitFor(() -> !commands("ban").isEmpty()));
        // the screen counts the time in milliseconds
        assertEquals("5400000", body(commands("ban").get(0)).get("duration").getAsString());
    }

    @Test
    public void switchingTheGuestWifiOnSendsTheCommandForEachOfItsBands() {
        openNetworkPage(false);
        // Tapping the switch opens the configuration screen instead of toggling the Wi-Fi
        // directly.
        wifiRow("CasaRuaNova-Invitados").findViewById(R.id.switchWifi).performClick();
        View config = configScreen();
        assertEquals("Encender mi wifi", text(config, R.id.textViewTitleToggle));

        config.findViewById(R.id.buttonSaveToggle).performClick();

        // The hub state must show the guest Wi-Fi as active.
        assertTrue(StandInSession.waitFor(() -> wifi("CasaRuaNova-Invitados").get("active").getAsBoolean()));
        assertTrue(StandInSession.waitFor(() -> commands("switchOnWifi").size() == 2));
        // One command is sent per band, each naming its band in wifi; the bodies are compared as a
        // set because they are sent at once.
        assertEquals(json("{wifi: '24GInvitados'}", "{wifi: '5GInvitados'}"), bodies("switchOnWifi"));
        // both bands answered: the screen goes back once, to the network page
        StandInSession.settle(500);
        assertEquals("sensors_detail", PagesImpl.stack.get(PagesImpl.stack.size() - 1));
    }

    @Test
    public void aDevicesScheduleOpensWithItsRuleAndSavingUpdatesThatRule() {
        openNetworkPage(false);
        expand(R.id.bannedDevicesView);
        deviceRow(R.id.bannedDevicesView, "Consola").findViewById(R.id.buttonDeviceTimer).performClick();
        View config = configScreen();
        // The console has stored rule 8005, so the checkbox starts checked and the pickers show
        // hours 22 and 8.
        assertTrue(((CheckBox) config.findViewById(R.id.checkBoxProgramacionActivada)).isChecked());
        assertEquals(22, picker(config, R.id.timePickerHoursDesde));
        assertEquals(8, picker(config, R.id.timePickerHoursHasta));

        // DAYS is stored as a seven-element array of 0 and 1, and RANGE as HH:mm-HH:mm; setting
        // the end minutes to 30 turns the end time into 08:30.
        click(config, R.id.buttonSabado);
        ((NumberPicker) config.findViewById(R.id.timePickerMinutesHasta)).setValue(30);
        config.findViewById(R.id.buttonSaveProgramacion).performClick();

        // An existing rule is updated with a PUT that carries its ruleId, not created again with a
        // POST.
        assertTrue(StandInSession.waitForRequest("PUT", "hubs/rules"));
        assertEquals("8005", StandInSession.requests("PUT", "hubs/rules").get(0).getAsJsonObject("query").get("ruleId").getAsString());
        assertEquals("[1,1,1,1,1,1,0]", condition("8005", "DAYS").toString());
        assertEquals("22:00-08:30", condition("8005", "RANGE").getAsString());
        assertTrue(StandInSession.waitFor(() -> "sensors_detail".equals(PagesImpl.stack.get(PagesImpl.stack.size() - 1))));
    }

    @Test
    public void aWifiWithoutScheduleGetsANewRuleOnlyOnceADayIsChosen() {
        openNetworkPage(false);
        wifiRow("CasaRuaNova").findViewById(R.id.buttonConfigWifiTimer).performClick();
        View config = configScreen();
        // the main Wi-Fi is on, so the screen offers to switch it off
        assertEquals("Apagar mi wifi", text(config, R.id.textViewTitleToggle));
        CheckBox enabled = config.findViewById(R.id.checkBoxProgramacionActivada);
        // The main Wi-Fi has no stored rule, so the checkbox starts unchecked.
        assertFalse(enabled.isChecked());
        enabled.performClick();
        ((NumberPicker) config.findViewById(R.id.timePickerHoursDesde)).setValue(1);
        ((NumberPicker) config.findViewById(R.id.timePickerHoursHasta)).setValue(6);
        config.findViewById(R.id.buttonSaveProgramacion).performClick();
        // Saving with no day chosen must post no rule, even after 300 ms.
        StandInSession.settle(300);
        assertTrue(StandInSession.requests("POST", "hubs/rules").isEmpty());

        // Once a day is chosen, saving posts a new rule of type NSR4.
        click(config, R.id.buttonLunes);
        config.findViewById(R.id.buttonSaveProgramacion).performClick();

        assertTrue(StandInSession.waitForRequest("POST", "hubs/rules"));
        JsonObject rule = rule("NSR4");
        assertNotNull(rule);
        assertEquals("[1,0,0,0,0,0,0]", param(rule, "DAYS").toString());
        // Hours 1 and 6 with zero minutes are formatted as 01:00-06:00.
        assertEquals("01:00-06:00", param(rule, "RANGE").getAsString());
    }

    @Test
    public void uncheckingAStoredScheduleDeletesItsRuleAfterConfirmation() {
        openNetworkPage(false);
        wifiRow("CasaRuaNova-Invitados").findViewById(R.id.buttonConfigWifiTimer).performClick();
        View config = configScreen();
        CheckBox enabled = config.findViewById(R.id.checkBoxProgramacionActivada);
        // The guest Wi-Fi has stored rule 8006 of type NSR6, so the checkbox starts checked.
        assertTrue(enabled.isChecked());

        enabled.performClick();
        // Unchecking resets the end hour picker to 0.
        assertEquals(0, picker(config, R.id.timePickerHoursHasta));
        config.findViewById(R.id.buttonSaveProgramacion).performClick();
        // Saving an unchecked stored schedule asks for confirmation with the
        // R.string.eliminar_programacion_apagado text.
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertTrue(texts(confirm.getWindow().getDecorView()).contains(activity.getString(R.string.eliminar_programacion_apagado)));
        confirm.findViewById(R.id.buttonOK).performClick();

        // OK sends a DELETE for rule 8006, and the rule of type NSR6 is then gone from the hub
        // state.
        assertTrue(StandInSession.waitForRequest("DELETE", "hubs/rules"));
        assertEquals("8006", StandInSession.requests("DELETE", "hubs/rules").get(0).getAsJsonObject("query").get("ruleId").getAsString());
        assertNull(rule("NSR6"));
    }

    // ---- a Wi-Fi's configuration and the advanced web configuration ----

    @Test
    public void editingAWifiSendsTheNewNameAndPasswordForEachBandAndTheListShowsIt() {
        openNetworkPage(false);
        // Tapping the Wi-Fi's name opens a dialog filled with the SSID and password the hub holds.
        wifiRow("CasaRuaNova").findViewById(R.id.textViewWifi).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        EditText ssid = dialog.findViewById(R.id.et_wifi_ssid);
        EditText password = dialog.findViewById(R.id.et_wifi_pass);
        assertEquals("CasaRuaNova", ssid.getText().toString());
        assertEquals("rua-nova-2024", password.getText().toString());

        ssid.setText("CasaNova");
        password.setText("clave-nueva-1");
        dialog.findViewById(R.id.buttonSaveAdvancedConfig).performClick();

        // One configureWifi command is sent per band, 24G and 5G, each with status true.
        assertTrue(StandInSession.waitFor(() -> commands("configureWifi").size() == 2));
        assertTrue(StandInSession.waitFor(() -> wifiNames().contains("CasaNova")));
        JsonObject wifi = wifi("CasaNova");
        assertEquals("clave-nueva-1", wifi.get("password").getAsString());
        // The renamed Wi-Fi stays active in the hub state.
        assertTrue(wifi.get("active").getAsBoolean());
        assertEquals(json("{ssid: 'CasaNova', password: 'clave-nueva-1', wifi: '24G', status: 'true'}",
                "{ssid: 'CasaNova', password: 'clave-nueva-1', wifi: '5G', status: 'true'}"), bodies("configureWifi"));
    }

    @Test
    public void advancedConfigurationOpensTheOperatorsPageSignedInWithTheSession() throws Exception {
        openNetworkPage(false);
        // The advanced button pushes a WebviewFragment tagged webview.
        page.findViewById(R.id.buttonAdvancedConfiguration).performClick();
        StandInSession.settle(300);

        Fragment web = activity.getSupportFragmentManager().findFragmentByTag("webview");
        assertTrue(web instanceof WebviewFragment);
        WebView view = web.getView().findViewById(R.id.webview_webview);
        // The loaded address is a fixed login page whose url parameter is
        // R.string.wifi_advanced_config_url, URL-encoded in UTF-8.
        assertEquals("https://customers.isp.example/ssoclientes/SSOTokens/loginweb.jsp?url="
                        + URLEncoder.encode(activity.getString(R.string.wifi_advanced_config_url), "UTF-8"),
                shadowOf(view).getLastLoadedUrl());
        // The session's admin token is sent in a header named token.
        assertEquals(StandInSession.ADMIN_TOKEN, shadowOf(view).getLastAdditionalHttpHeaders().get("token"));
        String cookies = CookieManager.getInstance().getCookie("isp.example");
        // Two cookies are set for the operator's domain: one marks in-app use and one sets the
        // language to es.
        assertTrue(cookies, cookies.contains("melroTra_inApp=yes") && cookies.contains("melroTra_idioma=es"));
    }

    // ---- helpers ----

    /** The admin's app started, the network sensor's card tapped on home, its page loaded. */
    private void openNetworkPage(boolean mqtt) {
        activity = SensorScreens.startAdminHome(mqtt);
        SensorScreens.openFromHome(activity, "Red local");
        // detailPage stays null until the pager has created sensor 3011's page.
        assertTrue(StandInSession.waitFor(() -> SensorScreens.detailPage(activity, "3011") != null));
        page = SensorScreens.detailPage(activity, "3011").getView();
        // Two Wi-Fi rows and a hidden overlay mean the page's first load has finished.
        assertTrue(StandInSession.waitFor(() -> wifiNames().size() == 2
                && page.findViewById(R.id.loadingOverlay).getVisibility() == View.GONE));
    }

    private void expand(int section) {
        // Each section has its own buttonToggle, and settle(0) runs the looper so the section's
        // rows are added.
        page.findViewById(section).findViewById(R.id.buttonToggle).performClick();
        StandInSession.settle(0);
    }

    private void expandAll() {
        expand(R.id.connectedDevicesView);
        expand(R.id.disconnectedDevicesView);
        expand(R.id.bannedDevicesView);
    }

    private List<String> deviceNames(int section) {
        List<String> names = new ArrayList<>();
        // SensorScreens.views collects the TextViews with id textViewDevice under the section, in
        // view order.
        for (TextView t : SensorScreens.views(page.findViewById(section), TextView.class, t -> t.getId() == R.id.textViewDevice)) {
            names.add(t.getText().toString());
        }
        return names;
    }

    private View deviceRow(int section, String name) {
        for (TextView t : SensorScreens.views(page.findViewById(section), TextView.class, t -> t.getId() == R.id.textViewDevice)) {
            if (name.contentEquals(t.getText())) {
                // The row is the name TextView's grandparent, and the tests look up the row's
                // buttons under it.
                return (View) t.getParent().getParent();
            }
        }
        // The failure message lists the names that were found, to show which device was missing.
        throw new AssertionError("no device " + name + " in " + deviceNames(section));
    }

    private List<String> wifiNames() {
        List<String> names = new ArrayList<>();
        View wifis = page.findViewById(R.id.wifisView);
        if (wifis != null) {
            for (TextView t : SensorScreens.views(wifis, TextView.class, t -> t.getId() == R.id.textViewWifi)) {
                names.add(t.getText().toString());
            }
        }
        return names;
    }

    private View wifiRow(String ssid) {
        for (TextView t : SensorScreens.views(page.findViewById(R.id.wifisView), TextView.class, t -> t.getId() == R.id.textViewWifi)) {
            if (ssid.contentEquals(t.getText())) {
                View row = t;
                // Climbs from the name TextView until a view contains switchWifi; that view is the
                // Wi-Fi row.
                while (row.findViewById(R.id.switchWifi) == null) {
                    row = (View) row.getParent();
                }
                return row;
            }
        }
        throw new AssertionError("no Wi-Fi " + ssid + " in " + wifiNames());
    }

    /** Opens the device's dialog, taps its action button and returns the confirmation it asks. */
    private AlertDialog actionFromDialog(int section, String name, String action) {
        SensorScreens.text(deviceRow(section, name), name).performClick();
        // The button's label tells unban from forget, so it is checked against action before the
        // tap.
        Button button = ShadowDialog.getLatestDialog().findViewById(R.id.buttonActionDeviceDetail);
        assertEquals(action, button.getText().toString());
        button.performClick();
        // The confirmation is the dialog shown after the tap, which is the latest one.
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    /** The block / schedule screen the map pushed, once its rules are loaded. */
    private View configScreen() {
        StandInSession.settle(0);
        // The block and schedule screen is found by its fragment tag; the overlay wait makes sure
        // its rules have loaded.
        Fragment config = activity.getSupportFragmentManager().findFragmentByTag("wifi_config");
        assertTrue(config instanceof NetSensorAdvancedConfigFragment);
        View view = config.getView();
        assertTrue(StandInSession.waitFor(() -> view.findViewById(R.id.loadingOverlay).getVisibility() == View.GONE));
        return view;
    }

    /** A tap on a ButterKnife-bound view; its click debounce lets the next tap through once the looper runs. */
    private static void click(View root, int id) {
        root.findViewById(id).performClick();
        StandInSession.settle(0);
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static int picker(View root, int id) {
        return ((NumberPicker) root.findViewById(id)).getValue();
    }

    /** The network sensor's commands the stand-in received with this name, in order. */
    private static List<JsonObject> commands(String name) {
        List<JsonObject> found = new ArrayList<>();
        // Keeps recording order, and fails if a matching command targets any sensor other than
        // 3011.
        for (JsonObject r : StandInSession.requests("POST", "hubs/sensors/commands")) {
            if (name.equals(r.getAsJsonObject("query").get("commandName").getAsString())) {
                assertEquals("3011", r.getAsJsonObject("query").get("sensorId").getAsString());
                found.add(r);
            }
        }
        return found;
    }

    /** The bodies of those commands as sent, in any order (the app sends them at once). */
    private static Set<JsonObject> bodies(String name) {
        // Gson's JsonObject compares by content, so the set ignores order and two equal bodies
        // count once.
        Set<JsonObject> bodies = new HashSet<>();
        for (JsonObject r : commands(name)) {
            bodies.add(body(r));
        }
        return bodies;
    }

    private static Set<JsonObject> json(String... objects) {
        Set<JsonObject> set = new HashSet<>();
        for (String o : objects) {
            // Gson's parseString is lenient, so the single quotes and unquoted names in these
            // literals parse.
            set.add(JsonParser.parseString(o).getAsJsonObject());
        }
        return set;
    }

    private static JsonObject body(JsonObject request) {
        // The recorded body is JSON text, parsed here into an object.
        return JsonParser.parseString(request.get("body").getAsString()).getAsJsonObject();
    }

    /** The hub's LAN map as the stand-in holds it. */
    private static JsonArray lan() {
        for (JsonElement s : StandInSession.hub().getAsJsonArray("sensors")) {
            if ("3011".equals(s.getAsJsonObject().get("id").getAsString())) {
                for (JsonElement m : s.getAsJsonObject().getAsJsonArray("measures")) {
                    if ("LocalnetMap.LocalnetMap".equals(m.getAsJsonObject().get("name").getAsString())) {
                        // Only the first measureDataList entry is read, and its value may be held
                        // either as an array or as a JSON string, so both are handled.
                        JsonElement value = m.getAsJsonObject().getAsJsonArray("measureDataList").get(0).getAsJsonObject().get("value");
                        return value.isJsonArray() ? value.getAsJsonArray() : JsonParser.parseString(value.getAsString()).getAsJsonArray();
                    }
                }
            }
        }
        throw new AssertionError("no LAN map");
    }

    private static JsonObject device(JsonArray lan, String mac) {
        for (JsonElement d : lan) {
            // Returns null when no device has that MAC, which is how a forgotten device is
            // detected.
            if (mac.equals(d.getAsJsonObject().get("mac").getAsString())) {
                return d.getAsJsonObject();
            }
        }
        return null;
    }

    private static JsonObject wifi(String ssid) {
        for (JsonElement w : StandInSession.hub().getAsJsonArray("wifis")) {
            if (ssid.equals(w.getAsJsonObject().get("ssid").getAsString())) {
                return w.getAsJsonObject();
            }
        }
        throw new AssertionError("no Wi-Fi " + ssid);
    }

    private static JsonObject rule(String type) {
        // Searches every rule group's ruleList by type, and returns null when no rule has that
        // type.
        for (JsonElement g : StandInSession.hub().getAsJsonArray("rules")) {
            for (JsonElement r : g.getAsJsonObject().getAsJsonArray("ruleList")) {
                if (type.equals(r.getAsJsonObject().get("type").getAsString())) {
                    return r.getAsJsonObject();
                }
            }
        }
        return null;
    }

    private static JsonElement condition(String ruleId, String param) {
        // Searches every rule group's ruleList by id, and fails if no rule has that id.
        for (JsonElement g : StandInSession.hub().getAsJsonArray("rules")) {
            for (JsonElement r : g.getAsJsonObject().getAsJsonArray("ruleList")) {
                if (ruleId.equals(r.getAsJsonObject().get("id").getAsString())) {
                    return param(r.getAsJsonObject(), param);
                }
            }
        }
        throw new AssertionError("no rule " + ruleId);
    }

    private static JsonElement param(JsonObject rule, String id) {
        // Returns the value of the condition parameter with this id, for example DAYS or RANGE.
        for (JsonElement p : rule.getAsJsonArray("conditionParameters")) {
            if (id.equals(p.getAsJsonObject().get("id").getAsString())) {
                return p.getAsJsonObject().get("value");
            }
        }
        throw new AssertionError("no parameter " + id + " in " + rule);
    }

    /**
     * What the hub reports: the stand-in sets the network sensor's measure and publishes it on MQTT.
     * Published again until the page shows it, as the first message may beat the subscriptions.
     */
    private static void hubPublishes(String measure, String value, java.util.function.BooleanSupplier shown) throws Exception {
        // At most ten publishes with up to 1.5 s of waiting each, then the test fails.
        for (int i = 0; i < 10; i++) {
            StandInSession.hubMeasure("3011", measure, value, null);
            if (StandInSession.waitFor(shown, 1500)) {
                return;
            }
        }
        throw new AssertionError("the hub's measure never reached the page");
    }
}
