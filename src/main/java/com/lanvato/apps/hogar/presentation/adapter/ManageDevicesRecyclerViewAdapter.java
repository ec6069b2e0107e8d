/*
 * Shows one RecyclerView row per MobileApiDevice. Each row is enriched with the MobileApiItem and
 * MobileApiItemStatus whose numeric id matches the device's string id. onBindViewHolder finds both
 * by a linear scan, then shows the avatar and alias, a status line, and a battery icon with a
 * percentage. A missing item hides the status line, and a missing status hides both battery views.
 * A device that is not alive, and is not this phone's own device according to the SDK's
 * isMyDeviceUuid, is dimmed and labelled disconnected. Row taps reach the
 * ManageDevicesFragmentListener with the adapter position.
 */
package com.lanvato.apps.hogar.presentation.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.melrotra.apps.tresollos.sdk.api.model.MobileApiDevice;
import com.melrotra.apps.tresollos.sdk.api.model.MobileApiItem;
import com.melrotra.apps.tresollos.sdk.api.model.MobileApiItemStatus;
import com.melrotra.apps.tresollos.sdk.utils.Utils;
import com.lanvato.apps.hogar.R;
import com.lanvato.apps.hogar.presentation.listener.ManageDevicesFragmentListener;

import java.util.List;

public class ManageDevicesRecyclerViewAdapter extends RecyclerView.Adapter<ManageDevicesRecyclerViewAdapter.DeviceHolder> {

    /**
     * Receives the adapter position of a tapped row from DeviceHolder.onclikItem.
     */
    private final ManageDevicesFragmentListener mManageDevicesFragmentListener;
    private List<MobileApiDevice> devices;
    private List<MobileApiItem> items;
    private List<MobileApiItemStatus> statuses;
    private Context context;

    public ManageDevicesRecyclerViewAdapter(Context context,
                                            List<MobileApiDevice> devices,
                                            List<MobileApiItem> items,
                                            List<MobileApiItemStatus> statuses,
                                            ManageDevicesFragmentListener mManageDevicesFragmentListener) {
        this.context = context;
        this.devices = devices;
        this.items = items;
        this.statuses = statuses;
        this.mManageDevicesFragmentListener = mManageDevicesFragmentListener;
    }

    @NonNull
    @Override
    public DeviceHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        final View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.manage_devices_item, parent, false);
        return new DeviceHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull DeviceHolder holder, int position) {

        // Only devices is indexed by position; items and statuses need not be in the same order
        // and are matched by id instead.
        MobileApiDevice device = devices.get(position);
        // Both lookups scan their whole list on each bind and return null when no entry matches.
        MobileApiItem item = this.getItem(device.getId());
        MobileApiItemStatus status = this.getStatus(device.getId());

        holder.ivAvatar.setImageBitmap(device.getAvatar());
        holder.tvAlias.setText(device.getAlias());

        // Lets the phone's own device count as connected even when its item is not alive.
        boolean isMyDevice = Utils.isMyDeviceUuid(device.getUuid(), context);

        if (item != null) {
            holder.tvInfo.setVisibility(View.VISIBLE);
            // Example: an item with isAlive false on another device gives alpha 0.5 and the
            // disconnected text. The same item on this phone shows the parsed movement status
            // instead.
            if (!item.isAlive() && !isMyDevice) {
                holder.innerItemContainer.setAlpha(0.5f);
                holder.tvInfo.setText(R.string.status_desconectado);
            } else {
                // Alpha is reset to 1.0 explicitly because a recycled holder may still be dimmed
                // from an earlier row.
                holder.innerItemContainer.setAlpha(1.0f);
                holder.tvInfo.setText(com.lanvato.apps.hogar.utils.Utils.parseUserStatus(item.getMovementStatus(), context));
            }
        } else {
            holder.innerItemContainer.setAlpha(1.0f);
            // INVISIBLE rather than GONE, so the view keeps its space and the row layout does not
            // shift.
            holder.tvInfo.setVisibility(View.INVISIBLE);
        }

        if (status != null) {
            holder.ivBatteryStatus.setVisibility(View.VISIBLE);
            holder.tvBatteryStatus.setVisibility(View.VISIBLE);
            holder.ivBatteryStatus.setImageResource(com.lanvato.apps.hogar.utils.Utils.getBatteryStatusIcon(status.getBatteryLevel(), context));
            // Example: a battery level of 80 gives the text "80%" next to the icon chosen for that
            // level.
            holder.tvBatteryStatus.setText(status.getBatteryLevel() + "%");
        } else {
            holder.ivBatteryStatus.setVisibility(View.INVISIBLE);
            holder.tvBatteryStatus.setVisibility(View.INVISIBLE);
        }
    }


    private MobileApiItem getItem(String id) {
        for (MobileApiItem item : items) {
            // The id is parsed on each pass; a non-numeric id throws NumberFormatException. The
            // first match wins.
            if (item.getId() == Integer.valueOf(id)) {
                return item;
            }
        }
        return null;
    }

    private MobileApiItemStatus getStatus(String id) {
        for (MobileApiItemStatus status : statuses) {
            // The same parsing and first-match rule as getItem, applied to the status list.
            if (status.getId() == Integer.valueOf(id)) {
                return status;
            }
        }
        return null;
    }


    @Override
    public int getItemCount() {
        return devices.size();
    }

    /**
     * Not static, so it can reach the adapter's listener from onclikItem.
     */
    class DeviceHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.iv_avatar)
        protected ImageView ivAvatar;

        @BindView(R.id.iv_battery_status)
        protected ImageView ivBatteryStatus;

        @BindView(R.id.container_item_device)
        protected LinearLayout itemContainer;

        @BindView(R.id.inner_container_item_device)
        protected LinearLayout innerItemContainer;

        @BindView(R.id.tv_alias)
        protected TextView tvAlias;

        @BindView(R.id.tv_info)
        protected TextView tvInfo;

        @BindView(R.id.tv_battery_status)
        protected TextView tvBatteryStatus;

        DeviceHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);

        }

        /**
         * getAdapterPosition returns NO_POSITION (-1) while the row is being removed or is not
         * laid out. Such a tap is ignored.
         */
        @OnClick(R.id.container_item_device)
        public void onclikItem() {
            if (getAdapterPosition() == RecyclerView.NO_POSITION) {
                return;
            }
            // The position is read again here, after the check above has passed.
            mManageDevicesFragmentListener.onClickItem(getAdapterPosition());
        }
    }

}
