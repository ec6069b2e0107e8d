/*
 * Shows a closable dialog listing hub events with their cameras and sensors, and reports the
 * user's choice to the fragment that opened it. newInstance copies the three lists into the
 * argument bundle. onCreateDialog reads them back and gives them to an EventsAdapter, which calls
 * back either onRecordSelected or onEventWithoutRecordSelected. Both callbacks forward to the
 * target fragment through ContinuousRecordingEventSelectorDialogListener and then dismiss, so the
 * caller must set a target fragment implementing that interface. The close button dismisses
 * without reporting anything.
 */
package com.lanvato.apps.hogar.presentation.view;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lanvato.apps.hogar.R;
import com.lanvato.apps.hogar.domain.model.CameraVO;
import com.lanvato.apps.hogar.domain.model.HubEventVO;
import com.lanvato.apps.hogar.domain.model.SensorVO;
import com.lanvato.apps.hogar.presentation.adapter.EventRecordsAdapter;
import com.lanvato.apps.hogar.presentation.adapter.EventsAdapter;
import com.lanvato.apps.hogar.presentation.viewmodel.RecordModel;

import java.util.ArrayList;
import java.util.List;

public class ContinuousRecordingEventSelectorDialog extends DialogFragment implements EventRecordsAdapter.EventRecordsAdapterListener {

    @BindView(R.id.recyclerViewEvents)
    RecyclerView recyclerViewEvents;

    /*
     * LIFECYCLE METHODS
     * */
    @OnClick(R.id.imageButtonCloseDialog)
    public void clickCloseDialog() { dismiss(); }

    /**
     * All three lists must be non-null; each is copied into an ArrayList because the bundle
     * requires one.
     */
    public static ContinuousRecordingEventSelectorDialog newInstance(List<HubEventVO> events, List<CameraVO> cameras, List<SensorVO> sensors) {

        ContinuousRecordingEventSelectorDialog instance = new ContinuousRecordingEventSelectorDialog();

        Bundle args = new Bundle();
        ArrayList<HubEventVO> eventsList = new ArrayList<>(events.size());
        eventsList.addAll(events);


        ArrayList<CameraVO> camerasList = new ArrayList<>(cameras.size());
        camerasList.addAll(cameras);

        ArrayList<SensorVO> sensorsList = new ArrayList<>(sensors.size());
        sensorsList.addAll(sensors);

        // EVENTS, CAMERAS and SENSORS are read back in onCreateDialog, so the keys must stay in
        // step.
        args.putParcelableArrayList("EVENTS", eventsList);
        args.putParcelableArrayList("CAMERAS", camerasList);
        args.putParcelableArrayList("SENSORS", sensorsList);

        instance.setArguments(args);

        return instance;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // build dialog
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());

        // get content view
        View fragmentView = LayoutInflater.from(getContext()).inflate(R.layout.dialog_fragment_continuous_recording_event_selector, null);
        builder.setView(fragmentView);

        // bind ui elements
        ButterKnife.bind(this, fragmentView);

        // fetch data
        ArrayList<HubEventVO> events = getArguments().getParcelableArrayList("EVENTS");
        ArrayList<CameraVO> cameras = getArguments().getParcelableArrayList("CAMERAS");
        ArrayList<SensorVO> sensors = getArguments().getParcelableArrayList("SENSORS");


        // setup event list
        recyclerViewEvents.setLayoutManager(new LinearLayoutManager(getContext()));
        // The adapter receives this dialog as its listener, which is how selections reach
        // onRecordSelected and onEventWithoutRecordSelected.
        EventsAdapter adapter = new EventsAdapter(events, cameras, sensors, this, getContext());
        recyclerViewEvents.setAdapter(adapter);

        // finalize dialog and return it
        return builder.create();
    }

    @Override
    public void onRecordSelected(RecordModel.RecordData record, long eventId) {

        // send selected record and event back to fragment
        ContinuousRecordingEventSelectorDialogListener listener = (ContinuousRecordingEventSelectorDialogListener) getTargetFragment();
        listener.onEventWithRecordSelected(record, eventId);

        // dismiss the dialog
        dismiss();
    }

    @Override
    public void onEventWithoutRecordSelected(long eventID) {
        // send selected event back to fragment
        ContinuousRecordingEventSelectorDialogListener listener = (ContinuousRecordingEventSelectorDialogListener) getTargetFragment();
        listener.onEventWithoutRecordSelected(eventID);

        // dismiss the dialog
        dismiss();
    }


    /*
     *
     * LISTENERS
     *
     * */
    public interface ContinuousRecordingEventSelectorDialogListener {
        void onEventWithRecordSelected(RecordModel.RecordData record, long eventID);
        void onEventWithoutRecordSelected(long eventID);
    }
}
