/*
 * Builds one camera's timeline for a month on a worker thread, as a tree of days, hours and
 * minutes ordered newest first. Each minute holds the recording intervals that cover it, and each
 * hour holds the hub events inside it. The constructor captures the recordings, events, camera, an
 * optional sensor, a date fixing the month, and a listener. doInBackground walks the month,
 * calling getEventsInHour once per hour and getIntervalsInMinute once per minute. Through the
 * AsyncTask callbacks the listener hears that building started, gets a day label per day, then
 * hears that building finished before it receives the timeline.
 */
package com.lanvato.apps.hogar.task;

import android.os.AsyncTask;

import com.melrotra.apps.tresollos.sdk.api.model.MobileApiCameraTimeline;
import com.melrotra.apps.tresollos.sdk.api.model.MobileApiCameraTimelineDay;
import com.melrotra.apps.tresollos.sdk.api.model.MobileApiCameraTimelineHour;
import com.melrotra.apps.tresollos.sdk.api.model.MobileApiCameraTimelineMinute;
import com.melrotra.apps.tresollos.sdk.api.model.MobileApiDailyInterval;
import com.melrotra.apps.tresollos.sdk.api.model.MobileApiRecording;
import com.melrotra.apps.tresollos.sdk.api.model.MobileApiRecordingInterval;
import com.lanvato.apps.hogar.domain.model.CameraVO;
import com.lanvato.apps.hogar.domain.model.HubEventVO;
import com.lanvato.apps.hogar.domain.model.SensorVO;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

public class BuildTimelineTask extends AsyncTask<Void, String, MobileApiCameraTimeline> {

    private List<MobileApiRecording> recordings;
    private List<HubEventVO> events;
    private CameraVO camera;
    private SensorVO sensor;
    /**
     * Only the year and month of this date are read; its day and time of day are ignored.
     */
    private Calendar date;

    /**
     * Its methods run on the main thread through the AsyncTask callbacks below.
     */
    private BuildTimelineTaskListener listener;

    public BuildTimelineTask(List<MobileApiRecording> recordings,
                             List<HubEventVO> events,
                             CameraVO camera,
                             SensorVO sensor,
                             Calendar date,
                             BuildTimelineTaskListener listener) {
        this.recordings = recordings;
        this.events = events;
        this.camera = camera;
        this.sensor = sensor;
        this.date = date;
        this.listener = listener;
    }

    @Override
    protected MobileApiCameraTimeline doInBackground(Void... params) {
        Calendar today = Calendar.getInstance();
        int currentYear = date.get(Calendar.YEAR);
        int currentMonth = date.get(Calendar.MONTH);
        // Starts from the month's last day, e.g. 30 for April or 29 for February in a leap year,
        // and is cut to today's day below for the current month.
        int currentDay = date.getActualMaximum(Calendar.DAY_OF_MONTH);

        // For the current month, only build up to today
        if (date.get(Calendar.MONTH) == today.get(Calendar.MONTH) &&
            date.get(Calendar.YEAR) == today.get(Calendar.YEAR)) {
            currentDay = today.get(Calendar.DAY_OF_MONTH);
        }

        // The month passed here is Calendar's zero-based index, so January is 0.
        MobileApiCameraTimeline cameraTimeline = new MobileApiCameraTimeline(currentMonth, currentYear);

        List<MobileApiCameraTimelineDay> days = new ArrayList<>();
        // Days, hours and minutes are each built in descending order, so every list starts with
        // the latest time; a full 30-day month means 30 × 24 × 60 = 43,200 minute lookups, and
        // each lookup scans all recordings.
        for (int i=currentDay; i>=1; i--) {
            // The label adds 1 to the zero-based month, so day 5 with month index 2 gives "05/03/"
            // followed by the year.
            this.publishProgress(String.format("%02d/%02d/%d", i, currentMonth + 1, currentYear));

            MobileApiCameraTimelineDay day = new MobileApiCameraTimelineDay(i);
            List<MobileApiCameraTimelineHour> hours = new ArrayList<>();
            for (int j=23; j>=0; j--) {
                MobileApiCameraTimelineHour hour = new MobileApiCameraTimelineHour(j);
                hour.setEvents(getEventsInHour(events, sensor, i, currentMonth, currentYear, j));
                List<MobileApiCameraTimelineMinute> minutes = new ArrayList<>();
                for (int k=59; k>=0; k--) {
                    MobileApiCameraTimelineMinute minute = new MobileApiCameraTimelineMinute(k);
                    minute.setIntervals(getIntervalsInMinute(recordings, camera, i, currentMonth, currentYear, j, k));
                    minutes.add(minute);
                }
                hour.setMinutes(minutes);
                hours.add(hour);
            }
            day.setHours(hours);
            days.add(day);
        }
        cameraTimeline.setDays(days);

        return cameraTimeline;
    }

    @Override
    protected void onPreExecute() {
        listener.onStartBuildingTimeline();
    }

    @Override
    protected void onPostExecute(MobileApiCameraTimeline mobileApiCameraTimeline) {
        // The finish signal comes before the timeline is delivered.
        listener.onFinishBuildingTimeline();
        listener.onTimeline(mobileApiCameraTimeline);
    }

    @Override
    protected void onProgressUpdate(String... values) {
        // The background loop publishes one label per call, so only the first value is read.
        listener.onBuildingTimeline(values[0]);
    }

