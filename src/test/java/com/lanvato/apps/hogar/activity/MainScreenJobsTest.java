package com.lanvato.apps.hogar.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.lanvato.apps.hogar.R;
import com.lanvato.apps.hogar.StandInSession;
import com.lanvato.apps.hogar.controller.PagesImpl;
import com.lanvato.apps.hogar.data.MemCache;
import com.lanvato.apps.hogar.presentation.SensorScreens;
import com.lanvato.apps.hogar.presentation.view.ConfigurationFragment;
import com.lanvato.apps.hogar.presentation.view.EditModesFragment;
import com.lanvato.apps.hogar.presentation.view.HomeFragment;
import com.lanvato.apps.hogar.presentation.view.ListGeofencesFragment;
import com.lanvato.apps.hogar.presentation.view.RecordsMenuFragment;
import com.lanvato.apps.hogar.presentation.view.RulesFragment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/**
 * The home dashboard (and the code-123 screen), the drawer and toolbar
 * navigation, and the language change, run from MainActivity's start against the stand-in.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h5000dp")
public class MainScreenJobsTest {

    @Before
    public void setUp() {
        StandInSession.begin();
        // PagesImpl's tag stack is static: a new process starts it with "home" only.
        PagesImpl.stack.clear();
        PagesImpl.stack.add(PagesImpl.TARGET_HOME);
    }

    @After
    public void tearDown() {
        StandInSession.finishBackgroundTasks();
    }

    // ---- home dashboard ----

    @Test
    public void homeShowsCamerasEventsDevicesAndEverySensorCard() {
        MainActivity activity = startAsAdmin();

        // texts() collects only visible, non-empty texts, so a card counts as shown only when it
        // and all the views above it are visible.
        List<String> home = texts(activity.findViewById(R.id.listItems));
        assertTrue(home.toString(), home.contains("cámara entrada"));
        assertTrue(home.toString(), home.contains("Últimos eventos"));
        assertTrue(home.toString(), home.contains("Lucía"));
        for (String card : new String[]{"puerta principal", "movimiento salón", "enchufe cafetera", "termostato",
                "frigorífico bar", "sai oficina", "humo cocina"}) {
            assertTrue(card + " in " + home, home.contains(card));
        }
        assertTrue(home.toString(), home.contains("cerrada"));
        // the washer's 42 minutes left
        assertTrue(home.toString(), home.contains("00:42:00"));
        // The garage relay card is found by its name, and its state field reads the open text.
        assertEquals("abierto", ((TextView) SensorScreens.homeCard(activity, "Relé garaje")
                .findViewById(R.id.sensorActive)).getText().toString());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.assistentView).getVisibility());
        // The cameras are requested exactly once while home loads.
        assertEquals(1, StandInSession.requests("GET", "hubs/cameras").size());
    }

    @Test
    public void nonSubscriberSeesNoContractedAndOnlyCloseSession() {
        // Signing in with the non-subscriber token leads to the no-contracted page instead of the
        // dashboard: the drawer offers only close session and no sensors are requested.
        StandInSession.installAuthenticator(StandInSession.NIF, StandInSession.NOSUB_TOKEN);
        StandInSession.signInNonSubscriber();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();

        TextView title = activity.findViewById(R.id.titleNoData);
        assertTrue(StandInSession.waitFor(() -> activity.getString(R.string.no_contracted).equals(title.getText().toString())));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.layoutNoData).getVisibility());
        assertEquals(List.of(activity.getString(R.string.cerrar_sesion)), drawerLabels(activity));
        assertTrue(StandInSession.requests("GET", "hubs/sensors").isEmpty());
    }

    @Test
    public void refreshButtonShowsWhatChangedOnTheServer() throws Exception {
        MainActivity activity = startAsAdmin();
        // Changes the door sensor 3001 on the server side only; the screen keeps "cerrada" until
        // the refresh button reloads and then shows "abierta" instead.
        StandInSession.hubMeasure("3001", "DoorWindowStatus.DoorWindowStatus", "True", null);

        activity.findViewById(R.id.fab).performClick();

        assertTrue(StandInSession.waitFor(() -> texts(activity.findViewById(R.id.listItems)).contains("abierta")));
        assertFalse(texts(activity.findViewById(R.id.listItems)).contains("cerrada"));
    }

    @Test
    public void refreshButtonDropsTheCachedScheduleInAutoMode() {
        MainActivity activity = startAsAdmin();
        activity.findViewById(R.id.switchMode).performClick();
        assertTrue(StandInSession.waitForRequest("GET", "hubs/schedule"));
        StandInSession.settle(500);
        // The count is taken after the reads triggered by switching to auto mode have settled, so
        // the refresh must add exactly one schedule read, showing the cached schedule was dropped.
        int schedules = schedulesRead();

        activity.findViewById(R.id.fab).performClick();

        assertTrue(StandInSession.waitFor(() -> schedulesRead() == schedules + 1));
    }

    // ---- drawer and toolbar navigation ----

    @Test
    public void drawerOpensEveryPageAndBackReturnsHome() {
        MainActivity activity = startAsAdmin();
        assertEquals("casa rúa nova", ((TextView) activity.findViewById(R.id.hub_title)).getText().toString());

        assertEquals(RecordsMenuFragment.class, clickDrawer(activity, R.string.records).getClass());
        assertEquals(ListGeofencesFragment.class, clickDrawer(activity, R.string.lugares).getClass());
        assertEquals(RulesFragment.class, clickDrawer(activity, R.string.reglas).getClass());
        assertEquals(EditModesFragment.class, clickDrawer(activity, R.string.modes).getClass());
        assertEquals(ConfigurationFragment.class, clickDrawer(activity, R.string.configuration).getClass());
        // After five drawer pages the stack holds only home and the last page, so a drawer choice
        // replaces the page above home instead of piling up.
        assertEquals(List.of("home", "configuration"), PagesImpl.stack);

        assertEquals(HomeFragment.class, clickDrawer(activity, R.string.home).getClass());
        assertEquals(List.of("home"), PagesImpl.stack);

        clickDrawer(activity, R.string.reglas);
        // Back from a page opened from the drawer returns to home and leaves only "home" on the
        // stack.
        activity.onBackPressed();
        StandInSession.settle(300);
        assertEquals(HomeFragment.class, shown(activity).getClass());
        assertEquals(List.of("home"), PagesImpl.stack);
    }

    @Test
    public void drawerForumAboutAndCloseSessionEntries() {
        MainActivity activity = startAsAdmin();

        clickDrawer(activity, R.string.foro);
        // The forum entry starts a view intent for a forum address whose query carries the current
        // locale, es.
        Intent forum = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, forum.getAction());
        assertEquals("http://forum.example/foros/forum?locale=es", forum.getDataString());

        clickDrawer(activity, R.string.about);
        assertTrue(texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).toString().contains("Versión"));
        ShadowDialog.getLatestDialog().dismiss();

        // Close session first asks for confirmation in a dialog, so home stays on screen.
        clickDrawer(activity, R.string.cerrar_sesion);
        assertTrue(texts(ShadowDialog.getLatestDialog().getWindow().getDecorView())
                .contains(activity.getString(R.string.msg_close_session)));
        assertEquals(HomeFragment.class, shown(activity).getClass());
    }

    @Test
    public void toolbarButtonOpensTheDrawerAndGoesBackFromADetailPage() {
        MainActivity activity = startAsAdmin();
        DrawerLayout drawer = activity.findViewById(R.id.drawer_layout);

        // On home the toolbar button opens the drawer; slide runs the animation so isDrawerOpen
        // reflects its end state.
        navigationButton(activity).performClick();
        slide(drawer);
        assertTrue(drawer.isDrawerOpen(GravityCompat.START));
        drawer.closeDrawers();
        slide(drawer);

        // Opening all events pushes "all_events" on the stack; on that page the same toolbar
        // button goes back to home and leaves the drawer closed.
        activity.findViewById(R.id.viewAllEvents).performClick();
        StandInSession.settle(1000);
        assertEquals("all_events", PagesImpl.stack.get(PagesImpl.stack.size() - 1));
        navigationButton(activity).performClick();
        slide(drawer);
        StandInSession.settle(500);

        assertFalse(drawer.isDrawerOpen(GravityCompat.START));
        assertEquals(HomeFragment.class, shown(activity).getClass());
    }

    // ---- language ----

    @Test
    public void languageMenuSwitchesToGalicianAndBack() {
        MainActivity activity = startAsAdmin();
        // Requests recorded so far are counted, so only those sent after the switch are checked
        // for their locale.
        int before = StandInSession.requests().size();

        chooseLanguageMenu(activity);

        assertEquals("gl", MemCache.getInstance(activity).getLocale());
        assertEquals("gl", activity.getResources().getConfiguration().locale.getLanguage());
        // After the switch the app locale and the resources are Galician, later requests carry
        // locale gl and none carry es, and the drawer still has ten rows.
        assertTrue(StandInSession.waitFor(() -> localesAfter(before).contains("gl")));
        assertFalse(localesAfter(before).contains("es"));
        assertEquals(10, drawerLabels(activity).size());
        // values-gl: the drawer, its mode labels and the page title show the Galician texts
        assertTrue(drawerLabels(activity).toString(), drawerLabels(activity).containsAll(List.of("Gravacións", "Regras", "Pechar sesión")));
        assertEquals("Na casa", ((TextView) activity.findViewById(R.id.text_control_mode_in)).getText().toString());
        clickDrawer(activity, R.string.reglas);
        assertEquals("Regras", ((TextView) activity.findViewById(R.id.toolbar_title)).getText().toString());

        // The same menu entry switches back, and the texts already on screen, including the open
        // page's title, return to Spanish.
        chooseLanguageMenu(activity);
        assertEquals("es", MemCache.getInstance(activity).getLocale());
        assertTrue(drawerLabels(activity).toString(), drawerLabels(activity).containsAll(List.of("Grabaciones", "Reglas", "Cerrar sesión")));
        assertEquals("En casa", ((TextView) activity.findViewById(R.id.text_control_mode_in)).getText().toString());
        assertEquals("Reglas", ((TextView) activity.findViewById(R.id.toolbar_title)).getText().toString());
    }

    // ---- helpers ----

    /** The admin signed in and MainActivity started as the launcher hands over, home loaded. */
    public static MainActivity startAsAdmin() {
        StandInSession.installAuthenticator(StandInSession.NIF, StandInSession.ADMIN_TOKEN);
        StandInSession.signInAdmin();
        // Installs the admin's credentials and session before MainActivity starts, as after
        // sign-in from the launcher.
        return startMain();
    }

    /** MainActivity started over the stored session, home and drawer loaded. */
    public static MainActivity startMain() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertTrue(StandInSession.waitFor(() -> {
            RecyclerView list = activity.findViewById(R.id.listItems);
            // Waits for more than three home items and more than one drawer row, meaning home and
            // the drawer are loaded; the extra settle lets late updates land.
            return list != null && list.getAdapter() != null && list.getAdapter().getItemCount() > 3
                    && drawerLabels(activity).size() > 1;
        }));
        StandInSession.settle(300);
        return activity;
    }

    /** The visible texts under a view, depth first. */
    public static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        // A null or non-visible view returns nothing, and its children are skipped as well, since
        // a hidden parent hides them.
        if (view == null || view.getVisibility() != View.VISIBLE) {
            return out;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                out.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return out;
    }

    public static List<String> drawerLabels(MainActivity activity) {
        List<String> labels = new ArrayList<>();
        RecyclerView drawer = activity.findViewById(R.id.drawer_scenary_recyclerview);
        // Counts only the rows the RecyclerView has laid out; the tall screen in the test config
        // gives room for every row.
        for (int i = 0; i < drawer.getChildCount(); i++) {
            labels.add(((TextView) drawer.getChildAt(i).findViewById(R.id.drawer_item_text)).getText().toString());
        }
        return labels;
    }

    /** Taps the drawer row with that label and returns the page then on screen. */
    public static Fragment clickDrawer(MainActivity activity, int label) {
        RecyclerView drawer = activity.findViewById(R.id.drawer_scenary_recyclerview);
        View row = null;
        for (int i = 0; i < drawer.getChildCount(); i++) {
            TextView text = drawer.getChildAt(i).findViewById(R.id.drawer_item_text);
            // Matches the label in the current language; if several rows match, the last one is
            // clicked.
            if (text.getText().toString().equals(activity.getString(label))) {
                row = drawer.getChildAt(i);
            }
        }
        assertNotNull(activity.getString(label), row);
        row.performClick();
        // 1.5 seconds lets the page transaction finish before the fragment in the content frame is
        // read.
        StandInSession.settle(1500);
        return shown(activity);
    }

    public static Fragment shown(MainActivity activity) {
        return activity.getSupportFragmentManager().findFragmentById(R.id.content_main_frame);
    }

    /** Runs the drawer's slide animation to its end (nothing draws frames here). */
    public static void slide(DrawerLayout drawer) {
        for (int i = 0; i < 50; i++) {
            // 50 steps of 20 ms advance one second of looper time, and computeScroll moves the
            // drawer on each step in place of frame drawing.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            drawer.computeScroll();
        }
    }

    private static View navigationButton(MainActivity activity) {
        Toolbar toolbar = activity.findViewById(R.id.toolbar);
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            // The toolbar's first ImageButton child is taken as its navigation button; a toolbar
            // without one fails the test.
            if (toolbar.getChildAt(i) instanceof ImageButton) {
                return toolbar.getChildAt(i);
            }
        }
        throw new AssertionError("no navigation button");
    }

    private static void chooseLanguageMenu(MainActivity activity) {
        activity.findViewById(R.id.action_settings).performClick();
        StandInSession.settle(100);
        PopupWindow popup = shadowOf(activity.getApplication()).getLatestPopupWindow();
        ListView list = (ListView) popup.getContentView();
        // The first entry of the settings popup must be change language; clicking it toggles
        // between Spanish and Galician, as the language test shows.
        assertEquals(activity.getString(R.string.change_language), list.getAdapter().getItem(0).toString());
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, list.getAdapter().getItemId(0));
        StandInSession.settle(1500);
    }

    private static List<String> localesAfter(int from) {
        List<String> locales = new ArrayList<>();
        JsonArray all = StandInSession.requests();
        for (int i = from; i < all.size(); i++) {
            // Looks only at requests recorded at index from onward and keeps the locale of those
            // whose query has one.
            JsonObject query = all.get(i).getAsJsonObject().getAsJsonObject("query");
            if (query.has("locale")) {
                locales.add(query.get("locale").getAsString());
            }
        }
        return locales;
    }

    private static int schedulesRead() {
        int n = 0;
        for (JsonObject r : StandInSession.requests("GET", "hubs/schedule")) {
            // Counts only requests whose path ends with hubs/schedule, leaving out paths that
            // continue past it.
            if (r.get("path").getAsString().endsWith("hubs/schedule")) {
                n++;
            }
        }
        return n;
    }
}
