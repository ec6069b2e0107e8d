/*
 * Exercises the measure pages in sensor 3003's detail: the line chart of a numeric measure, live
 * readings over MQTT, the range spinner, the calendar's day pick, and the list a status measure
 * shows instead of a chart. open must run first, because it sets the activity and page fields that
 * every other helper reads. openMeasure taps a tab and waits until that measure's fragment is
 * current and its first load has finished. Chart values are read through reflection from
 * LineChart's mData field and compared with the values StandInSession answered to the recorded
 * measures/data requests, which the helpers filter by measure name and granularity.
 */
package com.lanvato.apps.hogar.presentation.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.Spinner;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.data.LineData;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.lanvato.apps.hogar.R;
import com.lanvato.apps.hogar.StandInSession;
import com.lanvato.apps.hogar.activity.MainActivity;
import com.lanvato.apps.hogar.presentation.SensorScreens;
import com.lanvato.apps.hogar.presentation.viewmodel.MeasuresViewModel;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

/** The measure history of a sensor page, drawn as a chart, and its range choices. */
@RunWith(RobolectricTestRunner.class)
public class MeasureChartJobsTest {

    /**
     * Used both as the measureName query parameter and to find the page through
     * MeasuresViewModel.getName.
     */
    private static final String POWER = "Power.Power";

    private MainActivity activity;
    private SensorDetailFragment page;