    /**
     * Returns every interval from the selected camera's recordings whose start-to-end range
     * contains the first millisecond of the given minute. Daily intervals are matched by a
     * year-month-day string. An interval spanning several minutes is returned again for each
     * minute it covers, and a null recordings list yields an empty list.
     */
    private List<MobileApiRecordingInterval> getIntervalsInMinute(List<MobileApiRecording> recordings,
                                                          CameraVO selectedCamera,
                                                          int day,
                                                          int month,
                                                          int year,
                                                          int hour,
                                                          int minute) {

        List<MobileApiRecordingInterval> intervals = new ArrayList<>();

        if (recordings == null) {
            return intervals;
        }

        // Must equal the daily interval's day string; month index 0 and day 7 give "-01-07" after
        // the year, because Calendar months start at 0.
        String dayStr = String.format(Locale.getDefault(), "%d-%02d-%02d", year, month + 1, day);
        for (int index = 0; index < recordings.size(); index++) {
            MobileApiRecording recording = recordings.get(index);
            if (recording.getCameraId().equals(selectedCamera.getId())) {
                for (int k = 0; k < recording.getDailyIntervals().size(); k++) {
                    MobileApiDailyInterval dailyInterval = recording.getDailyIntervals().get(k);
                    if (dailyInterval.getDay().equals(dayStr)) {
                        for (int j = 0; j < dailyInterval.getIntervals().size(); j++) {
                            MobileApiRecordingInterval interval = dailyInterval.getIntervals().get(j);
                            long start = interval.getStart();
                            long end = interval.getEnd();
                            // Starts from now and then overwrites every field down to
                            // milliseconds, so the instant is the exact start of that minute in
                            // the default time zone.
                            Calendar calendar = Calendar.getInstance();
                            calendar.set(Calendar.DAY_OF_MONTH, day);
                            calendar.set(Calendar.MONTH, month);
                            calendar.set(Calendar.YEAR, year);
                            calendar.set(Calendar.HOUR_OF_DAY, hour);
                            calendar.set(Calendar.MINUTE, minute);
                            calendar.set(Calendar.SECOND, 0);
                            calendar.set(Calendar.MILLISECOND, 0);
                            long current = calendar.getTimeInMillis();
                            // Both bounds are inclusive, so an interval ending exactly on the
                            // minute's first millisecond still counts.
                            if ((start <= current) && (current <= end)) {
                                intervals.add(interval);
                            }
                        }
                    }
                }
            }
        }

        return intervals;
    }

    /**
     * Collects the events whose date falls between hh:00:00.000 and hh:59:59.999 of the given day,
     * inclusive, and sorts them oldest first. A null sensor accepts events from every sensor;
     * otherwise only events whose sensor equals the sensor's id are kept. A null event list yields
     * an empty list.
     */
    private List<Object> getEventsInHour(List<HubEventVO> hubEvents,
                                         SensorVO selectedSensor,
                                         int day,
                                         int month,
                                         int year,
                                         int hour) {
        List<HubEventVO> aux = new ArrayList<>();
        if (hubEvents != null) {
            for (int i=0; i<hubEvents.size(); i++) {
                HubEventVO hubEvent = hubEvents.get(i);
                if (selectedSensor == null || hubEvent.getSensor().equals(selectedSensor.getId())) {
                    long timestamp = hubEvent.getDate();
                    Calendar calendar = Calendar.getInstance();
                    calendar.set(Calendar.DAY_OF_MONTH, day);
                    calendar.set(Calendar.MONTH, month);
                    calendar.set(Calendar.YEAR, year);
                    calendar.set(Calendar.HOUR_OF_DAY, hour);
                    calendar.set(Calendar.MINUTE, 0);
                    calendar.set(Calendar.SECOND, 0);
                    calendar.set(Calendar.MILLISECOND, 0);
                    // The hour's bounds are rebuilt for every event from the current time with all
                    // lower fields overwritten, so both ends are in the default time zone.
                    long start = calendar.getTimeInMillis();
                    calendar.set(Calendar.MINUTE, 59);
                    calendar.set(Calendar.SECOND, 59);
                    calendar.set(Calendar.MILLISECOND, 999);
                    long end = calendar.getTimeInMillis();
                    if (timestamp >= start && timestamp <= end) {
                        aux.add(hubEvent);
                    }
                }
            }

            // Sorts ascending by date with explicit comparisons, since casting a long difference
            // to int could overflow.
            Collections.sort(aux, new Comparator<HubEventVO>() {
                @Override
                public int compare(HubEventVO o1, HubEventVO o2) {
                    long d1 = o1.getDate();
                    long d2 = o2.getDate();
                    return d1 < d2 ? -1 : (d1 == d2 ? 0 : 1);
                }
            });
        }

        // Widens the result to List<Object>, the type this method returns and hands to setEvents.
        List<Object> resp = new ArrayList<>(aux.size());
        resp.addAll(aux);
        return resp;
    }

    /**
     * Callbacks arrive in this order: onStartBuildingTimeline, then onBuildingTimeline once per
     * day, then onFinishBuildingTimeline, then onTimeline.
     */
    public interface BuildTimelineTaskListener {
        void onBuildingTimeline(String current);
        void onFinishBuildingTimeline();
        void onStartBuildingTimeline();
        void onTimeline(MobileApiCameraTimeline timeline);
    }
}
