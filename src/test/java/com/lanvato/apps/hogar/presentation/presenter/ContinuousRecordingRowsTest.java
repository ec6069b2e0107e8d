/*
 * Checks how ContinuousRecordingFragmentPresenter.createRowsFromTimeline frames a month's days
 * with navigation rows. A past month gets a next-month marker before its days, the current month
 * does not, and both end with a previous-month marker. Days go in as 3, 2, 1 and are mapped back
 * to plain numbers, so a whole row list compares with one literal list.
 */
package com.lanvato.apps.hogar.presentation.presenter;

import static org.junit.Assert.assertEquals;

import com.melrotra.apps.tresollos.sdk.api.model.MobileApiCameraTimeline;
import com.melrotra.apps.tresollos.sdk.api.model.MobileApiCameraTimelineDay;

import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The rows of the continuous-recording list around a month's days. */
@RunWith(RobolectricTestRunner.class)
public class ContinuousRecordingRowsTest {

    /**
     * Built with a null second argument; only createRowsFromTimeline is exercised.
     */
    private final ContinuousRecordingFragmentPresenter presenter =
            new ContinuousRecordingFragmentPresenter(RuntimeEnvironment.getApplication(), null);

    @Test
    public void everyEarlierMonthCanGoForwardAndTheCurrentOneCannot() {
        // Month and year come from the real clock, so the current-month case stays current
        // whenever the test runs.
        Calendar now = Calendar.getInstance();

        List<Object> current = presenter.createRowsFromTimeline(timeline(now.get(Calendar.MONTH), now.get(Calendar.YEAR)));
        assertEquals(Arrays.asList(3, 2, 1, "ITEM_VIEW_TYPE_PREV_MONTH"), days(current));

        // December of last year, seen from any month of this one.
        List<Object> december = presenter.createRowsFromTimeline(timeline(Calendar.DECEMBER, now.get(Calendar.YEAR) - 1));
        assertEquals(Arrays.asList("ITEM_VIEW_TYPE_NEXT_MONTH", 3, 2, 1, "ITEM_VIEW_TYPE_PREV_MONTH"), days(december));
    }

    private static MobileApiCameraTimeline timeline(int month, int year) {
        MobileApiCameraTimeline timeline = new MobileApiCameraTimeline(month, year);
        timeline.setDays(Arrays.asList(new MobileApiCameraTimelineDay(3), new MobileApiCameraTimelineDay(2),
                new MobileApiCameraTimelineDay(1)));
        return timeline;
    }

    private static List<Object> days(List<Object> rows) {
        // Day rows become their day number; other rows, such as the navigation markers, pass
        // through unchanged.
        return Arrays.asList(rows.stream()
                .map(r -> r instanceof MobileApiCameraTimelineDay ? (Object) ((MobileApiCameraTimelineDay) r).getDay() : r)
                .toArray());
    }
}
