/*
 * Lists devices on the local network in a RecyclerView, where a null entry in the device list
 * stands for a loading row with a spinning progress bar. A device row shows the device's name,
 * icon and a time, tints the timer button green when the device's MAC is in the list of devices
 * that have a rule, and forwards taps to the listener. Both lists are held by reference, so
 * callers change them and then notify the adapter.
 */
package com.lanvato.apps.hogar.presentation.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lanvato.apps.hogar.R;
import com.lanvato.apps.hogar.presentation.listener.NetSensorViewsListener;
import com.lanvato.apps.hogar.presentation.viewmodel.LocalNetMapModel;
import com.lanvato.apps.hogar.presentation.viewmodel.LocalNetMapModel.PCDetail;
import com.lanvato.apps.hogar.utils.Utils;

import java.util.List;

public class WifiDevicesAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final static int VIEW_TYPE_ITEM = 0;
    private final static int VIEW_TYPE_LOADING = 1;

    private List<PCDetail> devices;
    private List<String> devicesWithRule;
    private Context mContext;
    private NetSensorViewsListener listener;

    public WifiDevicesAdapter(List<PCDetail> devices, List<String> devicesWithRule, Context context, NetSensorViewsListener listener) {
        this.devices = devices;
        this.devicesWithRule = devicesWithRule;
        this.mContext = context;
        this.listener = listener;
    }
    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == VIEW_TYPE_ITEM) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.wifi_device_item, parent, false);
            return new WifiDevicesItemViewHolder(view);
        } else {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_loading_item, parent, false);
            return new LoadingViewHolder(view);
        }
    }

    @Override
    public int getItemViewType(int position) {
        // A null slot marks a loading row; any non-null entry is a device row.
        return devices.get(position) == null ? VIEW_TYPE_LOADING : VIEW_TYPE_ITEM;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        // Dispatches on the holder class rather than the view type; the two agree because
        // onCreateViewHolder builds one class per type.
        if (holder instanceof WifiDevicesItemViewHolder) {
            final PCDetail device = devices.get(position);
            String deviceName = Utils.getDeviceName(device);
            WifiDevicesItemViewHolder mHolder = (WifiDevicesItemViewHolder) holder;
            mHolder.textViewConnectedDevice.setText(deviceName);
            // Listeners are set on every bind so that a recycled row reports the device now at
            // this position, captured in the final local.
            mHolder.textViewConnectedDevice.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    listener.onClickShowDeviceDetails(device);
                }
            });
            mHolder.imageDevice.setImageDrawable(Utils.getDeviceIcon(mContext, device.getDeviceType()));
            mHolder.textViewConnectedSince.setText(getSinceValueForDevice(device));

            mHolder.buttonDeviceAction.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    listener.onClickShowDeviceConfiguration(device);
                }
            });

            // Matching is by MAC string: a device whose getMac() equals an entry in
            // devicesWithRule gets a green timer icon.
            if(devicesWithRule.contains(device.getMac())) {
                mHolder.buttonDeviceTimer.setColorFilter(Color.GREEN, PorterDuff.Mode.SRC_IN);
            } else {
                // Clearing is needed because a recycled button may still carry the green filter
                // from a device that had a rule.
                mHolder.buttonDeviceTimer.clearColorFilter();
            }
            // The timer button triggers the same configuration callback as the action button.
            mHolder.buttonDeviceTimer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onClickShowDeviceConfiguration(device);
                }
            });

        } else if (holder instanceof LoadingViewHolder) {
            ((LoadingViewHolder) holder).progressBar.setIndeterminate(true);
        }

    }
   
    /**
     * A device that is neither connected nor banned shows when it was last seen, while a connected
     * or banned one shows its connection time; both go through the same formatter.
     */
    private String getSinceValueForDevice(LocalNetMapModel.PCDetail device) {

        if(!device.isConnected() && !device.isBanned()) {
            return Utils.formatdateForMeasuresDetail(device.getLastTimeSeen());
        }
        return Utils.formatdateForMeasuresDetail(device.getConnectedTimestamp());
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so no rows are requested.
        return devices == null ? 0 : devices.size();
    }

    class WifiDevicesItemViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.textViewDevice)
        TextView textViewConnectedDevice;
        @BindView(R.id.textViewSince)
        TextView textViewConnectedSince;
        @BindView(R.id.buttonDeviceAction)
        ImageButton buttonDeviceAction;
        @BindView(R.id.buttonDeviceTimer)
        ImageButton buttonDeviceTimer;
        @BindView(R.id.imageDevice)
        ImageView imageDevice;

        public WifiDevicesItemViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    class LoadingViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.progressBar1)
        ProgressBar progressBar;

        public LoadingViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
