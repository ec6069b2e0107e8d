/*
 * Lists devices as checkboxes for a geofence and keeps their checked state in a Boolean array
 * indexed like the device list. Binding copies the stored state into each checkbox. Each change of
 * a checkbox writes back into the array and tells the listener whether at least one device is now
 * selected.
 */
package com.lanvato.apps.hogar.presentation.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnCheckedChanged;

import com.melrotra.apps.tresollos.sdk.api.model.MobileApiDevice;
import com.lanvato.apps.hogar.R;
import com.lanvato.apps.hogar.presentation.listener.FinalizeGeofenceFragmentListener;

import java.util.List;

public class GeofenceDevicesRecyclerViewAdapter extends RecyclerView.Adapter<GeofenceDevicesRecyclerViewAdapter.GeofenceDeviceViewHolder> {

    private List<MobileApiDevice> mDevices;
    /**
     * Holds one entry per device at the same index. The array is passed in by the caller, so each
     * write made by onchecked is visible through the caller's reference too.
     */
    private Boolean[] mCheckedDevices;
    private final FinalizeGeofenceFragmentListener mFinalizeGeofenceFragmentListener;

    public GeofenceDevicesRecyclerViewAdapter(List<MobileApiDevice> mDevices, Boolean[] mCheckedDevices, FinalizeGeofenceFragmentListener listener) {
        this.mDevices = mDevices;
        this.mCheckedDevices = mCheckedDevices;
        this.mFinalizeGeofenceFragmentListener = listener;
    }

    @Override
    public int getItemCount() {
        // The row count comes from the device list alone, so the checked array must be at least as
        // long as it.
        return mDevices.size();
    }

    @NonNull
    @Override
    public GeofenceDeviceViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        final View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.finalize_geofence_device_item, viewGroup, false);
        return new GeofenceDeviceViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull GeofenceDeviceViewHolder holder, int i) {
        MobileApiDevice device = mDevices.get(i);
        holder.chkDevice.setText(device.getAlias());
        // The state is restored from the array because recycled holders keep the checked state of
        // the row they last showed.
        holder.chkDevice.setChecked(mCheckedDevices[i]);
    }

    class GeofenceDeviceViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.chk_device)
        CheckBox chkDevice;

        GeofenceDeviceViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        @OnCheckedChanged(R.id.chk_device)
        void onchecked(boolean isChecked) {
            // NO_POSITION is returned while the holder is being removed or the data is changing;
            // using it would index the array at -1.
            if (getAdapterPosition() == RecyclerView.NO_POSITION) {
                return;
            }
            mCheckedDevices[getAdapterPosition()] = isChecked;
            // Turning a box on reports true to the listener, since at least the entry just set is
            // checked.
            if (isChecked) {
                for (Boolean device : mCheckedDevices) {
                    if (device) {
                        mFinalizeGeofenceFragmentListener.onSwichActived(true);
                    }
                }
            } else {
                // Turning a box off scans the array for any remaining true entry. Only when none
                // is left, as with [false, false], is the listener told false.
                boolean flag = false;

                for (Boolean device : mCheckedDevices) {
                    if (device) {
                        flag = true;
                    }
                }
                if (!flag) {
                    mFinalizeGeofenceFragmentListener.onSwichActived(false);
                }
            }
        }
    }
}
