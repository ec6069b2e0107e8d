/*
 * Feeds a RecyclerView with device rows, putting the device whose uuid matches this install first
 * and ending with one add-device row. The constructor builds a mixed list of MobileApiDevice
 * entries plus a trailing String, and getItemViewType picks the row kind from each entry's runtime
 * type. onCreateViewHolder then inflates the matching layout and holder, and onBindViewHolder
 * fills device rows from the MobileApiItem whose numeric id matches. moveCurrentToFirst must run
 * before moveCurrentItemToFirst, because it sets currentDevice, which the second step and
 * updateMyActivity read.
 */
package com.lanvato.apps.hogar.presentation.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.melrotra.apps.tresollos.sdk.api.model.MobileApiDevice;
import com.melrotra.apps.tresollos.sdk.api.model.MobileApiItem;
import com.melrotra.apps.tresollos.sdk.utils.SdkConstants;
import com.melrotra.apps.tresollos.sdk.utils.Utils;
import com.lanvato.apps.hogar.R;
import com.lanvato.apps.hogar.controller.Controller;
import com.lanvato.apps.hogar.presentation.view.ConnectNewDeviceFragment;
import com.lanvato.apps.hogar.presentation.view.custom.DevicesView;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * Manage the different views related to a device
 * If the viewType is 0, we need to show the informations of a simple device,
 * if it is 1, a loading view, and if it is 2, the option to add a new device.
 */

