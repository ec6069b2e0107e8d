/*
 * Shows one camera's continuous recordings for a month as a scrollable per-day timeline, with a
 * player, date and camera pickers, and event and sensor filters. onCreateView starts a chain of
 * loads: cameras, then the month's recording intervals, calendar events, events and sensors. Each
 * success callback starts the next step, and each error callback passes an empty result into its
 * success path, so the chain still reaches the timeline build. selectedDate is the shared state:
 * its month bounds every fetch, its day picks the scroll position, and scrolling, paging and the
 * date picker all change it. An EventBus subscription, registered in onCreate and removed in
 * onDestroy, shows or hides a disconnected-disk overlay from MQTT measures.
 */
package com.lanvato.apps.hogar.presentation.view;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;
import androidx.preference.PreferenceManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.melrotra.apps.tresollos.sdk.api.model.MobileApiCameraTimeline;
import com.melrotra.apps.tresollos.sdk.api.model.MobileApiCameraTimelineDay;
import com.melrotra.apps.tresollos.sdk.api.model.MobileApiDailyInterval;
import com.melrotra.apps.tresollos.sdk.api.model.MobileApiRecording;
import com.melrotra.apps.tresollos.sdk.api.model.MobileApiRecordingInterval;
import com.lanvato.apps.hogar.R;
import com.lanvato.apps.hogar.activity.FullscreenVideoActivity;
import com.lanvato.apps.hogar.domain.model.CameraVO;
import com.lanvato.apps.hogar.domain.model.EventCalendarVO;
import com.lanvato.apps.hogar.domain.model.HubEventVO;
import com.lanvato.apps.hogar.domain.model.MeasureInfoVO;
import com.lanvato.apps.hogar.domain.model.MqttMeasureVO;
import com.lanvato.apps.hogar.domain.model.MqttVO;
import com.lanvato.apps.hogar.domain.model.MqttValuesMeasuresVO;
import com.lanvato.apps.hogar.domain.model.SensorVO;
import com.lanvato.apps.hogar.presentation.adapter.ContinuousRecordingDayClipsAdapter;
import com.lanvato.apps.hogar.presentation.adapter.EventRecordsAdapter;
import com.lanvato.apps.hogar.presentation.adapter.EventsAdapter;
import com.lanvato.apps.hogar.presentation.adapter.RecordsGroupAdapter;
import com.lanvato.apps.hogar.presentation.presenter.ContinuousRecordingFragmentPresenter;
import com.lanvato.apps.hogar.presentation.view.custom.ContinuousRecordingCameraView;
import com.lanvato.apps.hogar.presentation.viewmodel.BundleMQTT;
import com.lanvato.apps.hogar.presentation.viewmodel.CameraViewModel;
import com.lanvato.apps.hogar.presentation.viewmodel.CamerasGroup;
import com.lanvato.apps.hogar.presentation.viewmodel.EventModel;
import com.lanvato.apps.hogar.presentation.viewmodel.RecordModel;
import com.lanvato.apps.hogar.presentation.viewmodel.SensorViewModel;
import com.lanvato.apps.hogar.utils.Utils;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;
import java.util.UUID;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Acts as the listener for the presenter's load and timeline callbacks, the camera view's
 * controls, three dialog fragments, the date picker and two adapters, so most of its public
 * methods are callbacks driven from outside.
 */
