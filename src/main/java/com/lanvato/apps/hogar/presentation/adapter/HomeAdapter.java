/*
 * Feeds a staggered-grid home screen from one mixed list of rows: a devices panel at position 0,
 * an optional camera group, an events panel, then one cell per sensor. getItemViewType reads the
 * row kind from whatever sits in items, onCreateViewHolder inflates the matching layout, and
 * onBindViewHolder hands the data to the custom view. The devices, events and camera views bound
 * last are kept in fields, so the public update methods can push live changes into them without a
 * rebind. Those update calls do nothing until the matching row has been bound.
 */
package com.lanvato.apps.hogar.presentation.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.gms.maps.model.LatLng;
import com.lanvato.apps.hogar.R;
import com.lanvato.apps.hogar.presentation.view.custom.CameraView;
import com.lanvato.apps.hogar.presentation.view.custom.DevicesView;
import com.lanvato.apps.hogar.presentation.view.custom.EventsView;
import com.lanvato.apps.hogar.presentation.view.custom.SensorView;
import com.lanvato.apps.hogar.presentation.viewmodel.CamerasGroup;
import com.lanvato.apps.hogar.presentation.viewmodel.EventModel;
import com.lanvato.apps.hogar.presentation.viewmodel.MeasuresViewModel;
import com.lanvato.apps.hogar.presentation.viewmodel.SensorViewModel;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class HomeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final int TYPE_DEVICES = 1;
    private static final int TYPE_CAMS = 2;
    private static final int TYPE_EVENTS = 3;
    private static final int TYPE_SENSORS = 4;
    private static final String TAG = "HomeAdapter";
    /**
     * TRUE and FALSE serve both as the raw values stored on sensor models and as the keys looked
     * up in a model's labels map.
     */
    private static final String TRUE = "True";
    private static final String FALSE = "False";
    /**
     * Null entries are placeholders for the devices and events panels, which load their own data.
     * After addSensors with cameras and two sensors, the list reads [null, group, null, s1, s2].
     */
    private List<Object> items = new ArrayList<>();
    private Context mContext;
    /**
     * Each camera bind replaces the entry here. updateIsRecording only ever addresses the first entry.
     */
    private List<View> listCams = new ArrayList<>();
    private EventsView eventsView;
    private DevicesView devicesView;

    private CameraView.CameraViewListener listener;
    private DevicesView.DevicesViewListener devicesViewListener;

    public HomeAdapter(CamerasGroup camerasGroup, CameraView.CameraViewListener listener, DevicesView.DevicesViewListener devicesViewListener, Context mContext) {
        this.mContext = mContext;
        this.listener = listener;
        this.devicesViewListener = devicesViewListener;
        // Until addSensors rebuilds the list, only the devices slot and the optional camera group
        // exist; there is no events slot yet.
        items.add(null);
        if (!camerasGroup.getCams().isEmpty()) {
            items.add(camerasGroup);
        }
    }

    /**
     * Rebuilds items from scratch in the constructor's order, then adds the events slot and the
     * sensors. It sends no change notification itself, so the grid redraws only when the caller
     * notifies.
     */
    public void addSensors(List<SensorViewModel> sensorViewModelList, CamerasGroup camerasGroup) {
        items.clear();
        items.add(null);
        if (!camerasGroup.getCams().isEmpty()) {
            items.add(camerasGroup);
        }
        items.add(null);
        items.addAll(sensorViewModelList);
    }

    @Override public int getItemViewType(int position) {

        // Position 0 is always devices, whatever it holds. Any other null or unrecognised entry
        // falls through to events. Example: [null, group, null, s1] maps to types 1, 2, 3, 4.
        if (position == 0) {
            return TYPE_DEVICES;
        }

        if (items.get(position) != null) {

            if (items.get(position) instanceof CamerasGroup) {
                return TYPE_CAMS;
            } else if (items.get(position) instanceof SensorViewModel) {
                return TYPE_SENSORS;
            }
        }
        return TYPE_EVENTS;
    }

    /**
     * Replaces the item at pos and redraws that row. The one-argument overload below only redraws,
     * for a model that was already changed in place.
     */
    public void updateSensor(int pos, Object o) {
        items.set(pos, o);
        notifyItemChanged(pos);
    }

    public void updateSensor(int pos) {
        notifyItemChanged(pos);
    }

    @Override public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // Infla el layout y lo retorna dentro del ViewHolder
        RecyclerView.ViewHolder viewHolder = null;

        if (viewType == TYPE_CAMS) {
            View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.camera_view, viewGroup, false);
            viewHolder = new VHCams(view);
            // The cast requires the RecyclerView to use a StaggeredGridLayoutManager. Full span
            // makes the camera, events and devices rows cross every column, while sensor cells
            // take one column each.
            StaggeredGridLayoutManager.LayoutParams layoutParams = (StaggeredGridLayoutManager.LayoutParams) viewHolder.itemView.getLayoutParams();
            layoutParams.setFullSpan(true);
        } else if (viewType == TYPE_EVENTS) {
            View v2 = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.event_view, viewGroup, false);
            viewHolder = new VHEvents(v2);
            StaggeredGridLayoutManager.LayoutParams layoutParams = (StaggeredGridLayoutManager.LayoutParams) viewHolder.itemView.getLayoutParams();
            layoutParams.setFullSpan(true);
        } else if (viewType == TYPE_SENSORS) {
            View v1 = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.sensor_view, viewGroup, false);
            viewHolder = new VHSensor(v1);
        } else if (viewType == TYPE_DEVICES) {
            View v2 = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.devices_view, viewGroup, false);
            viewHolder = new VHDevices(v2);
            StaggeredGridLayoutManager.LayoutParams layoutParams = (StaggeredGridLayoutManager.LayoutParams) viewHolder.itemView.getLayoutParams();
            layoutParams.setFullSpan(true);
        }

        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull final RecyclerView.ViewHolder holder, final int position) {

        if (holder instanceof VHCams) {
            listCams.clear();
            listCams.add(((VHCams) holder).viewCamera);
            ((VHCams) holder).viewCamera.addCameraData((CamerasGroup) getItem(position), listener);

        } else if (holder instanceof VHEvents) {
            // Keeping this view lets startEvents and updateEvents reach it later. It is started
            // without reload on every bind.
            eventsView = ((VHEvents) holder).viewEvents;
            startEvents(false);
        } else if (holder instanceof VHDevices) {
            devicesView = ((VHDevices) holder).viewDevices;
            startDevices();

        } else if (holder instanceof VHSensor) {
            ((VHSensor) holder).sensorView.loadData((SensorViewModel) getItem(position));
            ((VHSensor) holder).sensorView.addListenerUpdateData(new SensorView.UpdateData() {
                // position is captured at bind time, so this callback reads and redraws whatever
                // item sits at that index when it fires.
                @Override
                public void onUpdateData(boolean status) {
                    SensorViewModel model = (SensorViewModel) getItem(position);
                    if (model != null) {
                        // A failure inside updateModel is only logged. The main measure and the
                        // time are still updated, and the cell is still redrawn.
                        try {
                            updateModel(model, status);
                        } catch (Exception e) {
                            Log.d(TAG, e.getLocalizedMessage());
                        }
                        updateMainMeasure(getMainMeasure(model), status);
                        updateDate(model);

                        notifyItemChanged(position);
                    }
                }

                @Override
                public void onUpdateAlias(String title) {
                    SensorViewModel model = (SensorViewModel) getItem(position);
                    model.setTitle(title);
                    notifyItemChanged(position);
                }
            });
        }

    }

    /**
     * Does nothing while no events view is bound or while the view reports it is not created yet.
     * A call made during that time is dropped, not queued.
     */
    public void startEvents(boolean reload) {
        if (eventsView != null && eventsView.isViewEventsIsCreated()) {
            eventsView.start(null, reload);
        }
    }

    public void updateEvents(EventModel event) {
        if (eventsView != null && eventsView.isViewEventsIsCreated()) {
            eventsView.addEvent(event);
        }
    }

    public void startDevices() {
        if (devicesView != null && devicesView.isViewDevicesCreated()) {
            devicesView.start(devicesViewListener, mContext);
        }
    }

    /**
     * Maps a boolean update onto the model. value becomes the raw "True" or "False", and status
     * becomes the label for that key, or the raw word when labels lack it. Example: labels
     * {"True"->"Open"} with status true give value "True" and status "Open". A model without
     * labels is left unchanged.
     */
    private void updateModel(SensorViewModel model, boolean status) {
        if (model != null && model.getLabels() != null) {
            Map<String, String> labels = model.getLabels();
            if (status) {
                model.setValue(TRUE);
                model.setStatus(labels.containsKey(TRUE) ? labels.get(TRUE) : TRUE);
            } else {
                model.setValue(FALSE);
                model.setStatus(labels.containsKey(FALSE) ? labels.get(FALSE) : FALSE);
            }


        }
    }

    /**
     * Unlike updateModel, this writes the label itself into value. getMainMeasure may return null,
     * in which case nothing changes.
     */
    private void updateMainMeasure(MeasuresViewModel model, boolean status) {
        if (model != null && model.getLabels() != null) {
            Map<String, String> labels = model.getLabels();
            if (status) {
                model.setValue(labels.containsKey(TRUE) ? labels.get(TRUE) : TRUE);
            } else {
                model.setValue(labels.containsKey(FALSE) ? labels.get(FALSE) : FALSE);
            }


        }
    }

    private void updateDate(SensorViewModel model) {
        if (model != null) {
            // The displayed time becomes the localized "now" string rather than a formatted
            // timestamp.
            model.setTime(mContext.getString(R.string.now));
        }
    }

    private MeasuresViewModel getMainMeasure(SensorViewModel model) {
        // Returns the first measure flagged as main, or null when none is. The measures list must
        // not be null.
        for (MeasuresViewModel measuresViewModel : model.getMeasuresList()) {
            if (measuresViewModel.isMainMeasure()) {
                return measuresViewModel;
            }
        }
        return null;
    }

    @Override public int getItemCount() {
        return (items == null) ? 0 : items.size();
    }

    private Object getItem(int position) {
        return items.get(position);
    }

    /**
     * isRecording is unboxed, so it must not be null. Only the camera view bound most recently
     * receives the change.
     */
    public void updateIsRecording(Boolean isRecording) {

        if (listCams != null && !listCams.isEmpty()) {
            if (isRecording) {
                ((CameraView) listCams.get(0)).onRecStarted();
            } else {
                ((CameraView) listCams.get(0)).onRecStopped();
            }

        }

    }

    /**
     * Each devices-panel update is dropped while no devices view has been bound.
     */
    public void updateMyLocation(LatLng location) {
        if (devicesView != null) {
            devicesView.updateMyLocation(location);
        }
    }

    public void updateMyActivity(String label) {
        if (devicesView != null) {
            devicesView.updateMyActivity(label);
        }
    }

    public void updateDevicesStatus() {
        if (devicesView != null) {
            devicesView.updateDevicesStatus();
        }
    }

    class VHCams extends RecyclerView.ViewHolder {

        @BindView(R.id.viewCamera) CameraView viewCamera;

        VHCams(View view) {
            super(view);
            // ButterKnife.bind fills viewCamera through HomeAdapter$VHCams_ViewBinding, which
            // throws if the layout lacks that view. The other holders below bind the same way.
            ButterKnife.bind(this, view);
        }
    }

    class VHEvents extends RecyclerView.ViewHolder {

        @BindView(R.id.viewEvents) EventsView viewEvents;

        VHEvents(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    public class VHDevices extends RecyclerView.ViewHolder {

        @BindView(R.id.viewDevices) DevicesView viewDevices;

        public VHDevices(View v) {
            super(v);

            ButterKnife.bind(this, v);
        }
    }

    static class VHSensor extends RecyclerView.ViewHolder {

        @BindView(R.id.sensor) SensorView sensorView;

        public VHSensor(View v) {
            super(v);
            ButterKnife.bind(this, v);
        }
    }

}
