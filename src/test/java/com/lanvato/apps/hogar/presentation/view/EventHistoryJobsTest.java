/*
 * Robolectric tests of the event history screens. Each test starts from the admin home that setUp
 * opens, and tearDown finishes background work. The tests reach the events card by scrolling the
 * home list, then click its links to open the all-events and per-day fragments by tag. They wait
 * for the adapters to fill, then compare item counts with the hub's event list in
 * StandInSession.state(). Requests recorded by StandInSession are checked for the query parameters
 * the screens sent, such as the page number or the sensor id.
 */
package com.lanvato.apps.hogar.presentation.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.lanvato.apps.hogar.R;
import com.lanvato.apps.hogar.StandInSession;
import com.lanvato.apps.hogar.activity.MainActivity;
import com.lanvato.apps.hogar.presentation.SensorScreens;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The event history: the latest events on home, all of them, and those of one day. */
@RunWith(RobolectricTestRunner.class)
public class EventHistoryJobsTest {

    /**
     * Set again by setUp for each test, and read by the helpers and assertions to find fragments,
     * views and strings.
     */
    private MainActivity activity;

    @Before
    public void setUp() {
        activity = SensorScreens.startAdminHome();
    }

    @After
    public void tearDown() {
        StandInSession.finishBackgroundTasks();
    }

