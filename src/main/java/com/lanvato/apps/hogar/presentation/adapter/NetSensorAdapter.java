/*
 * Shows a fixed list of five full-width cards for one network sensor: Wi-Fi networks, then
 * connected, disconnected and banned devices, then events. getItemViewType maps each position to a
 * type constant, and onCreateViewHolder inflates the matching layout. onBindViewHolder stores the
 * holder's custom view in a field and starts it with the sensor model, the rule lists, the
 * listener and that card's expanded flag. The stored view references let the public update methods
 * push later MQTT device lists and Wi-Fi status into the views already bound. The expanded flags
 * are read only when a card is started, so a setter takes effect on the next bind.
 */
package com.lanvato.apps.hogar.presentation.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lanvato.apps.hogar.R;
import com.lanvato.apps.hogar.presentation.listener.NetSensorViewsListener;
import com.lanvato.apps.hogar.presentation.view.custom.BannedDevicesView;
import com.lanvato.apps.hogar.presentation.view.custom.ConnectedDevicesView;
import com.lanvato.apps.hogar.presentation.view.custom.DisconnectedDevicesView;
import com.lanvato.apps.hogar.presentation.view.custom.EventsView;
import com.lanvato.apps.hogar.presentation.view.custom.WifisView;
import com.lanvato.apps.hogar.presentation.viewmodel.LocalNetMapModel;
import com.lanvato.apps.hogar.presentation.viewmodel.SensorViewModel;

import java.util.List;

