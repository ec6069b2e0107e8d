/*
 * Hosts a vertical RecyclerView of thermostat controls and relays change notifications from its
 * presenter to the adapter. init must be called explicitly after construction: it inflates the
 * layout, binds the recycler, creates the presenter with this view as its listener and calls the
 * presenter's onCreate. The adapter exists only once the onCreate(List, ...) callback has run, so
 * the notify methods depend on that having happened. Most notify calls catch
 * IllegalStateException, which RecyclerView throws when notified during layout or scrolling, and
 * only log it.
 */
package com.lanvato.apps.hogar.presentation.view.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lanvato.apps.hogar.R;
import com.lanvato.apps.hogar.domain.model.OperationThermostat;
import com.lanvato.apps.hogar.domain.model.ScheduleEntriesItem;
import com.lanvato.apps.hogar.presentation.adapter.ThermostateControlViewAdapter;
import com.lanvato.apps.hogar.presentation.listener.ThermostateControlViewListener;
import com.lanvato.apps.hogar.presentation.presenter.ThermostateControlViewPresenter;
import com.lanvato.apps.hogar.presentation.presenter.ThermostateControlViewPresenterImpl;
import com.lanvato.apps.hogar.presentation.viewmodel.SensorViewModel;

import java.util.List;

public class ThermostateControlView extends LinearLayout implements ThermostateControlViewListener {
    private static final String TAG = "ThermostateControlView";

    @BindView(R.id.recyclerThermostat)
    RecyclerView mRecyclerThermostat;
    private ThermostateControlViewAdapter adapter;
    private ThermostateControlViewPresenter thermostateControlViewPresenter;

    public ThermostateControlView(Context context) {
        super(context);
    }

    public ThermostateControlView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void init(Context context, SensorViewModel sensorViewModel) {
        inflate(context,R.layout.thermostatcontrolview, this);
        ButterKnife.bind(this);
        // Disables nested scrolling so scroll gestures on this list are not dispatched as nested
        // scrolls to a parent.
        this.mRecyclerThermostat.setNestedScrollingEnabled(false);
        thermostateControlViewPresenter = new ThermostateControlViewPresenterImpl(context, sensorViewModel, this);
        thermostateControlViewPresenter.onCreate();
    }

    @Override
    public void onCreate(List<Integer> gridItems, String iddispositivo, String id, OperationThermostat operationThermostat, List<Object> schedule) {
        adapter = new ThermostateControlViewAdapter(thermostateControlViewPresenter,iddispositivo,id,gridItems,operationThermostat,schedule);
        mRecyclerThermostat.setAdapter(adapter);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(thermostateControlViewPresenter.getContext(),LinearLayoutManager.VERTICAL,false);
        mRecyclerThermostat.setLayoutManager(linearLayoutManager);
    }

    @Override
    public void updateAdapterTypeProgram() {
        try {
        // Refreshes the two rows at positions 1 and 2.
        adapter.notifyItemRangeChanged(1,2);
        } catch (IllegalStateException e){
        Log.d(TAG,Log.getStackTraceString(e));
        }
    }

    @Override
    public void addGrid(int position) {
        try {
        adapter.notifyItemInserted(position);
        } catch (IllegalStateException e) {
            Log.d(TAG,Log.getStackTraceString(e));

        }
        // Scrolls to the new row even when the insert notification was rejected and logged.
        mRecyclerThermostat.smoothScrollToPosition(position);
    }

    @Override
    public void removeGrid(int removed) {
        try {
        adapter.notifyItemRemoved(removed);
        } catch (IllegalStateException e) {
            Log.d(TAG,Log.getStackTraceString(e));
        }
    }

    @Override
    public void updateSwitch() {
        try {
            adapter.notifyItemChanged(1);
        } catch (IllegalStateException e) {
            Log.d("addGrid", Log.getStackTraceString(e));

        }
    }

    @Override
    public void updateAdaterPosition(int position) {
        // Unlike the other notify methods, this one does not catch IllegalStateException.
        adapter.notifyItemChanged(position);
    }

    @Override
    public void updateThermostatScheduleTopicMqtt(final List<ScheduleEntriesItem> mValues) {
        // The presenter applies the MQTT schedule first, and only then is the whole list redrawn.
        thermostateControlViewPresenter.updateTemperatureFromMqtt(mValues);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void updateThermostatTopicMqtt(final OperationThermostat mValues) {
        // Only forwarded to the presenter; no adapter refresh happens here.
        thermostateControlViewPresenter.updateThermostatTopicMqtt(mValues);
    }
    @Override
    public void notifidataset() {
        adapter.notifyDataSetChanged();
    }

}
