/*
 * Shows a dialog listing cameras for one day and reports the chosen camera position to the
 * fragment that opened it. newInstance copies the cameras and recordings into an argument bundle,
 * along with the day formatted as yyyy-MM-dd. onCreateDialog reads them back and hands them to
 * ContinuousRecordingCameraSelectorAdapter, which calls onCameraSelected on this dialog. That
 * method forwards the position to the target fragment and closes the dialog, so the caller must
 * set a target fragment that implements ContinuousRecordingCameraSelectorDialogListener.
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

import com.melrotra.apps.tresollos.sdk.api.model.MobileApiRecording;
import com.lanvato.apps.hogar.R;
import com.lanvato.apps.hogar.domain.model.CameraVO;
import com.lanvato.apps.hogar.presentation.adapter.ContinuousRecordingCameraSelectorAdapter;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

public class ContinuousRecordingCameraSelectorDialogFragment extends DialogFragment implements ContinuousRecordingCameraSelectorAdapter.ContinuousRecordingCameraSelectorAdapterListener {

    @BindView(R.id.recyclerViewCameras)
    RecyclerView rvCameras;

    /*
     * LIFECYCLE METHODS
     * */
    public static ContinuousRecordingCameraSelectorDialogFragment newInstance(List<CameraVO> cameras, List<MobileApiRecording> recordings, Calendar day) {

        ContinuousRecordingCameraSelectorDialogFragment instance = new ContinuousRecordingCameraSelectorDialogFragment();

        Bundle args = new Bundle();
        // A null recordings list counts as zero, so the bundle always holds a list under
        // RECORDINGS.
        int numRecordings = recordings != null ? recordings.size() : 0;
        ArrayList<MobileApiRecording> recordingsList = new ArrayList<>(numRecordings);

        if (numRecordings > 0) {
            recordingsList.addAll(recordings);
        }

        // Bundle arguments take an ArrayList, hence the copies.
        ArrayList<CameraVO> camerasList = new ArrayList<>(cameras.size());
        camerasList.addAll(cameras);

        args.putParcelableArrayList("CAMERAS", camerasList);
        args.putParcelableArrayList("RECORDINGS", recordingsList);

        // Only the date part is kept: a Calendar set to the afternoon of some day becomes that
        // day's yyyy-MM-dd string, and the time of day is lost.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        String dayString = sdf.format(day.getTime());
        args.putString("DAY", dayString);

        instance.setArguments(args);
        return instance;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // build dialog
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());

        // get content view
        View fragmentView = LayoutInflater.from(getContext()).inflate(R.layout.dialog_fragment_continuous_recording_camera_selector, null);
        builder.setView(fragmentView);

        // bind ui elements
        ButterKnife.bind(this, fragmentView);

        // fetch data
        ArrayList<CameraVO> cameras = getArguments().getParcelableArrayList("CAMERAS");
        ArrayList<MobileApiRecording> recordings = getArguments().getParcelableArrayList("RECORDINGS");
        String day = getArguments().getString("DAY");


        // setup camera list
        rvCameras.setLayoutManager(new LinearLayoutManager(getContext()));
        ContinuousRecordingCameraSelectorAdapter adapter = new ContinuousRecordingCameraSelectorAdapter(getContext(), this, cameras, recordings, day);
        rvCameras.setAdapter(adapter);

        // finalize dialog and return it
        return builder.create();
    }

    @Override
    public void onCameraSelected(int cameraPosition) {
        // send camera position back to fragment
        ContinuousRecordingCameraSelectorDialogListener listener = (ContinuousRecordingCameraSelectorDialogListener) getTargetFragment();
        listener.onCameraSelected(cameraPosition);

        // dismiss the dialog
        dismiss();
    }


    /*
     *
     * LISTENERS
     *
     * */
    public interface ContinuousRecordingCameraSelectorDialogListener {
        /**
         * Receives the camera's index exactly as reported by the adapter.
         */
        void onCameraSelected(int cameraPosition);
    }
}