    @After
    public void tearDown() {
        StandInSession.finishBackgroundTasks();
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void theChartOfANumericMeasureDrawsTheValuesTheStandInAnswers() {
        open(false);
        PagerItemMeasures power = openMeasure(1, POWER);
        LineChart chart = power.getView().findViewById(R.id.linechart);
        assertTrue(StandInSession.waitFor(() -> entries(chart) > 0));

        // The default range's request carries no granularity parameter at all.
        JsonObject request = lastMeasureRequest(POWER);
        assertNull(request.getAsJsonObject("query").get("granularity"));
        // answered sorts the points by date, so this also checks that the chart plots them in date
        // order.
        assertEquals(answered(request), values(chart));
        assertEquals(25, entries(chart));

        // the line is drawn in the chart's colour
        Bitmap bitmap = Bitmap.createBitmap(chart.getWidth(), chart.getHeight(), Bitmap.Config.ARGB_8888);
        chart.draw(new Canvas(bitmap));
        // Only pixels exactly equal to color_graph are counted; more than 200 of them means a line
        // was drawn and not just the axes.
        int lineColour = activity.getColor(R.color.color_graph);
        int painted = 0;
        for (int x = 0; x < bitmap.getWidth(); x++) {
            for (int y = 0; y < bitmap.getHeight(); y++) {
                painted += bitmap.getPixel(x, y) == lineColour ? 1 : 0;
            }
        }
        assertTrue("line pixels: " + painted, painted > 200);
    }

    @Test
    public void aLiveMeasureJoinsTheChartAndTheOldestPointLeaves() throws Exception {
        open(true);
        PagerItemMeasures power = openMeasure(1, POWER);
        LineChart chart = power.getView().findViewById(R.id.linechart);
        assertTrue(StandInSession.waitFor(() -> entries(chart) == 25));
        List<Float> before = values(chart);

        // the hub reports a new reading (again until the app has subscribed); the chart keeps 25
        for (int i = 0; i < 10 && !values(chart).contains(999f); i++) {
            StandInSession.hubMeasure("3003", POWER, "999", null);
            StandInSession.waitFor(() -> values(chart).contains(999f), 1500);
        }
        // The window stays at 25 points: for example [v0..v24] becomes [v1..v24, 999].
        List<Float> expected = new ArrayList<>(before.subList(1, 25));
        expected.add(999f);
        assertEquals(expected, values(chart));
    }

    @Test
    public void theRangeSpinnerAsksForTheLast24HoursByHour() {
        open(false);
        PagerItemMeasures power = openMeasure(1, POWER);
        LineChart chart = power.getView().findViewById(R.id.linechart);
        assertTrue(StandInSession.waitFor(() -> entries(chart) == 25));

        // Spinner position 2 asks for the last 24 hours with hour granularity.
        rangeSpinner().setSelection(2);
        assertTrue(StandInSession.waitFor(() -> !measureRequests(POWER, "hour").isEmpty()));
        JsonObject request = measureRequests(POWER, "hour").get(0);
        long from = Long.parseLong(request.getAsJsonObject("query").get("from").getAsString());
        long to = Long.parseLong(request.getAsJsonObject("query").get("to").getAsString());
        // from and to are epoch milliseconds; their difference must be 24 × 3,600,000 = 86,400,000
        // ms, within 60 s.
        assertEquals(24 * 3600_000L, to - from, 60_000L);
        // the chart shows the answer for that range (the page may ask twice; the answer that lands
        // last is drawn)
        Map<String, List<Float>> answers = new HashMap<>();
        // Each distinct query's answer is computed once and cached in answers. The wait passes
        // when any hourly answer with at least 24 points equals the chart's values.
        assertTrue(StandInSession.waitFor(() -> measureRequests(POWER, "hour").stream()
                .map(r -> answers.computeIfAbsent(r.get("query").toString(), q -> answered(r)))
                .anyMatch(answer -> answer.size() >= 24 && answer.equals(values(chart)))));
    }

    @Test
    public void theCalendarShowsThePickedDayByHour() {
        open(false);
        PagerItemMeasures power = openMeasure(1, POWER);
        LineChart chart = power.getView().findViewById(R.id.linechart);
        assertTrue(StandInSession.waitFor(() -> entries(chart) == 25));
        View calendarButton = page.getView().findViewById(R.id.btnCalendar);
        // The calendar button stays disabled until spinner position 4 is chosen.
        assertTrue(!calendarButton.isEnabled());

        rangeSpinner().setSelection(4);
        // settle(0) runs the looper, so the selection listener has enabled the button before it is
        // checked.
        StandInSession.settle(0);
        assertTrue(calendarButton.isEnabled());
        // today's hours are shown before the user opens the calendar
        StandInSession.finishBackgroundTasks();
        calendarButton.performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        Calendar day = Calendar.getInstance();
        // The day picked is three days before today, set through updateDate and confirmed with the
        // OK button.
        day.add(Calendar.DAY_OF_MONTH, -3);
        picker.updateDate(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        // Requests are matched by the day of year of their from parameter, so a pick of three days
        // back is found by that day's number.
        assertTrue(StandInSession.waitFor(() -> measureRequests(POWER, "hour").stream()
                .anyMatch(r -> from(r).get(Calendar.DAY_OF_YEAR) == day.get(Calendar.DAY_OF_YEAR))));
        JsonObject request = measureRequests(POWER, "hour").stream()
                .filter(r -> from(r).get(Calendar.DAY_OF_YEAR) == day.get(Calendar.DAY_OF_YEAR)).findFirst().get();
        // The picked day's hourly range starts at local midnight, and its answer has one point per
        // hour, 24 in all.
        assertEquals(0, from(request).get(Calendar.HOUR_OF_DAY));
        List<Float> expected = answered(request);
        assertEquals(24, expected.size());
        assertTrue(StandInSession.waitFor(() -> values(chart).equals(expected)));
    }

    @Test
    public void aStatusMeasureListsItsLastChangesInsteadOfAChart() {
        open(false);
        // A status measure is found by name among the child fragments; it does not go through
        // openMeasure.
        PagerItemMeasures status = measure("SwitchStatus.SwitchStatus");
        RecyclerView list = status.getView().findViewById(R.id.measuresStrings);
        assertTrue(StandInSession.waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0));
        JsonArray answer = SensorScreens.answerOf(lastMeasureRequest("SwitchStatus.SwitchStatus")).getAsJsonArray();
        // The list shows one item per entry in the answer to the last SwitchStatus request.
        assertEquals(answer.size(), list.getAdapter().getItemCount());
        // The chart container is hidden for a status measure.
        assertEquals(View.GONE, status.getView().findViewById(R.id.chartContainer).getVisibility());
    }

    // ---- helpers ----

    /** The admin's app started (with MQTT on if asked), the coffee plug's card tapped on home, its page loaded. */
    private void open(boolean mqtt) {
        activity = SensorScreens.startAdminHome(mqtt);
        SensorScreens.openFromHome(activity, "Enchufe cafetera");
        // detailPage stays null until the pager has created sensor 3003's page.
        assertTrue(StandInSession.waitFor(() -> SensorScreens.detailPage(activity, "3003") != null));
        page = (SensorDetailFragment) SensorScreens.detailPage(activity, "3003");
    }

    private PagerItemMeasures openMeasure(int tab, String name) {
        RecyclerView tabs = page.getView().findViewById(R.id.viewpagertab);
        // findViewHolderForAdapterPosition returns null for a tab that is not laid out, so tab
        // must be visible in the tab strip.
        tabs.findViewHolderForAdapterPosition(tab).itemView.performClick();
        StandInSession.settle(0);
        // the tapped page is the one shown, and the one the toolbar's range choices go to
        ViewPager pager = page.getView().findViewById(R.id.viewpager);
        assertTrue(StandInSession.waitFor(() -> measure(name) != null && measure(name).getView() != null
                && pager.getCurrentItem() == tab
                && ReflectionHelpers.getField(pager.getAdapter(), "mCurrentFragment") == measure(name)));
        // the tap resets the range, and that request is answered before the test picks another
        // (answers land in any order, and the last one is drawn)
        View loading = measure(name).getView().findViewById(R.id.layoutLoading);
        // settle(200) lets the reset request start before the wait for the loading view to be
        // hidden.
        StandInSession.settle(200);
        assertTrue(StandInSession.waitFor(() -> loading.getVisibility() == View.GONE));
        return measure(name);
    }

    private PagerItemMeasures measure(String name) {
        // Each page is identified by the MeasuresViewModel passed under the argument key param2;
        // null means that page has not been created yet.
        for (Fragment f : page.getChildFragmentManager().getFragments()) {
            if (f instanceof PagerItemMeasures
                    && name.equals(((MeasuresViewModel) f.getArguments().getParcelable("param2")).getName())) {
                return (PagerItemMeasures) f;
            }
        }
        return null;
    }

    private Spinner rangeSpinner() {
        return page.getView().findViewById(R.id.spinnerRangeGranularity);
    }

    /**
     * Keeps the last match in recording order, and fails if this measure was never requested.
     */
    private static JsonObject lastMeasureRequest(String measure) {
        JsonObject last = null;
        for (JsonObject r : StandInSession.requests("GET", "measures/data")) {
            if (measure.equals(r.getAsJsonObject("query").get("measureName").getAsString())) {
                last = r;
            }
        }
        assertNotNull(last);
        return last;
    }

    /** This measure's requests with that granularity, one per distinct query. */
    private static List<JsonObject> measureRequests(String measure, String granularity) {
        // Keyed by the query's JSON text, so a request sent twice counts once, while LinkedHashMap
        // keeps first-recorded order. Requests without a granularity are skipped.
        Map<String, JsonObject> found = new LinkedHashMap<>();
        for (JsonObject r : StandInSession.requests("GET", "measures/data")) {
            JsonObject query = r.getAsJsonObject("query");
            JsonElement g = query.get("granularity");
            if (measure.equals(query.get("measureName").getAsString()) && g != null && granularity.equals(g.getAsString())) {
                found.putIfAbsent(query.toString(), r);
            }
        }
        return new ArrayList<>(found.values());
    }

    private static Calendar from(JsonObject request) {
        Calendar c = Calendar.getInstance();
        JsonElement from = request.getAsJsonObject("query").get("from");
        // A request without from falls back to epoch 0, which matches no recent day.
        c.setTimeInMillis(from == null ? 0 : Long.parseLong(from.getAsString()));
        return c;
    }

    /** The values of the answer in date order, as the chart plots them. */
    private static List<Float> answered(JsonObject request) {
        List<JsonObject> points = new ArrayList<>();
        for (JsonElement e : SensorScreens.answerOf(request).getAsJsonArray()) {
            points.add(e.getAsJsonObject());
        }
        // Points are sorted ascending by their date field, and each value is parsed from its
        // string form into a float.
        points.sort((a, b) -> Long.compare(a.get("date").getAsLong(), b.get("date").getAsLong()));
        List<Float> values = new ArrayList<>();
        for (JsonObject p : points) {
            values.add(Float.parseFloat(p.get("value").getAsString()));
        }
        return values;
    }

    private static LineData data(LineChart chart) {
        try {
            // mData is not reachable through a public getter here, so reflection reads it; any
            // reflective failure is rethrown as an AssertionError.
            Field f = LineChart.class.getDeclaredField("mData");
            f.setAccessible(true);
            return (LineData) f.get(chart);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    private static int entries(LineChart chart) {
        // Zero while the chart has no data yet, which lets waitFor poll before the first answer
        // arrives.
        return data(chart) == null ? 0 : data(chart).getEntryCount();
    }

    private static List<Float> values(LineChart chart) {
        List<Float> values = new ArrayList<>();
        if (data(chart) != null) {
            // Only the first data set is read, and getVal gives each entry's plotted value.
            for (int i = 0; i < data(chart).getDataSets().get(0).getEntryCount(); i++) {
                values.add(data(chart).getDataSets().get(0).getEntryForIndex(i).getVal());
            }
        }
        return values;
    }
}
