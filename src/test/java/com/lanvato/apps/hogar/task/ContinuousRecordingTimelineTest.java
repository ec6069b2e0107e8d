/*
 * Feeds BuildTimelineTask hand-made continuous-recording intervals and hub events, runs
 * doInBackground directly on the test thread, and checks the timeline it returns. The timeline
 * nests days, hours and minutes, each list newest first. So the tests reach day d at index days -
 * d, hour h at 23 - h and minute m at 59 - m. build fixes a past February and at gives local times
 * within it. The second test passes today to check that the current month is cut at today's date.
 */
package com.lanvato.apps.hogar.task;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.google.gson.Gson;
import com.lanvato.apps.hogar.domain.model.CameraVO;
import com.lanvato.apps.hogar.domain.model.HubEventVO;
import com.lanvato.apps.hogar.domain.model.SensorVO;
import com.melrotra.apps.tresollos.sdk.api.model.MobileApiCameraTimeline;
import com.melrotra.apps.tresollos.sdk.api.model.MobileApiCameraTimelineDay;
import com.melrotra.apps.tresollos.sdk.api.model.MobileApiCameraTimelineHour;
import com.melrotra.apps.tresollos.sdk.api.model.MobileApiRecording;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The rules by which BuildTimelineTask lays a month of continuous recording out. */
@RunWith(RobolectricTestRunner.class)
public class ContinuousRecordingTimelineTest {

    /**
     * Only the id matters here: recordings of camera 4001 belong to this camera's timeline, and
     * those of 4002 do not.
     */
    private static final CameraVO CAMERA = new Gson().fromJson("{\"id\":\"4001\",\"name\":\"Cámara entrada\"}", CameraVO.class);

    @Test
    public void aPastMonthHasEveryDayNewestFirstWithItsIntervalsAndTheFilteredEvents() {
        // The first interval runs from 10:15:00 to 10:17:30, so minutes 15, 16 and 17 are covered
        // and 14 and 18 are not.
        List<MobileApiRecording> recordings = Arrays.asList(
                recording("4001", "2025-02-05", at(5, 10, 15, 0), at(5, 10, 17, 30)),
                recording("4002", "2025-02-05", at(5, 12, 0, 0), at(5, 12, 30, 0)));
        // Events 1 and 2 belong to sensor 3001, at 10:40 and 10:05. Event 3, at 10:20, belongs to
        // another sensor and is dropped when sensor 3001 is chosen.
        List<HubEventVO> events = Arrays.asList(
                new HubEventVO("1", "3001", "puerta", at(5, 10, 40, 0), null),
                new HubEventVO("2", "3001", "puerta", at(5, 10, 5, 0), null),
                new HubEventVO("3", "3002", "movimiento", at(5, 10, 20, 0), null));

        MobileApiCameraTimeline timeline = build(recordings, events, new SensorVO("3001", "Puerta"));

        // That February has 28 days, all in the past, so none is cut off and day 28 comes first.
        assertEquals(28, timeline.getDays().size());
        assertEquals(28, timeline.getDays().get(0).getDay());
        MobileApiCameraTimelineDay day5 = timeline.getDays().get(28 - 5);
        assertEquals(5, day5.getDay());
        MobileApiCameraTimelineHour ten = day5.getHours().get(23 - 10);
        assertEquals(10, ten.getHour());
        // Minutes run 59..0; the interval covers 10:15 to 10:17, both ends included.
        assertFalse(ten.getMinutes().get(59 - 14).hasIntervals());
        assertTrue(ten.getMinutes().get(59 - 15).hasIntervals());
        assertTrue(ten.getMinutes().get(59 - 17).hasIntervals());
        assertFalse(ten.getMinutes().get(59 - 18).hasIntervals());
        // The other camera's recording is not in this camera's timeline.
        assertTrue(day5.getHours().get(23 - 12).isEmpty());
        // Only the chosen sensor's events, oldest first within the hour.
        assertEquals(Arrays.asList("2", "1"), ids(ten.getEvents()));
        // A day with no recording and no event is empty.
        assertTrue(timeline.getDays().get(0).isEmpty());

        // With no sensor chosen, no event is filtered out, so all three land in hour 10.
        assertEquals(3, build(recordings, events, null).getDays().get(28 - 5).getHours().get(23 - 10).getEvents().size());
    }

    @Test
    public void theCurrentMonthStopsAtToday() {
        Calendar today = Calendar.getInstance();
        // Null recordings, events and sensor are accepted, since only the length of today's month
        // is under test.
        BuildTimelineTask task = new BuildTimelineTask(null, null, CAMERA, null, today, null);

        MobileApiCameraTimeline timeline = task.doInBackground();

        assertEquals(today.get(Calendar.DAY_OF_MONTH), timeline.getDays().size());
        assertEquals(today.get(Calendar.DAY_OF_MONTH), timeline.getDays().get(0).getDay());
        // Calendar.MONTH is zero-based on both sides, so the two values compare as they are.
        assertEquals(today.get(Calendar.MONTH), timeline.getMonth());
    }

    private static MobileApiCameraTimeline build(List<MobileApiRecording> recordings, List<HubEventVO> events, SensorVO sensor) {
        // getInstance keeps the current time of day; only the year, month and day are set.
        Calendar february = Calendar.getInstance();
        february.set(2025, Calendar.FEBRUARY, 10);
        return new BuildTimelineTask(recordings, events, CAMERA, sensor, february, null).doInBackground();
    }

    private static long at(int day, int hour, int minute, int second) {
        Calendar c = Calendar.getInstance();
        // clear zeroes every field, milliseconds included, so the instant depends only on the
        // arguments and the default time zone.
        c.clear();
        c.set(2025, Calendar.FEBRUARY, day, hour, minute, second);
        return c.getTimeInMillis();
    }

    private static MobileApiRecording recording(String cameraId, String day, long start, long end) {
        // As the stand-in's hubs/cvr/intervals answer holds it.
        String json = "{\"cameraId\":\"" + cameraId + "\",\"dailyIntervals\":[{\"day\":\"" + day
                + "\",\"intervals\":[{\"start\":" + start + ",\"end\":" + end + "}]}]}";
        return new Gson().fromJson(json, MobileApiRecording.class);
    }

    /**
     * getEvents holds plain objects, so each is cast back to HubEventVO to read its id.
     */
    private static List<String> ids(List<Object> events) {
        List<String> ids = new ArrayList<>();
        for (Object e : events) {
            ids.add(((HubEventVO) e).getId());
        }
        return ids;
    }
}
