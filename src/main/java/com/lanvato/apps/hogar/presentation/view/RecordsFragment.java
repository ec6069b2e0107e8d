/*
 * Shows the list of records for one sensor inside RecordsView, with the records title and the
 * floating button visible. newInstance stores the sensor id in arguments and onCreate reads it.
 * onCreateView binds the view and starts the list, and update starts it again with the third flag
 * set to true. onConexionError lets the list report a failure through the host's custom layout.
 */
package com.lanvato.apps.hogar.presentation.view;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lanvato.apps.hogar.R;
import com.lanvato.apps.hogar.presentation.view.custom.RecordsView;

import java.util.Observable;

public class RecordsFragment extends BaseFragment implements RecordsView.ListenerRecords {
    private static final String ARG_SENSORID = "sensorid";
    /**
     * Stays null when arguments are missing or hold no id, and is passed on as is to
     * RecordsView.start.
     */
    private String sensorID;

    @BindView(R.id.viewRecords)
    RecordsView viewRecords;

    public static RecordsFragment newInstance(String sensorId) {
        RecordsFragment fragment = new RecordsFragment();
        Bundle args = new Bundle();
        args.putString(ARG_SENSORID, sensorId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            sensorID = getArguments().getString(ARG_SENSORID, null);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_records, container, false);
        ButterKnife.bind(this, view);
        setTitleToolbar(getString(R.string.records));
        if (_listener != null) {
            _listener.showFloatingButton(true);
        }
        // The first start passes false as the third argument; update passes true.
        viewRecords.start(this, sensorID, false, true, getContext());

        return view;
    }

    @Override
    public void update(Observable observable, Object o) {
        setTitleToolbar(getString(R.string.records));
        viewRecords.start(this, sensorID, true, true, getContext());
    }

    @Override
    public void onConexionError() {
        // Skipped when there is no host listener or the fragment is detached, because getString
        // needs an attached context.
        if (_listener != null && isAdded()) {
            _listener.showCustomlayout(true, getString(R.string.conexion_error), getString(R.string.try_again));
        }
    }
}
