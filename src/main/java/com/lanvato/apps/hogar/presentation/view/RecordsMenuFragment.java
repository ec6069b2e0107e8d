/*
 * Menu screen that leads either to continuous recording or to event recordings. newInstance stores
 * a SensorViewModel under "SENSOR_VIEW_MODEL" and onCreate reads it back. The two click handlers
 * push the next fragment through Controller, and the view sets the records title and hides the
 * floating button.
 */
package com.lanvato.apps.hogar.presentation.view;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lanvato.apps.hogar.R;
import com.lanvato.apps.hogar.controller.Controller;
import com.lanvato.apps.hogar.presentation.viewmodel.SensorViewModel;

public class RecordsMenuFragment extends BaseFragment {

    /**
     * Passed on unchanged to ContinuousRecordingFragment. It is null if the fragment was created
     * without arguments.
     */
    private SensorViewModel sensorViewModel;

    @OnClick(R.id.btnRecordsContinuous)
    public void onClickGrabacionContinua(){
        // Pushed under the tag "continuous_recording".
        Controller.getInstance().pushFragment(ContinuousRecordingFragment.newInstance(sensorViewModel), "continuous_recording");
    }

    @OnClick(R.id.btnRecordsEvents)
    public void onClickGrabacionesEvento(){
        // Pushed as a new RecordsFragment under the tag "records".
        Controller.getInstance().pushFragment(new RecordsFragment(), "records");
    }

    public static RecordsMenuFragment newInstance(SensorViewModel sensorViewModel) {
        RecordsMenuFragment fragment = new RecordsMenuFragment();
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
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setTitleToolbar(getString(R.string.records));
        View view = inflater.inflate(R.layout.fragment_records_menu, container, false);
        // Binding wires the two @OnClick handlers to their buttons.
        ButterKnife.bind(this, view);
        if (_listener != null) {
            _listener.showFloatingButton(false);
        }
        return view;
    }
}
