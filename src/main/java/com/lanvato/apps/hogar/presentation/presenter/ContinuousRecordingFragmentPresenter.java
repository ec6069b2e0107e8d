/*
 * Serves the continuous-recording screen by passing each data request to the shared MemCache or to
 * the TresOllos SDK, and relaying every success or error to the one listener given at
 * construction. Each fetch is independent, so results can arrive in any order. Timeline building
 * runs in a BuildTimelineTask that reports back to this presenter, and the presenter passes each
 * stage through to the listener unchanged. createRowsFromTimeline then flattens a finished month
 * into a mixed list of marker strings and day objects for an adapter.
 */
package com.lanvato.apps.hogar.presentation.presenter;

import android.content.Context;

import com.melrotra.apps.tresollos.sdk.api.model.MobileApiCameraTimeline;
import com.melrotra.apps.tresollos.sdk.api.model.MobileApiRecording;
import com.melrotra.apps.tresollos.sdk.manager.TresOllosGetRecordingIntervalsCallback;
import com.melrotra.apps.tresollos.sdk.manager.TresOllosManager;
import com.melrotra.apps.tresollos.sdk.model.TresOllosError;
import com.lanvato.apps.hogar.data.MemCache;
import com.lanvato.apps.hogar.domain.model.CameraVO;
import com.lanvato.apps.hogar.domain.model.EventCalendarVO;
import com.lanvato.apps.hogar.domain.model.HubEventVO;
import com.lanvato.apps.hogar.domain.model.SensorVO;
import com.lanvato.apps.hogar.task.BuildTimelineTask;
import com.lanvato.apps.hogar.utils.ModelListener;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

/**
 * Implementing the task listener lets this presenter receive the build callbacks itself and
 * forward them to the screen listener.
 */
public class ContinuousRecordingFragmentPresenter implements BuildTimelineTask.BuildTimelineTaskListener{

    private Context context;
    private ContinuousRecordingFragmentPresenterListener listener;

    public ContinuousRecordingFragmentPresenter(Context context, ContinuousRecordingFragmentPresenterListener listener) {
        this.context = context;
        this.listener = listener;
    }

    public void getCameras() {
        MemCache.getInstance(context).getCameras(new ModelListener<List<CameraVO>>() {
            @Override
            public void onSuccess(List<CameraVO> data) {
                listener.onGetCamerasSuccess(data);
            }

            @Override
            public void onError(String error) {
                listener.onGetCamerasError(error);
            }
        });
    }

    public void getCalendarEvents(long from, long to) {
        MemCache.getInstance(context).getCalendarEvents(from, to, new ModelListener<HashMap<String, EventCalendarVO>>() {
            @Override
            public void onSuccess(HashMap<String, EventCalendarVO> data) {
                listener.onGetCalendarEventsSuccess(data);
            }

            @Override
            public void onError(String error) {
                listener.onGetCalendarEventsError(error);
            }
        });
    }

    public void getEvents(long from, long to) {
        MemCache.getInstance(context).getEvents(from, to, new ModelListener<List<HubEventVO>>() {
            @Override
            public void onSuccess(List<HubEventVO> data) {
                listener.onGetEventsSuccess(data);
            }

            @Override
            public void onError(String error) {
                listener.onGetEventsError(error);
            }
        });
    }

    public void getIntervals(long from, long to) {
        TresOllosManager.sharedInstance().getRecordingIntervals(context, from, to, new TresOllosGetRecordingIntervalsCallback() {
            @Override
            public void onGetRecordingIntervalsSuccess(List<MobileApiRecording> intervals) {
                listener.onGetIntervalsSuccess(intervals);
            }

            @Override
            public void onGetRecordingIntervalsError(TresOllosError error) {
                // SDK errors are reduced to their message string so the listener gets the same
                // String type as the cache-based error callbacks.
                listener.onGetIntervalsError(error.getErrorMessage());
            }
        });
    }

    public void getSensors() {
        MemCache.getInstance(context).getSensors(true, new ModelListener<List<SensorVO>>() {
            @Override
            public void onSuccess(List<SensorVO> data) {
                listener.onGetSensorsSuccess(data);
            }

            @Override
            public void onError(String error) {
                listener.onGetSensorsError(error);
            }
        });
    }

    /*
   * Convert the calendars and events into the timeline
   */
    public void buildTimeline(List<MobileApiRecording> calendars, List<HubEventVO> events, CameraVO camera, SensorVO sensor, Calendar initialMonth) {
        // The empty braces create an anonymous subclass of the task, and execute() starts it; its
        // progress and result come back through the four overrides below.
        BuildTimelineTask buildTimelineTask = new BuildTimelineTask(calendars, events, camera, sensor, initialMonth, this) {};
        buildTimelineTask.execute();
    }

    /**
     * Produces the adapter rows: an optional next-month marker first, then the month's days as
     * returned by the timeline, then a previous-month marker, which is always last. For a timeline
     * three months before the current month in the same year, this gives [NEXT_MONTH, days...,
     * PREV_MONTH]. For the current month it gives [days..., PREV_MONTH].
     */
    public List<Object> createRowsFromTimeline(MobileApiCameraTimeline timeline) {
        List<Object> rows = new ArrayList<>();

        Calendar now = Calendar.getInstance();
        // The "next month" marker is added for any month before the current one, in an earlier
        // year or earlier in this year. The current month never gets the marker.
        if(timeline.getYear() < now.get(Calendar.YEAR) || (timeline.getMonth() < now.get(Calendar.MONTH) &&
                timeline.getYear() == now.get(Calendar.YEAR))) {
            rows.add("ITEM_VIEW_TYPE_NEXT_MONTH");
        }

        rows.addAll(timeline.getDays());

        rows.add("ITEM_VIEW_TYPE_PREV_MONTH");

        return rows;
    }

    @Override
    public void onTimeline(MobileApiCameraTimeline timeline) {
        listener.onTimeline(timeline);
    }

    @Override
    public void onStartBuildingTimeline() {
        listener.onStartBuildingTimeline();
    }

    @Override
    public void onFinishBuildingTimeline() {
        listener.onFinishBuildingTimeline();
    }

    @Override
    public void onBuildingTimeline(String progress) {
        listener.onBuildingTimeline(progress);
    }

    /**
     * Every fetch has a success and an error callback. The timeline build reports start, progress
     * text, the finished timeline and finish as separate calls.
     */
    public interface ContinuousRecordingFragmentPresenterListener {
        void onStartBuildingTimeline();
        void onBuildingTimeline(String progress);
        void onTimeline(MobileApiCameraTimeline timeline);
        void onFinishBuildingTimeline();

        void onGetCamerasSuccess(List<CameraVO> cameras);
        void onGetCamerasError(String error);

        void onGetCalendarEventsSuccess(HashMap<String, EventCalendarVO> eventsByDay);
        void onGetCalendarEventsError(String error);

        void onGetEventsSuccess(List<HubEventVO> events);
        void onGetEventsError(String error);

        void onGetIntervalsSuccess(List<MobileApiRecording> recordings);
        void onGetIntervalsError(String error);

        void onGetSensorsSuccess(List<SensorVO> sensors);
        void onGetSensorsError(String error);
    }
}