    @Test
    public void homeShowsTheLatestEventsAndSeeAllListsEveryPage() {
        View card = eventsCard();
        RecyclerView latest = card.findViewById(R.id.list_records);
        // The list may have no adapter or no items at first, so the test waits for a non-empty
        // list before it checks the exact count of 25.
        assertTrue(StandInSession.waitFor(() -> latest.getAdapter() != null && latest.getAdapter().getItemCount() > 0));
        assertEquals(25, latest.getAdapter().getItemCount());
        assertNotNull(SensorScreens.text(latest, "movimiento detectado en movimiento salón"));

        card.findViewById(R.id.viewAllEvents).performClick();
        StandInSession.settle(0);
        AllEventsFragment all = (AllEventsFragment) activity.getSupportFragmentManager().findFragmentByTag("all_events");
        RecyclerView list = all.getView().findViewById(R.id.list_all_events);
        // The full list must reach 30 items, more than the 25 shown on home, and the toolbar title
        // must switch to the events title.
        assertTrue(StandInSession.waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 30));
        assertEquals(activity.getString(R.string.eventos), ((TextView) activity.findViewById(R.id.toolbar_title)).getText().toString());
        List<JsonObject> pages = StandInSession.requests("GET", "/events");
        // At least one recorded GET /events must carry page=2, so the full list asked for a
        // further page.
        assertTrue(pages.stream().anyMatch(r -> "2".equals(query(r, "page"))));
    }

    @Test
    public void theDayViewListsThatDaysEventsAndTheCalendarCounts() {
        eventsCard().findViewById(R.id.viewEventsPerDay).performClick();
        StandInSession.settle(0);
        EventsPerDayFragment perDay = (EventsPerDayFragment) activity.getSupportFragmentManager().findFragmentByTag("evens_per_day");
        View view = perDay.getView();
        // shown gives -1 until the list has an adapter, so this waits for either a count or the
        // no-events text.
        assertTrue(StandInSession.waitFor(() -> shown(view) >= 0));
        // The day view opens on today, printed as dd/MM/yyyy in the default time zone.
        assertEquals(new SimpleDateFormat("dd/MM/yyyy", Locale.US).format(Calendar.getInstance().getTime()),
                ((TextView) view.findViewById(R.id.currentDay)).getText().toString());
        // Today's count may be 0, which shown reports through the no-events text rather than the
        // adapter.
        assertEquals(eventsOn(Calendar.getInstance()), shown(view));
        assertTrue(StandInSession.waitFor(() -> view.findViewById(R.id.layoutDate).getVisibility() == View.VISIBLE));
        assertTrue(StandInSession.waitForRequest("GET", "events/count"));

        // the day of the motion events a week back, picked on the calendar
        Calendar day = Calendar.getInstance();
        // 8700 minutes is 145 hours, which is six days and one hour before now. The picked date is
        // therefore six days back, or seven when the current time is before 01:00.
        day.add(Calendar.MINUTE, -8700);
        // The count is taken before the date is set, so the wait below passes only on a new GET
        // /events.
        int before = StandInSession.requests("GET", "/events").size();
        // onDateSet is called directly with a null picker view, and the zero-based Calendar month
        // passes through unchanged.
        perDay.onDateSet(null, day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
        assertTrue(StandInSession.waitFor(() -> StandInSession.requests("GET", "/events").size() > before));
        int expected = eventsOn(day);
        // The picked day must hold events, or the match on the motion text below could not pass.
        assertTrue(expected > 0);
        assertTrue(StandInSession.waitFor(() -> shown(view) == expected));
        assertNotNull(SensorScreens.text(view, "movimiento detectado en movimiento salón"));
    }

    @Test
    public void aSensorPageShowsItsOwnLatestEvents() {
        SensorScreens.openFromHome(activity, "Movimiento salón");
        assertTrue(StandInSession.waitFor(() -> SensorScreens.detailPage(activity, "3002") != null));
        RecyclerView latest = SensorScreens.detailPage(activity, "3002").getView().findViewById(R.id.list_records);
        assertTrue(StandInSession.waitFor(() -> latest.getAdapter() != null && latest.getAdapter().getItemCount() > 0));
        assertEquals(4, latest.getAdapter().getItemCount());
        assertTrue(StandInSession.requests("GET", "/events").stream().anyMatch(r -> "3002".equals(query(r, "sensor"))));
    }

    // ---- helpers ----

    private View eventsCard() {
        RecyclerView home = SensorScreens.homeList(activity);
        for (int i = 0; i < home.getAdapter().getItemCount(); i++) {
            // Only bound positions have a view holder, so each position is scrolled into view and
            // settled before its holder is searched for the see-all link.
            home.scrollToPosition(i);
            StandInSession.settle(0);
            RecyclerView.ViewHolder holder = home.findViewHolderForAdapterPosition(i);
            if (holder != null && holder.itemView.findViewById(R.id.viewAllEvents) != null) {
                return holder.itemView;
            }
        }
        throw new AssertionError("no events card on home");
    }

    /** Events listed by the day view, 0 for its no-events text, -1 while it loads. */
    private static int shown(View view) {
        // The no-events text takes precedence: when it is visible, the day counts as empty
        // whatever the adapter holds.
        if (view.findViewById(R.id.txt_no_hay_events).getVisibility() == View.VISIBLE) {
            return 0;
        }
        RecyclerView list = view.findViewById(R.id.list_all_events);
        return list.getAdapter() == null ? -1 : list.getAdapter().getItemCount();
    }

    private static String query(JsonObject request, String name) {
        // A missing query parameter yields null here, so the caller compares against null rather
        // than getting an exception.
        JsonElement v = request.getAsJsonObject("query").get(name);
        return v == null ? null : v.getAsString();
    }

    /** How many of the hub's events fall on that local day. */
    private static int eventsOn(Calendar day) {
        // The wanted day and each event's epoch-millisecond date go through the same yyyyMMdd
        // format in the default time zone, so events match by local calendar day. For example, an
        // event at 23:30 local time counts for that day, not the next.
        SimpleDateFormat f = new SimpleDateFormat("yyyyMMdd", Locale.ROOT);
        String wanted = f.format(day.getTime());
        int n = 0;
        // Walks state.hubs[HUB].events and counts each event whose day string equals the wanted
        // one.
        for (JsonElement e : StandInSession.state().getAsJsonObject("hubs").getAsJsonObject(StandInSession.HUB).getAsJsonArray("events")) {
            if (wanted.equals(f.format(e.getAsJsonObject().get("date").getAsLong()))) {
                n++;
            }
        }
        return n;
    }
}
