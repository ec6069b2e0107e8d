/*
 * Robolectric tests open a sensor's detail pager from its card on the admin home screen through
 * SensorScreens helpers, then check which page class, widgets and toolbar title appear for given
 * sensor ids. Screens load asynchronously, so each test polls with StandInSession.waitFor or
 * settles the looper before asserting, and tearDown finishes background tasks after every test.
 * Two helpers read the top row of a list of changes and the toolbar title.
 */
package com.lanvato.apps.hogar.presentation.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.lanvato.apps.hogar.R;
import com.lanvato.apps.hogar.StandInSession;
import com.lanvato.apps.hogar.activity.MainActivity;
import com.lanvato.apps.hogar.presentation.SensorScreens;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The sensor detail pager, opened from a sensor card on home. */
@RunWith(RobolectricTestRunner.class)
public class SensorDetailJobsTest {

    /**
     * Assigned at the start of each test; toolbarTitle reads it, so it only works after a test has
     * set it.
     */
    private MainActivity activity;

    @After
    public void tearDown() {
        // Runs after every test, failed ones included, so pending background work does not spill
        // into the next test.
        StandInSession.finishBackgroundTasks();
    }

    @Test
    public void tappingASensorCardOpensItsPageInThePagerOfActiveSensors() {
        activity = SensorScreens.startAdminHome();
        SensorScreens.openFromHome(activity, "Enchufe cafetera");
        SensorsDetailFragment detail = (SensorsDetailFragment) activity.getSupportFragmentManager().findFragmentByTag("sensors_detail");
        assertNotNull(detail);
        ViewPager pager = detail.getView().findViewById(R.id.viewpager);
        // The adapter is attached later, so calling getCount before this wait would hit a null
        // adapter.
        assertTrue(StandInSession.waitFor(() -> pager.getAdapter() != null));
        assertEquals(13, pager.getAdapter().getCount());
        // Opening a card selects that card's page rather than the first one; here it is position 2
        // of the 13 pages.
        assertEquals(2, pager.getCurrentItem());
        assertEquals("Enchufe cafetera", toolbarTitle());
        SensorDetailFragment page = (SensorDetailFragment) SensorScreens.detailPage(activity, "3003");
        assertNotNull(page);
        // its measures, actions and event cards
        assertTrue(StandInSession.waitFor(() -> SensorScreens.text(page.getView(), "apagar") != null));
        RecyclerView tabs = page.getView().findViewById(R.id.viewpagertab);
        assertEquals(4, tabs.getAdapter().getItemCount());
        assertEquals(View.VISIBLE, page.getView().findViewById(R.id.cardviewEvents).getVisibility());

        // swiping to the next sensor retitles the screen
        pager.setCurrentItem(3);
        // Lets queued main-looper work run so the page change has updated the toolbar before it is
        // read.
        StandInSession.settle(0);
        assertEquals("Luz jardín", toolbarTitle());
    }

    @Test
    public void theNetworkSensorAndTheRecordingDiskGetTheirOwnPagesAndTheThermostatItsControl() {
        activity = SensorScreens.startAdminHome();
        SensorScreens.openFromHome(activity, "Red local");
        // Page fragments appear only after opening, so the test waits until the page for id 3011
        // exists before checking its class.
        assertTrue(StandInSession.waitFor(() -> SensorScreens.detailPage(activity, "3011") != null));
        assertTrue(SensorScreens.detailPage(activity, "3011") instanceof NetSensorDetailFragment);

        ViewPager pager = activity.findViewById(R.id.viewpager);
        // The ViewPager builds pages only around the current item, so the page for 3008 is looked
        // up after a wait.
        pager.setCurrentItem(7);
        assertTrue(StandInSession.waitFor(() -> SensorScreens.detailPage(activity, "3008") != null));
        assertTrue(SensorScreens.detailPage(activity, "3008") instanceof ContinuousRecordingFragment);
        assertEquals("Disco de grabación", toolbarTitle());

        pager.setCurrentItem(4);
        assertTrue(StandInSession.waitFor(() -> SensorScreens.detailPage(activity, "3005") != null));
        View thermostat = SensorScreens.detailPage(activity, "3005").getView();
        assertEquals(View.VISIBLE, thermostat.findViewById(R.id.viewThermostat).getVisibility());
        // Unlike the plug page in the first test, the thermostat page shows its control and hides
        // the events card.
        assertEquals(View.GONE, thermostat.findViewById(R.id.cardviewEvents).getVisibility());
    }

    @Test
    public void aMeasureArrivingOverMqttJoinsThePage() {
        activity = SensorScreens.startAdminHome(true);
        SensorScreens.openFromHome(activity, "Enchufe cafetera");
        assertTrue(StandInSession.waitFor(() -> SensorScreens.detailPage(activity, "3003") != null));
        View page = SensorScreens.detailPage(activity, "3003").getView();
        RecyclerView history = page.findViewById(R.id.measuresStrings);
        // Waits for at least one row so latest holds a real baseline rather than failing on an
        // empty list.
        assertTrue(StandInSession.waitFor(() -> history.getAdapter() != null && history.getAdapter().getItemCount() > 0));
        String latest = latestChange(history);

        // the plug switched off; the hub publishes its new state, which tops the list of changes
        TextView label = SensorScreens.text(page, "apagar");
        ((android.view.ViewGroup) label.getParent()).getChildAt(0).performClick();
        // Any difference in date, time or value of the first row counts as a new entry.
        assertTrue(StandInSession.waitFor(() -> !latestChange(history).equals(latest)));
        // The message argument prints the actual row text if the suffix check fails.
        assertTrue(latestChange(history), latestChange(history).endsWith(" apagado"));
    }

    /** The date, time and value of the first row of a list of changes. */
    private static String latestChange(RecyclerView history) {
        // Scrolling to the top and settling makes sure position 0 is laid out; otherwise
        // findViewHolderForAdapterPosition can return null.
        history.scrollToPosition(0);
        StandInSession.settle(0);
        View row = history.findViewHolderForAdapterPosition(0).itemView;
        // Joins date, hour and value with single spaces, so a row ending in " apagado" has that as
        // its value field.
        return ((TextView) row.findViewById(R.id.textDate)).getText() + " " + ((TextView) row.findViewById(R.id.textDateHour)).getText()
                + " " + ((TextView) row.findViewById(R.id.textValue)).getText();
    }

    private String toolbarTitle() {
        // Reads the custom toolbar_title view, not the activity's own title.
        return ((TextView) activity.findViewById(R.id.toolbar_title)).getText().toString();
    }
}