public class NetSensorAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private SensorViewModel sensorViewModel;
    /**
     * Stored as given: devicesWithRule goes to all three device cards, while wifisWithRule goes
     * only to the Wi-Fi card.
     */
    private List<String> devicesWithRule;
    private List<String> wifisWithRule;

    private NetSensorViewsListener netSensorViewsListener;

    /**
     * Expanded state per device card, false until a setter changes it; each start call passes the
     * current value.
     */
    private boolean connectedDevicesViewExpanded = false;
    private boolean disconnectedDevicesViewExpanded = false;
    private boolean bannedDevicesViewExpanded = false;

    /**
     * The last view bound for each card, null until its position is first bound; the update
     * methods act through these fields, so they reach only the most recently bound view of each
     * type.
     */
    private WifisView wifisView;
    private ConnectedDevicesView connectedDevicesView;
    private DisconnectedDevicesView disconnectedDevicesView;
    private BannedDevicesView bannedDevicesView;
    private EventsView eventsView;

    /**
     * The type ids equal the positions they serve: getItemViewType returns n for positions 0 to 3
     * and TYPE_EVENTS for anything else.
     */
    private static final int TYPE_WIFIS = 0;
    private static final int TYPE_CONNECTED_DEVICES = 1;
    private static final int TYPE_DISCONNECTED_DEVICES = 2;
    private static final int TYPE_BANNED_DEVICES = 3;
    private static final int TYPE_EVENTS = 4;


    /**
     * Only stores its arguments; no card is started until the RecyclerView binds it.
     */
    public NetSensorAdapter(SensorViewModel sensorViewModel, List<String> devicesWithRule,
                            List<String> wifisWithRule,
                            NetSensorViewsListener netSensorViewsListener) {
        this.sensorViewModel = sensorViewModel;
        this.devicesWithRule = devicesWithRule;
        this.wifisWithRule = wifisWithRule;
        this.netSensorViewsListener = netSensorViewsListener;
    }


    public boolean isConnectedDevicesViewExpanded() {
        return connectedDevicesViewExpanded;
    }

    public void setConnectedDevicesViewExpanded(boolean connectedDevicesViewExpanded) {
        this.connectedDevicesViewExpanded = connectedDevicesViewExpanded;
    }

    public boolean isDisconnectedDevicesViewExpanded() {
        return disconnectedDevicesViewExpanded;
    }

    public void setDisconnectedDevicesViewExpanded(boolean disconnectedDevicesViewExpanded) {
        this.disconnectedDevicesViewExpanded = disconnectedDevicesViewExpanded;
    }

    public boolean isBannedDevicesViewExpanded() {
        return bannedDevicesViewExpanded;
    }

    public void setBannedDevicesViewExpanded(boolean bannedDevicesViewExpanded) {
        this.bannedDevicesViewExpanded = bannedDevicesViewExpanded;
    }

    /**
     * Any viewType other than 0 to 3 falls through to the events layout, which matches the default
     * branch of getItemViewType.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder;
        if (viewType == TYPE_WIFIS) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.wifis_view, parent, false);
            viewHolder = new WifisViewHolder(view);
        } else if (viewType == TYPE_CONNECTED_DEVICES) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.connected_devices_view, parent, false);
            viewHolder = new ConnectedDevicesViewHolder(view);
        } else if (viewType == TYPE_DISCONNECTED_DEVICES) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.disconnected_devices_view, parent, false);
            viewHolder = new DisconnectedDevicesViewHolder(view);
        } else if (viewType == TYPE_BANNED_DEVICES) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.banned_devices_view, parent, false);
            viewHolder = new BannedDevicesViewHolder(view);
        } else {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.event_view, parent, false);
            viewHolder = new EventsViewHolder(view);
        }

        // The cast requires the RecyclerView to use a StaggeredGridLayoutManager, or it throws
        // ClassCastException; full span stretches every card across all columns, so the five cards
        // stack one per row.
        StaggeredGridLayoutManager.LayoutParams layoutParams =
                (StaggeredGridLayoutManager.LayoutParams) viewHolder.itemView.getLayoutParams();
        layoutParams.setFullSpan(true);

        return viewHolder;
    }

    /**
     * Dispatch is by holder class, not position; the final else casts to EventsViewHolder, so any
     * new holder type needs its own branch before it.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof WifisViewHolder) {
            wifisView = ((WifisViewHolder) holder).viewWifis;
            startWifis();

        } else if (holder instanceof ConnectedDevicesViewHolder) {
            connectedDevicesView = ((ConnectedDevicesViewHolder) holder).viewConnectedDevices;
            startConnectedDevices();

        } else if (holder instanceof DisconnectedDevicesViewHolder) {
            disconnectedDevicesView = ((DisconnectedDevicesViewHolder) holder).viewDisconnectedDevices;
            startDisconnectedDevices();

        } else if (holder instanceof BannedDevicesViewHolder) {
            bannedDevicesView = ((BannedDevicesViewHolder) holder).viewBannedDevices;
            startBannedDevices();

        } else {
            eventsView = ((EventsViewHolder) holder).viewEvents;
            // A normal bind starts events with isRefreshing set to false.
            startEvents(false);
        }
    }

    ///FUNCIONES DE LAS VISTAS
    private void startWifis() {
        if (wifisView != null && wifisView.isViewCreated()) {
            wifisView.start(wifisWithRule, netSensorViewsListener);
        }
    }

    private void startConnectedDevices() {
        if (connectedDevicesView != null && connectedDevicesView.isViewCreated()) {
            // The three device cards receive the same model, rule list and listener and differ
            // only in their own expanded flag.
            connectedDevicesView.start(sensorViewModel, devicesWithRule,
                    netSensorViewsListener, connectedDevicesViewExpanded);
        }
    }

    private void startDisconnectedDevices() {
        if (disconnectedDevicesView != null && disconnectedDevicesView.isViewCreated()) {
            disconnectedDevicesView.start(sensorViewModel, devicesWithRule,
                    netSensorViewsListener, disconnectedDevicesViewExpanded);
        }
    }

    private void startBannedDevices() {
        if (bannedDevicesView != null && bannedDevicesView.isViewCreated()) {
            bannedDevicesView.start(sensorViewModel, devicesWithRule,
                    netSensorViewsListener, bannedDevicesViewExpanded);
        }
    }

    /**
     * Events use their own created check and are started with only the sensor id, without the rule
     * lists or the listener.
     */
    private void startEvents(boolean isRefreshing) {
        if (eventsView != null && eventsView.isViewEventsIsCreated()) {
            eventsView.startForNetSensor(sensorViewModel.getId(), isRefreshing);
        }
    }

    ///FUNCIONES PARA ACTUALIZAR LOS DISPOSITIVOS
    public void updateDevicesFromMqtt(List<LocalNetMapModel.PCDetail> connectedDevices) {
        if (connectedDevicesView != null && connectedDevicesView.isViewCreated()) {
            connectedDevicesView.updateIfNeeded(connectedDevices);
        }

        if (disconnectedDevicesView != null && disconnectedDevicesView.isViewCreated()) {
            disconnectedDevicesView.updateIfNeeded(connectedDevices);
        }

        if (bannedDevicesView != null && bannedDevicesView.isViewCreated()) {
            bannedDevicesView.updateIfNeeded(connectedDevices);
        }
    }

    ///FUNCIONES PARA LAS WIFIS
    public void updateMainStatus(boolean isOn) {
        if (wifisView != null && wifisView.isViewCreated()) {
            wifisView.updateMainStatus(isOn);
        }
    }

    public void updateWifiInformation(String networkId, String networkName,
                                      boolean isOnline, String ipv6) {
        // Unlike updateMainStatus, this method and updateWifiStatus check only for null, not
        // isViewCreated, before forwarding.
        if (wifisView != null) {
            wifisView.updateWifiInformation(networkId, networkName, isOnline, ipv6);
        }
    }

    public void updateWifiStatus(String networkId, boolean isOnline) {
        if (wifisView != null) {
            wifisView.updateWifiStatus(networkId, isOnline);
        }
    }


    @Override
    public int getItemCount() {
        // The count is fixed at five and does not depend on any data, so each card type appears
        // exactly once.
        return 5;
    }

    @Override
    public int getItemViewType(int position) {
        // Positions 0 to 3 map one to one, and position 4 or any higher value gets the events
        // type.
        if (position == 0) {
            return TYPE_WIFIS;
        } else if (position == 1) {
            return TYPE_CONNECTED_DEVICES;
        } else if (position == 2) {
            return TYPE_DISCONNECTED_DEVICES;
        } else if (position == 3) {
            return TYPE_BANNED_DEVICES;
        } else {
            return TYPE_EVENTS;
        }
    }


    /**
     * Each holder fills its one annotated field through ButterKnife.bind in its constructor, using
     * the matching _ViewBinding class, so the field is set before onBindViewHolder reads it.
     */
    class EventsViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.viewEvents)
        EventsView viewEvents;

        EventsViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    class BannedDevicesViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.bannedDevicesView)
        BannedDevicesView viewBannedDevices;

        BannedDevicesViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }


    class DisconnectedDevicesViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.disconnectedDevicesView)
        DisconnectedDevicesView viewDisconnectedDevices;

        DisconnectedDevicesViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    class ConnectedDevicesViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.connectedDevicesView)
        ConnectedDevicesView viewConnectedDevices;

        ConnectedDevicesViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    class WifisViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.wifisView)
        WifisView viewWifis;

        WifisViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

}