public class ManagedDevicesAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * These values are returned by getItemViewType and then handed back by RecyclerView to
     * onCreateViewHolder, which switches on them.
     */
    private static final int VIEW_TYPE_ITEM = 0;
    private static final int VIEW_TYPE_LOADING = 1;
    private static final int VIEW_TYPE_ADD = 2;
    /**
     * initBitmapsList gives it one null slot per entry of devices.
     */
    private final List<Bitmap> bitmaps = new LinkedList<>(); //lista para guardar los bitmaps
    /**
     * Stays null when no device's uuid equals SdkConstants.getDeviceUuid, and then neither list is
     * reordered and updateMyActivity does nothing.
     */
    private MobileApiDevice currentDevice;
    /**
     * Holds MobileApiDevice entries followed by exactly one String, the add-row label, so its size
     * is the device count plus one.
     */
    private List<Object> devices;
    private List<MobileApiItem> items;
    private DevicesView.DevicesViewListener listener;
    private Context mContext;


    /**
     * The order of these calls matters, because mContext must be set before moveCurrentToFirst
     * reads it, and currentDevice must be found before items are reordered.
     */
    public ManagedDevicesAdapter(List<MobileApiDevice> devices, List<MobileApiItem> items, DevicesView.DevicesViewListener listener, Context context) {
        this.mContext = context;
        this.devices = moveCurrentToFirst(devices);
        this.items = moveCurrentItemToFirst(items);
        this.listener = listener;

        initBitmapsList();
    }

    /**
     * Runs after devices already holds the trailing String, so the slot count includes the add
     * row.
     */
    private void initBitmapsList() {
        for (int i = 0 ; i<devices.size(); i++) {
            bitmaps.add(i, null);
        }
    }

    /**
     * Reorders the caller's list in place before copying it. For example, [A, B, C] with B
     * matching this install becomes [B, A, C, add-label], and the caller's own list becomes [B, A,
     * C].
     */
    private List<Object> moveCurrentToFirst(List<MobileApiDevice> devices) {

        for (MobileApiDevice device :  devices) {
            if (device.getUuid().equals(SdkConstants.getDeviceUuid(mContext))) {
                currentDevice = device;
                break;
            }
        }

        if (currentDevice != null) {
            devices.remove(currentDevice);
            devices.add(0, currentDevice);
        }

        List<Object> newDevices = new ArrayList();
        newDevices.addAll(devices);
        newDevices.add(mContext.getString(R.string.anhadir_dispositivo)); //Agregar a la lista la opcion de agregar un dispositivo nuevo
        return newDevices;
    }


    /**
     * An item matches when its id equals the current device's id parsed with Integer.valueOf, so
     * that id must be numeric. With device id "42" and items with ids [7, 42], the result is [42,
     * 7].
     */
    private List<MobileApiItem> moveCurrentItemToFirst(List<MobileApiItem> itemsList) {
        MobileApiItem current = null;
        for (MobileApiItem item : itemsList) {
            if (currentDevice != null && item.getId() == Integer.valueOf(currentDevice.getId())) {
                current = item;
                break;
            }
        }

        if (current != null) {
            itemsList.remove(current);
            itemsList.add(0, current);
        }
        List<MobileApiItem> newItems = new ArrayList<>();
        newItems.addAll(itemsList);
        return newItems;
    }


    /**
     * Item rows and the add row share the devices_item layout but use different holders. A
     * viewType outside 0–2 returns null, but getItemViewType produces only those three.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder vh = null;
        View view = null;
        if (viewType == VIEW_TYPE_ITEM) {
            view = LayoutInflater
                    .from(parent.getContext())
                    .inflate(R.layout.devices_item, parent, false);
            vh = new DeviceItemViewHolder(view);
        } else if (viewType == VIEW_TYPE_LOADING) {
            view = LayoutInflater
                    .from(parent.getContext())
                    .inflate(R.layout.layout_loading_item, parent, false);

            vh = new LoadingViewHolder(view);
        } else if (viewType == VIEW_TYPE_ADD) {
            view = LayoutInflater
                    .from(parent.getContext())
                    .inflate(R.layout.devices_item, parent, false);
            vh = new DeviceItemAdd(view);
        }

        return vh;
    }


    @Override
    public int getItemViewType(int position) {
        // The String test runs first. A null entry fails instanceof, so it falls through to the
        // loading check.
        if (devices.get(position) instanceof String) {
            return VIEW_TYPE_ADD;
        } else {
            return devices.get(position) == null ? VIEW_TYPE_LOADING : VIEW_TYPE_ITEM;
        }
    }

    /**
     * Linear scan that returns the first item with the parsed id, or null when none matches. The
     * row is then drawn without status data.
     */
    private MobileApiItem getMobileApiItem(String deviceId) {
        MobileApiItem found = null;
        for (MobileApiItem item : items) {
            if (item.getId() == Integer.valueOf(deviceId)) {
                found = item;
                break;
            }
        }

        return found;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof DeviceItemViewHolder) {
            final MobileApiDevice device = (MobileApiDevice) devices.get(position);
            MobileApiItem item = getMobileApiItem(device.getId());
            DeviceItemViewHolder itemDevice = (DeviceItemViewHolder) holder;
            // The listener captures this row's device, and it is set on every bind so a recycled
            // view reports its current device.
            itemDevice.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onClickDevice(device);
                }
            });

            //avatar
            itemDevice.ivAvatar.setImageBitmap(device.getAvatar());

            //alias
            boolean isMyDevice = Utils.isMyDeviceUuid(device.getUuid(), mContext);
            // Adds a space and the R.string.tu text to the alias of this install's device.
            if (isMyDevice) {
                itemDevice.tvAlias.setText(device.getAlias().concat(" " + mContext.getString(R.string.tu)));
            } else {
                itemDevice.tvAlias.setText(device.getAlias());
            }

            //info
            if (item != null) {
                // This install's device always shows at full opacity. Other devices are dimmed to
                // half opacity with the disconnected label in parentheses when not alive.
                if (item.isAlive() || isMyDevice) {
                    itemDevice.innerContainerItemDevice.setAlpha(1);
                    itemDevice.tvInfo.setText("");
                } else {
                    itemDevice.innerContainerItemDevice.setAlpha(0.5F);
                    itemDevice.tvInfo.setText("(" + mContext.getResources().getString(R.string.status_desconectado) + ")");
                }

                //last time
                String status = "";
                // Non-empty movement status becomes a prefix with a trailing space; otherwise the
                // prefix is empty.
                if (item.getMovementStatus() != null && item.getMovementStatus().length() > 0) {
                    status = com.lanvato.apps.hogar.utils.Utils.parseUserStatus(item.getMovementStatus(), mContext) + " ";
                }
                // The date is in milliseconds. If it is today, the status is followed by the
                // formatted date. A date of 0 shows only the status. Any other date shows status,
                // date and the time in parentheses.
                if (DateUtils.isToday(item.getMovementStatusDate())) {
                    itemDevice.tvLastTime.setText(status + com.lanvato.apps.hogar.utils.Utils.formatDateEventsAndMessages(item.getMovementStatusDate(), mContext));
                } else if(item.getMovementStatusDate() == 0) {
                    itemDevice.tvLastTime.setText("".concat(status));
                } else {
                    String date = com.lanvato.apps.hogar.utils.Utils.formatDateEventsAndMessages(item.getMovementStatusDate(), mContext);
                    String time = com.lanvato.apps.hogar.utils.Utils.formatDateTimeForDevicesList(item.getMovementStatusDate());
                    itemDevice.tvLastTime.setText(status + date + " (" + time + ")");
                }
            } else  {
                // Holders are recycled, so alpha and both texts are reset here; otherwise the row
                // would keep a previous device's dimming and status.
                itemDevice.innerContainerItemDevice.setAlpha(1);
                itemDevice.tvInfo.setText("");
                itemDevice.tvLastTime.setText("");
            }




        } else if (holder instanceof LoadingViewHolder) {
            LoadingViewHolder view = (LoadingViewHolder) holder;
            // Loading rows only need the spinner set to indeterminate. devices entries are never
            // null in the shown code, so these rows appear only if a null is added.
            view.progressBar.setIndeterminate(true);
        } else if (holder instanceof DeviceItemAdd) {
            DeviceItemAdd view = (DeviceItemAdd) holder;
            view.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opens the connect-device screen through the controller under the tag
                    // "connect_new_device".
                    Controller.getInstance().pushFragment(new ConnectNewDeviceFragment(), "connect_new_device");
                }
            });
            // The label comes from the trailing String entry. tvInfo is hidden because the add row
            // has no status.
            view.itemView.setBackgroundColor(Color.parseColor("#F5F5F5"));
            view.tvAlias.setText(String.valueOf(devices.get(position)));
            view.ivAvatar.setImageResource(R.drawable.ic_person_add_black_24dp);
            view.tvInfo.setVisibility(View.GONE);

        }
    }


    @Override
    public int getItemCount() {
        // Counts the add row too, so a list with no devices still returns 1.
        return devices == null ? 0 : devices.size();
    }

    /**
     * ViewHolder para devices
     */
    public final class DeviceItemViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.container_item_device)
        LinearLayout llContainerItemDevice;

        @BindView(R.id.inner_container_item_device)
        ConstraintLayout innerContainerItemDevice;

        @BindView(R.id.iv_avatar)
        ImageView ivAvatar;

        @BindView(R.id.tv_alias)
        TextView tvAlias;

        /**
         * This field is bound to the view with id tv_last_time, and tvLastTime to the view with id
         * tv_info.
         */
        @BindView(R.id.tv_last_time)
        TextView tvInfo;

        @BindView(R.id.tv_info)
        TextView tvLastTime;

        public DeviceItemViewHolder(View itemView) {
            super(itemView);
            // ButterKnife.bind fills the annotated fields through the generated binding class.
            ButterKnife.bind(this, itemView);
        }
    }


    /**
     * ViewHolder del loader
     * No hay lógica asi que se mantiene como una clase normal.
     */
    static final class LoadingViewHolder extends RecyclerView.ViewHolder {
        ProgressBar progressBar;

        public LoadingViewHolder(View itemView) {
            super(itemView);
            // Looked up directly rather than through ButterKnife, so there is no binding class for
            // this holder.
            progressBar = (ProgressBar) itemView.findViewById(R.id.progressBar1);
        }
    }

    /**
     * Reuses the devices_item layout but binds only the avatar, alias and info views.
     */
    final class DeviceItemAdd extends RecyclerView.ViewHolder {
        @BindView(R.id.iv_avatar)
        ImageView ivAvatar;

        @BindView(R.id.tv_alias)
        TextView tvAlias;

        @BindView(R.id.tv_info)
        TextView tvInfo;

        public DeviceItemAdd(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }


    /**
     * Acts only when items.get(0) belongs to the device at row 0. That holds when both the current
     * device and its item were found. The status is stamped with the current time and only row 0
     * is redrawn.
     */
    public void updateMyActivity(String movementStatus) {
        if (items != null && !items.isEmpty() && currentDevice != null
                && items.get(0).getId() == Integer.valueOf(currentDevice.getId())) {
            MobileApiItem item = items.get(0);
            item.setMovementStatus(movementStatus);
            // Milliseconds, the same unit the date checks in onBindViewHolder expect.
            item.setMovementStatusDate(System.currentTimeMillis());
            notifyItemChanged(0);
        }
    }


    public void updateDevicesStatus() {
        // Rebinds every row from the current devices and items lists without changing either list.
        notifyDataSetChanged();
    }
}