public class ContinuousRecordingFragment extends BaseFragment implements
        ContinuousRecordingFragmentPresenter.ContinuousRecordingFragmentPresenterListener,
        ContinuousRecordingCameraView.ContinuousRecordingCameraViewListener,
        ContinuousRecordingCameraSelectorDialogFragment.ContinuousRecordingCameraSelectorDialogListener,
        ContinuousRecordingDayClipsAdapter.ContinuousRecordingDayClipsListener,
        DatePickerDialog.OnDateSetListener, ContinuousRecordingGoToTimeDialogFragment.ContinuousRecordingGoToTimeDialogListener,
        ContinuousRecordingEventSelectorDialog.ContinuousRecordingEventSelectorDialogListener, EventRecordsAdapter.EventRecordsAdapterListener {

    /**
     * ButterKnife fills these in onCreateView, so they are null before that call and must not be
     * touched earlier.
     */
    @BindView(R.id.viewCamera) ContinuousRecordingCameraView cameraView;
    @BindView(R.id.recyclerViewDayClips) RecyclerView recyclerViewDayClips;
    @BindView(R.id.textViewLoadingOverlay) TextView textViewLoadingOverlay;
    @BindView(R.id.loadingOverlay) LinearLayout loadingOverlay;
    @BindView(R.id.buttonEventsFilter) Button buttonEventsFilter;
    @BindView(R.id.buttonSensorsFilter) Button buttonSensorsFilter;
    @BindView(R.id.disconnectedDiskOverlay) RelativeLayout disconnectedDiskOverlay;

    /**
     * Created in onCreateView. Its month and year bound every fetch through getFrom and getTo, and
     * its day picks the row the timeline scrolls to.
     */
    private Calendar selectedDate;
    private ContinuousRecordingFragmentPresenter presenter;
    /**
     * Rows built by the presenter from the timeline. They are of mixed types, and only
     * MobileApiCameraTimelineDay rows count when looking for a day's position.
     */
    private List<Object> timelineRows;
    private List<CameraVO> cameras;
    /**
     * Set to the first camera once cameras load and replaced by onCameraSelected. It stays null
     * when the camera list is empty, which makes playVideoIfAvailable return early.
     */
    private CameraVO selectedCamera;
    private DialogFragment cameraSelectorDialogFragment;
    /**
     * The last playback time requested, in milliseconds, as passed to the player URL.
     */
    private long currentTimestamp;
    private DatePickerDialog datePicker;
    /**
     * Recording intervals for the loaded month, one entry per camera. An empty list stands for a
     * failed fetch.
     */
    private List<MobileApiRecording> mobileApiRecordings;
    /**
     * Keyed by day strings in year-month-day form with dashes, the same form getDateToGet builds
     * to look a day up.
     */
    private HashMap<String, EventCalendarVO> calendarEvents;
    /**
     * Days highlighted in the date picker: every day with calendar events plus every day with a
     * recording interval for any camera.
     */
    private ArrayList<Calendar> eventCalendars;
    /**
     * events holds the whole month, and filteredEvents holds the subset produced by the current
     * sensor filter.
     */
    private List<HubEventVO> events, filteredEvents;
    /**
     * filteredSensors is what the sensor dialog lists. Its index 0 is an "all sensors"
     * placeholder, so dialog positions match list indices.
     */
    private List<SensorVO> sensors, filteredSensors;
    /**
     * onlyEvents is true while the list shows the events adapter instead of the timeline.
     */
    private boolean onlyEvents = false, filteredBySensor = false;
    private SensorViewModel sensorViewModel;
    /**
     * Null when no sensor filter is applied, which is also what choosing index 0 in the dialog
     * produces.
     */
    private SensorVO sensorToFilter;

    /**
     * Keeps selectedDate and the date label in step with the topmost visible row, so the date
     * picker and paging start from the day the user scrolled to.
     */
    private RecyclerView.OnScrollListener mRecyclerViewOnScrollListener = new RecyclerView.OnScrollListener() {

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);

            LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerViewDayClips.getLayoutManager();
            // Returns RecyclerView.NO_POSITION on an empty list, so no holder is found and nothing
            // changes.
            int first = layoutManager.findFirstVisibleItemPosition();
            RecyclerView.ViewHolder holder = recyclerViewDayClips.findViewHolderForLayoutPosition(first);
            if (holder != null) {
                View view = holder.itemView;
                if (view != null) {
                    // Only tagged rows move the date. An untagged top row leaves selectedDate as
                    // it was.
                    if (view.getTag() != null) {
                        String tag = (String)  view.getTag();
                        // The tag is read as day/month/year. One is subtracted from the month
                        // because Calendar months start at zero.
                        String[] split = tag.split("/");
                        selectedDate.set(Calendar.DAY_OF_MONTH, Integer.parseInt(split[0]));
                        selectedDate.set(Calendar.MONTH, Integer.parseInt(split[1]) - 1);
                        selectedDate.set(Calendar.YEAR, Integer.parseInt(split[2]));
                        cameraView.setDateLabel(tag);
                    }
                }
            }
        }
    };

    /**
     * Hides the overlay only until the next disk alert or until the view is created again.
     */
    @OnClick({R.id.buttonCloseOverlay})
    public void clickCloseOverlay() {
        disconnectedDiskOverlay.setVisibility(View.GONE);
    }

    /**
     * Switches between the full timeline and the plain events list. The flag is flipped after the
     * branch, so each branch sees the mode that is being left.
     */
    @OnClick({R.id.buttonEventsFilter})
    public void clickEventsFilter() {
        if (onlyEvents) {
            // Listeners are cleared before a rebuild because onTimeline adds the scroll listener
            // again. Without this, each rebuild would attach another copy.
            recyclerViewDayClips.clearOnScrollListeners();
            presenter.buildTimeline(mobileApiRecordings, events, selectedCamera, sensorToFilter, selectedDate);
            buttonEventsFilter.setText(R.string.filtro_eventos_intervalos);
        } else {
            recyclerViewDayClips.setAdapter(new EventsAdapter(filteredEvents, cameras, sensors, this, getContext()));
            buttonEventsFilter.setText(R.string.filtro_eventos);
        }
        onlyEvents = !onlyEvents;
    }

    /**
     * Lists filteredSensors as single-choice items. Each tap applies the filter at once, and the
     * positive button has no listener, so it only closes the dialog.
     */
    @OnClick({R.id.buttonSensorsFilter})
    public void clickSensorsFilter() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(R.string.filtro_sensores_selecciona);
        builder.setSingleChoiceItems(Utils.getSensorNames(getContext(), filteredSensors), getSensorCheckedItem(), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                // Position 0 is the placeholder entry, so choosing it clears the filter instead of
                // filtering by a sensor.
                filteredBySensor = which != 0;
                sensorToFilter = filteredBySensor ? filteredSensors.get(which) : null;
                filteredEvents = getFilteredEvents();
                // The label takes the chosen entry's alias, including the placeholder's when the
                // filter is cleared.
                buttonSensorsFilter.setText(filteredSensors.get(which).getAlias());
                if (onlyEvents) {
                    recyclerViewDayClips.setAdapter(new RecordsGroupAdapter(EventModel.fromVOCameras(CameraViewModel.fromVO(cameras, getContext()), filteredEvents, getContext()), false, getContext()));
                } else {
                    recyclerViewDayClips.clearOnScrollListeners();
                    // The timeline gets the full event list together with sensorToFilter, and
                    // applies the filter itself from those arguments.
                    presenter.buildTimeline(mobileApiRecordings, events, selectedCamera, sensorToFilter, selectedDate);
                }
            }
        });
        builder.setPositiveButton(R.string.filtro_sensores_aceptar, null);
        builder.setCancelable(false);
        AlertDialog dialog = builder.create();
        dialog.show();
    }

    /**
     * indexOf gives -1 when the stored sensor is no longer in the rebuilt list, and AlertDialog
     * then shows no item checked.
     */
    private int getSensorCheckedItem() {
        if (sensorToFilter == null)
            return 0;
        else
            return filteredSensors.indexOf(sensorToFilter);
    }

    /**
     * Passes the view model as a Parcelable argument so it survives fragment recreation. A null
     * model means no disk overlay handling.
     */
    public static ContinuousRecordingFragment newInstance(SensorViewModel sensorViewModel) {
        ContinuousRecordingFragment fragment = new ContinuousRecordingFragment();
        Bundle args = new Bundle();
        args.putParcelable("SENSOR_VIEW_MODEL", sensorViewModel);

        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            sensorViewModel = getArguments().getParcelable("SENSOR_VIEW_MODEL");
        }

        // Registered here and unregistered in onDestroy, so MQTT events arrive for the whole
        // fragment lifetime.
        EventBus.getDefault().register(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_continuous_recording, container, false);
        // Binding must come first because every following step touches bound views.
        ButterKnife.bind(this, view);

        if (_listener != null)
            _listener.showFloatingButton(false);

        showDisconnectedDiskOverlayIfNeeded();

        // selectedDate must exist before getCameras, because the chain that follows calls getFrom
        // and getTo, which read it.
        selectedDate = Calendar.getInstance();
        cameraView.setDateLabel(formatDate(selectedDate));

        presenter = new ContinuousRecordingFragmentPresenter(getContext(), this);

        // The filter buttons stay hidden until showDayClips runs, so they cannot be used before
        // events and sensors have loaded.
        buttonEventsFilter.setVisibility(View.INVISIBLE);
        buttonSensorsFilter.setVisibility(View.INVISIBLE);

        showProgressDialog(getString(R.string.get_cameras));
        presenter.getCameras();

        return view;
    }

    /**
     * Sets the initial overlay state from the sensor's stored measures. Only the exact value
     * "True" hides the overlay, and if the measure is missing the layout's default visibility
     * stays.
     */
    public void showDisconnectedDiskOverlayIfNeeded() {
        if (sensorViewModel == null)
            return;

        List<MeasureInfoVO> measures = sensorViewModel.getSensorVO().getMeasures();
        for (MeasureInfoVO measureInfoVO : measures) {
            if (measureInfoVO.getName().equals("ExternalDiskEquipmentAlert.ExternalDiskEquipmentAlert")) {
                disconnectedDiskOverlay.setVisibility("True".equals(measureInfoVO.getValue()) ? View.GONE : View.VISIBLE);
                break;
            }
        }
    }

    /**
     * Gives the first day of selectedDate's month at 00:00 local time. Seconds and milliseconds
     * are not reset, so they carry over from the current time.
     */
    private long getFrom() {
        // Fecha inicial del mes
        Calendar from = Calendar.getInstance();
        from.set(Calendar.HOUR_OF_DAY, 0);
        from.set(Calendar.MINUTE, 0);
        from.set(Calendar.DATE, 1);
        from.set(Calendar.MONTH, selectedDate.get(Calendar.MONTH));
        from.set(Calendar.YEAR, selectedDate.get(Calendar.YEAR));
        return from.getTimeInMillis();
    }

    private long getTo() {
        // Fecha final del mes
        Calendar to = Calendar.getInstance();
        to.set(Calendar.HOUR_OF_DAY, 23);
        to.set(Calendar.MINUTE, 59);
        // getActualMaximum uses selectedDate's own month and year, so it gives 30 for April and 28
        // or 29 for February depending on the year.
        to.set(Calendar.DATE, selectedDate.getActualMaximum(Calendar.DAY_OF_MONTH));
        to.set(Calendar.MONTH, selectedDate.get(Calendar.MONTH));
        to.set(Calendar.YEAR, selectedDate.get(Calendar.YEAR));
        return to.getTimeInMillis();
    }

    /**
     * The loading overlay doubles as the progress indicator. Each step of the chain replaces its
     * message.
     */
    private void showProgressDialog(String message) {
        textViewLoadingOverlay.setText(message);
        loadingOverlay.setVisibility(View.VISIBLE);
    }

    private void hideProgressDialog() {
        loadingOverlay.setVisibility(View.GONE);
    }

    /**
     * Clears the scroll listeners before the rebuild so that onTimeline leaves exactly one
     * attached. The rows arrive later through onTimeline.
     */
    private void showDayClips() {
        buttonEventsFilter.setVisibility(View.VISIBLE);
        buttonSensorsFilter.setVisibility(View.VISIBLE);
        recyclerViewDayClips.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        recyclerViewDayClips.clearOnScrollListeners();
        presenter.buildTimeline(mobileApiRecordings, events, selectedCamera, sensorToFilter, selectedDate);
    }

    /**
     * Linear scan for the first day row whose day matches. It returns 0 when none matches, so the
     * list then starts at the top.
     */
    private int getPositionToScrollWithDay(int day) {
        for (Object object : timelineRows) {
            if (!(object instanceof MobileApiCameraTimelineDay))
                continue;

            MobileApiCameraTimelineDay timelineDay = (MobileApiCameraTimelineDay) object;
            if (timelineDay.getDay() == day) {
                return timelineRows.indexOf(timelineDay);
            }
        }
        return 0;
    }

    private String formatDate(Calendar calendar) {
        // Uses the device default locale, with the same day/month/year order that the scroll
        // listener splits from row tags.
        return new SimpleDateFormat("dd/MM/yyyy").format(calendar.getTime());
    }

    /**
     * Hides the playing time and stores the URL in default SharedPreferences. The "video_url"
     * extra carries the preference key, not the URL. A null or empty URL does nothing.
     */
    @Override
    public void goToFullScreen(String url, long currentPosition) {
        if (url != null && !url.isEmpty()) {
            cameraView.hidePlayingTime();
            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getContext());
            SharedPreferences.Editor editor = prefs.edit();
            editor.putString("CONTINUOUS_RECORDING_URL", url);
            editor.apply();

            Intent intent = new Intent(mContext, FullscreenVideoActivity.class);
            intent.putExtra("video_url", "CONTINUOUS_RECORDING_URL");
            intent.putExtra("CURRENT_TIMESTAMP", currentPosition);
            mContext.startActivity(intent);
        }
    }

    @Override
    public void showCameraSelector() {
        // Removes any earlier selector in the same transaction so only one stays open, and adds it
        // to the back stack so Back dismisses it.
        FragmentTransaction ft = getFragmentManager().beginTransaction();
        Fragment prev = getFragmentManager().findFragmentByTag("camera_selector_dialog");
        if (prev != null) {
            ft.remove(prev);
        }

        ft.addToBackStack(null);

        // Create and show the dialog.
        cameraSelectorDialogFragment = ContinuousRecordingCameraSelectorDialogFragment.newInstance(cameras, mobileApiRecordings, selectedDate);
        // Request codes tell the target dialogs apart: 0 here, 1 for go-to-time and 2 for the
        // event selector.
        cameraSelectorDialogFragment.setTargetFragment(this, 0);
        cameraSelectorDialogFragment.show(ft, "camera_selector_dialog");
    }

    @Override
    public void showDateSelector() {
        datePicker = DatePickerDialog.newInstance(this, selectedDate);
        datePicker.setTitle("");
        datePicker.setOkText(R.string.aceptar);
        datePicker.setCancelText(R.string.cancelar);
        // Caps the picker at today so future days cannot be chosen. Highlighting is skipped until
        // the first calendar-events load has filled eventCalendars.
        datePicker.setMaxDate(Calendar.getInstance());
        if (eventCalendars != null)
            datePicker.setHighlightedDays(eventCalendars.toArray(new Calendar[eventCalendars.size()]));
        datePicker.vibrate(false);
        // The relay refreshes the header on each date change, and the call after show fills it for
        // the initial day.
        OnDateChangedRelay.register(datePicker, this::onDateChanged);
        datePicker.show(getFragmentManager(), "EventsPerDayDatePickerDialog");
        showTitleCalendar(datePicker);
    }

    @Override
    public void showGoToTimeDialog() {
        FragmentTransaction ft = getFragmentManager().beginTransaction();
        Fragment prev = getFragmentManager().findFragmentByTag("go_to_time_dialog");
        if (prev != null) {
            ft.remove(prev);
        }

        ft.addToBackStack(null);

        // Create and show the dialog.
        ContinuousRecordingGoToTimeDialogFragment continuousRecordingCameraSelectorDialogFragment = ContinuousRecordingGoToTimeDialogFragment.newInstance(selectedDate.getTimeInMillis());
        continuousRecordingCameraSelectorDialogFragment.setTargetFragment(this, 1);
        continuousRecordingCameraSelectorDialogFragment.show(ft, "go_to_time_dialog");
    }

    /**
     * cameraId is used as an index into cameras, not as an id. The player position is read before
     * switching so the new camera tries to play the same moment, and the view goes back to
     * timeline mode.
     */
    @Override
    public void onCameraSelected(int cameraId) {
        currentTimestamp = cameraView.getCurrentPosition();
        selectedCamera = cameras.get(cameraId);
        playVideoIfAvailable(currentTimestamp);
        onlyEvents = false;
        buttonEventsFilter.setText(R.string.filtro_eventos_intervalos);
        showDayClips();
    }

    @Override
    public void onDayClipSelected(int day, int hour, int minute) {
        // getTimestamp places the day, hour and minute inside selectedDate's month and year.
        playVideoIfAvailable(getTimestamp(day, hour, minute));
    }

    @Override
    public void onRecordSelected(RecordModel.RecordData recordData, long recordDate) {
        playRecord(recordData, recordDate);
    }

    @Override
    public void onEventSelected(HubEventVO hubEventVO) {
        playVideoIfAvailable(hubEventVO.getDate());
    }

    /**
     * Opens a dialog listing the grouped events, with the same single-instance and back-stack
     * handling as the other dialogs.
     */
    @Override
    public void onEventsGroupSelected(List<HubEventVO> eventList) {
        FragmentTransaction ft = getFragmentManager().beginTransaction();
        Fragment prev = getFragmentManager().findFragmentByTag("event_selector_dialog");
        if (prev != null) {
            ft.remove(prev);
        }

        ft.addToBackStack(null);

        ContinuousRecordingEventSelectorDialog continuousRecordingEventSelectorDialog = ContinuousRecordingEventSelectorDialog.newInstance(eventList, cameras, sensors);
        continuousRecordingEventSelectorDialog.setTargetFragment(this, 2);
        continuousRecordingEventSelectorDialog.show(ft, "event_selector_dialog");
    }

    @Override
    public void onGoToNextMonth() {
        // Calendar.add rolls the year over and clamps the day: the 31st plus one month gives the
        // last day of a shorter month. Only intervals and later steps are refetched, and the
        // cameras are kept.
        selectedDate.add(Calendar.MONTH, 1);
        showProgressDialog(getString(R.string.get_monthly_intervals));
        presenter.getIntervals(getFrom(), getTo());
        cameraView.setDateLabel(formatDate(selectedDate));
    }

    @Override
    public void onGoToPreviousMonth() {
        selectedDate.add(Calendar.MONTH, -1);
        showProgressDialog(getString(R.string.get_monthly_intervals));
        presenter.getIntervals(getFrom(), getTo());
        cameraView.setDateLabel(formatDate(selectedDate));
    }

    @Override
    public void onDateSet(DatePickerDialog view, int year, int monthOfYear,
                          int dayOfMonth) {
        // Compared before the set calls overwrite the fields. monthOfYear is zero-based like
        // Calendar.MONTH, so the two compare directly.
        boolean loadMonth = false;
        if (selectedDate.get(Calendar.YEAR) != year || selectedDate.get(Calendar.MONTH) != monthOfYear)
            loadMonth = true;
        selectedDate.set(Calendar.YEAR, year);
        selectedDate.set(Calendar.MONTH, monthOfYear);
        selectedDate.set(Calendar.DAY_OF_MONTH, dayOfMonth);
        onlyEvents = false;
        buttonEventsFilter.setText(R.string.filtro_eventos_intervalos);
        // A new month needs fresh data through the load chain. A different day in the same month
        // only rebuilds the timeline from the cached lists.
        if (loadMonth) {
            showProgressDialog(getString(R.string.get_monthly_intervals));
            presenter.getIntervals(getFrom(), getTo());
        } else {
            showDayClips();
        }
        cameraView.setDateLabel(formatDate(selectedDate));
    }

    public void onDateChanged() {
        showTitleCalendar(datePicker);
    }

    @Override
    public void onGetCamerasSuccess(List<CameraVO> cameras) {
        // Presenter callbacks can arrive after the fragment has been detached. Each callback
        // returns early then, so getString and view access are never reached.
        if (!isAdded())
            return;

        this.cameras = cameras;
        // With no cameras, selectedCamera stays null and the camera view gets no data, but the
        // load chain still goes on.
        if (!cameras.isEmpty()) {
            selectedCamera = cameras.get(0);
            cameraView.addCameraData(new CamerasGroup(CameraViewModel.fromVO(this.cameras, getContext())), this);
        }
        showProgressDialog(getString(R.string.get_monthly_intervals));
        presenter.getIntervals(getFrom(), getTo());
    }

    @Override
    public void onGetCamerasError(String error) {
        if (!isAdded())
            return;

        // The error is logged and treated as an empty result, so the chain still reaches the
        // sensors step and clears the loading overlay.
        Log.d("onGetCamerasError", error);
        this.onGetCamerasSuccess(new ArrayList<CameraVO>());
    }

    /**
     * Must run after onGetIntervalsSuccess because it reads mobileApiRecordings. It builds the
     * highlighted days from the event keys and recording days.
     */
    @Override
    public void onGetCalendarEventsSuccess(HashMap<String, EventCalendarVO> events) {
        if (!isAdded())
            return;

        calendarEvents = events;
        eventCalendars = new ArrayList<>();
        eventCalendars.clear();
        for (String day : calendarEvents.keySet()) {
            String[] split = day.split("-");
            // Keys are split on dashes into year, month and day. One is subtracted from the month
            // because GregorianCalendar months are zero-based.
            Calendar calendar = new GregorianCalendar(Integer.parseInt(split[0]), Integer.parseInt(split[1]) - 1, Integer.parseInt(split[2]));
            eventCalendars.add(calendar);
        }
        for (MobileApiRecording recording : mobileApiRecordings) {
            List<MobileApiDailyInterval> dailyIntervals = recording.getDailyIntervals();
            for (MobileApiDailyInterval dailyInterval : dailyIntervals) {
                String[] split = dailyInterval.getDay().split("-");
                Calendar calendar = new GregorianCalendar(Integer.parseInt(split[0]), Integer.parseInt(split[1]) - 1, Integer.parseInt(split[2]));
                // Both calendars are built the same way at midnight, so Calendar.equals matches
                // them and a day with both events and recordings is added once.
                if (!eventCalendars.contains(calendar)) {
                    eventCalendars.add(calendar);
                }
            }
        }
        showProgressDialog(getString(R.string.get_events));
        presenter.getEvents(getFrom(), getTo());
    }

    @Override
    public void onGetCalendarEventsError(String error) {
        if (!isAdded())
            return;

        Log.d("onGetCalendarEvError", error);
        this.onGetCalendarEventsSuccess(new HashMap<String, EventCalendarVO>());
    }

    @Override
    public void onGetIntervalsSuccess(List<MobileApiRecording> mobileApiRecordings) {
        if (!isAdded())
            return;

        // The next steps read this list: calendar-event highlighting, the camera selector,
        // availability checks and timeline builds.
        this.mobileApiRecordings = mobileApiRecordings;
        showProgressDialog(getString(R.string.get_calendar_events));
        presenter.getCalendarEvents(getFrom(), getTo());
    }

    @Override
    public void onGetIntervalsError(String error) {
        if (!isAdded())
            return;

        Log.d("onGetIntervalsError", error);
        this.onGetIntervalsSuccess(new ArrayList<MobileApiRecording>());
    }

    @Override
    public void onGetEventsSuccess(List<HubEventVO> events) {
        if (!isAdded())
            return;

        // Copied into a new list, then filtered again with the current sensor filter, which is
        // kept across month changes.
        this.events = new ArrayList<>();
        this.events.addAll(events);
        filteredEvents = getFilteredEvents();
        showProgressDialog(getString(R.string.get_sensors));
        presenter.getSensors();
    }

    @Override
    public void onGetEventsError(String error) {
        if (!isAdded())
            return;

        Log.d("onGetEventsError", error);
        this.onGetEventsSuccess(new ArrayList<HubEventVO>());
    }

    @Override
    public void onGetSensorsSuccess(List<SensorVO> sensorVOS) {
        if (!isAdded())
            return;

        // Hidden before showDayClips, which may show it again through onStartBuildingTimeline
        // while the timeline is built.
        hideProgressDialog();
        this.sensors = sensorVOS;
        // Must come after events, cameras and sensors are stored, because getFilteredSensors reads
        // all three.
        filteredSensors = getFilteredSensors();
        showDayClips();
    }

    @Override
    public void onGetSensorsError(String error) {
        if (!isAdded())
            return;

        Log.d("onGetSensorsError", error);
        this.onGetSensorsSuccess(new ArrayList<SensorVO>());
    }

    @Override
    public void onStartBuildingTimeline() {
        if (!isAdded())
            return;

        showProgressDialog(getString(R.string.building_timeline));
    }

    @Override
    public void onFinishBuildingTimeline() {
        if (!isAdded())
            return;

        hideProgressDialog();
    }

    /**
     * The day label is appended after a space to the localized progress text.
     */
    @Override
    public void onBuildingTimeline(String day) {
        if (!isAdded())
            return;

        showProgressDialog(getString(R.string.building_timeline_day).concat(" ").concat(day));
    }

    @Override
    public void onTimeline(MobileApiCameraTimeline cameraTimeline) {
        if (!isAdded())
            return;

        // Replaces the adapter with the new rows, scrolls to selectedDate's day, and only then
        // adds the scroll listener that showDayClips cleared.
        timelineRows = presenter.createRowsFromTimeline(cameraTimeline);
        recyclerViewDayClips.setAdapter(new ContinuousRecordingDayClipsAdapter(sensors, timelineRows, selectedDate, this, getContext()));
        recyclerViewDayClips.scrollToPosition(getPositionToScrollWithDay(selectedDate.get(Calendar.DAY_OF_MONTH)));
        recyclerViewDayClips.addOnScrollListener(mRecyclerViewOnScrollListener);
    }

    @Override
    public void onGoToTimestamp(long timestamp) {
        playVideoIfAvailable(timestamp);
    }

    /**
     * Returns a new list each time, so later filtering never changes events. Events whose sensor
     * id differs from the filter's are dropped, which can leave an empty list.
     */
    private List<HubEventVO> getFilteredEvents() {
        List<HubEventVO> filteredList = new ArrayList<>();
        if (filteredBySensor && sensorToFilter != null) {
            for (HubEventVO event : events) {
                if (event.getSensor().equals(sensorToFilter.getId())) {
                    filteredList.add(event);
                }
            }
        } else {
            filteredList.addAll(events);
        }
        return filteredList;
    }

    /**
     * Builds the dialog choices: the placeholder with id "0" first, then each distinct sensor or
     * camera that raised an event, in first-seen order. For events from S1, C1, S1 the result is
     * placeholder, S1, C1.
     */
    private List<SensorVO> getFilteredSensors() {
        List<SensorVO> filteredSensorList = new ArrayList<>();
        filteredSensorList.add(new SensorVO("0", getString(R.string.filtro_sensores)));
        for (HubEventVO event : events) {
            SensorVO sensorEvent = getSensor(event.getSensor());
            // Ids that match no sensor are tried as cameras. Ids that match neither are left out
            // of the list.
            if (sensorEvent == null)
                sensorEvent = getCameraAsSensor(event.getSensor());
            if (sensorEvent != null) {
                boolean isFiltered = false;
                for (SensorVO sensor : filteredSensorList) {
                    if (sensor.getId().equals(sensorEvent.getId())) {
                        isFiltered = true;
                        break;
                    }
                }
                if (!isFiltered)
                    filteredSensorList.add(sensorEvent);
            }
        }
        return filteredSensorList;
    }

    /**
     * Wraps a camera as a SensorVO with its id and name, so events raised by cameras also get a
     * filter entry.
     */
    private SensorVO getCameraAsSensor(String cameraId) {
        for (CameraVO camera : cameras) {
            if (camera.getId().equals(cameraId)) {
                return new SensorVO(camera.getId(), camera.getName());
            }
        }
        return null;
    }

    private SensorVO getSensor(String sensorId) {
        for (SensorVO sensor : sensors) {
            if (sensor.getId().equals(sensorId)) {
                return sensor;
            }
        }
        return null;
    }

    /**
     * Waits 100 ms on a Timer thread so the dialog has time to create its view, cancels the timer
     * so its thread ends, and then updates the header on the UI thread.
     */
    private void showTitleCalendar(final DatePickerDialog datePicker) {
        final Timer timerObj = new Timer();
        timerObj.schedule(new TimerTask() {
            public void run() {
                timerObj.cancel();
                final FragmentActivity activity = getActivity();
                if (activity == null)
                    return;
                activity.runOnUiThread(new Runnable() {
                    public void run() {
                        // Skips the update when the fragment is detached or the dialog has no
                        // view, for example after it was dismissed during the delay.
                        if (!isAdded() || datePicker.getView() == null)
                            return;
                        String dateToGet = getDateToGet(datePicker);
                        EventCalendarVO date = null;
                        if (calendarEvents != null)
                            date = calendarEvents.get(dateToGet);
                        int intervalsForDay = getIntervalsForDay(dateToGet);
                        TextView textTitle = (TextView) datePicker.getView().findViewById(R.id.mdtp_date_picker_header);
                        if (textTitle == null)
                            return;
                        textTitle.setVisibility(View.VISIBLE);
                        if (date != null) {
                            textTitle.setText(formatEventsString(date));
                        } else {
                            textTitle.setText("0 ".concat(getString(R.string.eventos)));
                        }
                        // The header ends up as the events line followed by a new line with the
                        // interval count.
                        textTitle.setText(textTitle.getText().toString().concat(getIntervalsString(intervalsForDay)));
                    }
                });
            }
        }, 100);
    }

    /**
     * getMonth is zero-based, so one is added. Month and day are zero-padded and the year is not,
     * which gives the same form as the calendar-event keys and daily-interval days.
     */
    private String getDateToGet(DatePickerDialog datePicker) {
        int year = datePicker.getSelectedDay().getYear();
        int month = datePicker.getSelectedDay().getMonth() + 1;
        int day = datePicker.getSelectedDay().getDay();
        return year + "-" + String.format(Locale.US, "%02d", month) + "-" + String.format(Locale.US, "%02d", day);
    }

    /**
     * Counts the selected camera's daily-interval entries whose day matches, not the intervals
     * inside them. It returns 0 while recordings have not loaded.
     */
    private int getIntervalsForDay(String date) {
        int count = 0;
        if (mobileApiRecordings == null)
            return count;
        for (MobileApiRecording mobileApiRecording : mobileApiRecordings) {
            if (mobileApiRecording.getCameraId().equals(selectedCamera.getId())) {
                for (MobileApiDailyInterval dailyInterval : mobileApiRecording.getDailyIntervals()) {
                    if (dailyInterval.getDay().equals(date))
                        count++;
                }
            }
        }
        return count;
    }

    private String getIntervalsString(int intervals) {
        // The singular string is used only when the count is exactly 1. The leading new line puts
        // the count on its own header line.
        return "\n " + intervals + " " + getString(intervals == 1 ? R.string.interval : R.string.intervals);
    }

    private String formatEventsString(EventCalendarVO date) {
        // Zero or one event uses the singular string. The recording count is appended only when it
        // is positive.
        String text = getString(date.getEvents() > 1 ? R.string.eventos : R.string.evento);
        String result = date.getEvents() + " " + text;
        if (date.getEventsWithRecording() > 0)
            result += " (" + date.getEventsWithRecording() + " " + getString(R.string.con_grabacion) + ")";
        return result;
    }

    /**
     * Month and year come from selectedDate. Seconds and milliseconds carry over from the current
     * time.
     */
    private long getTimestamp(int day, int hour, int minute) {
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.DATE, day);
        calendar.set(Calendar.MONTH, selectedDate.get(Calendar.MONTH));
        calendar.set(Calendar.YEAR, selectedDate.get(Calendar.YEAR));
        calendar.set(Calendar.HOUR_OF_DAY, hour);
        calendar.set(Calendar.MINUTE, minute);
        return calendar.getTimeInMillis();
    }

    /**
     * The day searched is the one the timestamp falls on. Interval bounds are inclusive and are
     * compared to the timestamp in the same unit.
     */
    private boolean isVideoAvailable(long timestamp) {
        // The break leaves only the innermost loop. The other loops keep going, but result stays
        // true once set.
        boolean result = false;
        String day = getDayToFind(timestamp);
        for (MobileApiRecording mobileApiRecording : mobileApiRecordings) {
            if (mobileApiRecording.getCameraId().equals(selectedCamera.getId())) {
                for (MobileApiDailyInterval dailyInterval : mobileApiRecording.getDailyIntervals()) {
                    if (dailyInterval.getDay().equals(day)) {
                        for (MobileApiRecordingInterval interval : dailyInterval.getIntervals()) {
                            long from = interval.getStart();
                            long to = interval.getEnd();
                            if (from <= timestamp && timestamp <= to) {
                                result = true;
                                break;
                            }
                        }
                    }
                }
            }
        }
        return result;
    }

    /**
     * Uses the device time zone, so a timestamp near midnight maps to the local day, in the same
     * padded form as getDateToGet.
     */
    private String getDayToFind(long timestamp) {
        Calendar date = Calendar.getInstance();
        date.setTimeInMillis(timestamp);
        int year = date.get(Calendar.YEAR);
        int month = date.get(Calendar.MONTH) + 1;
        int day = date.get(Calendar.DAY_OF_MONTH);
        return String.format(Locale.US, "%d-%02d-%02d", year, month, day);
    }

    /**
     * The timestamp is stored even when no camera is selected, so onCameraSelected can try it
     * later.
     */
    private void playVideoIfAvailable(long timestamp) {
        currentTimestamp = timestamp;
        if (selectedCamera == null)
            return;
        if (isVideoAvailable(timestamp)) {
            cameraView.stopPlaying();
            cameraView.startCamera(cameras.indexOf(selectedCamera));

            // Adds the start time and a random session id as query parameters, so each request is
            // a distinct playback session.
            String finalUrl = selectedCamera.getUrlCvr().concat("?pastLiveStart=" + timestamp + "&sessionId=" + UUID.randomUUID().toString());
            Log.d(getClass().getSimpleName(), finalUrl);
            cameraView.playUrl(finalUrl);
        } else if (timestamp > 0) {
            Toast.makeText(getContext(), getString(R.string.momento_sin_video, selectedCamera.getName()), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onEventWithRecordSelected(RecordModel.RecordData recordData, long recordDate) {
        playRecord(recordData, recordDate);
    }

    @Override
    public void onEventWithoutRecordSelected(long eventDate) {
        playVideoIfAvailable(eventDate);
    }

    /**
     * Plays the record's own URL on the selected camera's view, without checking the
     * continuous-recording intervals.
     */
    private void playRecord(RecordModel.RecordData recordData, long recordDate) {
        String url = recordData.getUrl();
        if (url != null && !url.isEmpty()) {
            cameraView.startCamera(cameras.indexOf(selectedCamera));
            cameraView.playUrl(url);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(BundleMQTT bundleMQTT) {
        if (bundleMQTT.getTopic().contains("measure")) {
            // The payload bytes are decoded with the platform default charset before Gson parses
            // them.
            MqttVO mqttVO = new Gson().fromJson(new String(bundleMQTT.getMmessage().getPayload()), MqttVO.class);

            if (sensorViewModel != null && mqttVO.getMeasure().getSensorId().equals(sensorViewModel.getId())) {
                MqttMeasureVO mqttMeasureVO = mqttVO.getMeasure();
                List<MqttValuesMeasuresVO> valuesMeasures = mqttMeasureVO.getValues();
                // Only the first value of the measure is read.
                MqttValuesMeasuresVO mqttValuesMeasuresVO = valuesMeasures.get(0);

                if (mqttMeasureVO.getType().equals("ExternalDiskEquipmentAlert")) {
                    // parseBoolean is true only for "true" in any letter case. Any other value
                    // shows the overlay.
                    boolean isGoodValue = Boolean.parseBoolean(mqttValuesMeasuresVO.getValue());

                    disconnectedDiskOverlay.setVisibility(isGoodValue ? View.GONE : View.VISIBLE);
                }
            }
        }
    }

    @Override
    public void onDestroy() {
        // Unregisters before super.onDestroy, pairing with the registration in onCreate.
        EventBus.getDefault().unregister(this);

        super.onDestroy();
    }
}
