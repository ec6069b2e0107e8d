/*
 * Shows a list of Wi-Fi networks in a RecyclerView, where a null entry in the list is drawn as a
 * spinner row instead of a network row. getItemViewType picks the row kind from whether the entry
 * is null, onCreateViewHolder inflates the matching layout, and onBindViewHolder fills a network
 * row from its MobileApiWifi. It forwards name taps, switch changes and timer-button taps to the
 * NetSensorViewsListener rather than changing the data itself. The mainStatus flag, set through
 * updateMainStatus, enables or disables the controls of every network row at once.
 */
package com.lanvato.apps.hogar.presentation.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.melrotra.apps.tresollos.sdk.api.model.MobileApiWifi;
import com.lanvato.apps.hogar.R;
import com.lanvato.apps.hogar.presentation.listener.NetSensorViewsListener;
import com.lanvato.apps.hogar.utils.CustomSwitch;

import java.util.List;

public class WifisAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final int VIEW_TYPE_ITEM = 0;
    private static final int VIEW_TYPE_LOADING = 1;

    /**
     * Null entries are allowed and each one becomes a loading row; a null list gives zero rows.
     */
    private List<MobileApiWifi> wifiInformation;
    /**
     * Wi-Fi type strings that have a rule; a network sharing any of these types gets a green timer
     * button.
     */
    private List<String> wifisWithRule;
    private NetSensorViewsListener listener;
    private Context mContext;
    /**
     * Starts true, so rows are usable until updateMainStatus(false) is called.
     */
    private boolean mainStatus = true;

    public WifisAdapter(List<MobileApiWifi> wifis, List<String> wifisWithRule, Context context, NetSensorViewsListener listener) {
        this.wifiInformation = wifis;
        this.wifisWithRule = wifisWithRule;
        this.mContext = context;
        this.listener = listener;
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        RecyclerView.ViewHolder vh;
        if (viewType == VIEW_TYPE_ITEM) {
            View v1 = LayoutInflater.from(parent.getContext()).inflate(R.layout.wifi_item, parent, false);
            vh = new WifiItemViewHolder(v1);
        } else if (viewType == VIEW_TYPE_LOADING) {
            View v2 = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_loading_item, parent, false);
            vh = new LoadingViewHolder(v2);
        } else {
            // getItemViewType returns only the two constants, so this branch is not taken for the
            // types it produces.
            return null;
        }
        return vh;
    }

    @Override
    public int getItemViewType(int position) {
        // Example: for the list [wifiA, null], positions 0 and 1 give types 0 and 1, so the second
        // row shows a spinner.
        return wifiInformation.get(position) == null ? VIEW_TYPE_LOADING : VIEW_TYPE_ITEM;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        if (holder instanceof WifiItemViewHolder) {

            final MobileApiWifi wifi = wifiInformation.get(position);

            WifiItemViewHolder wifiViewHolder = (WifiItemViewHolder) holder;

            // The 5 GHz icon is used only when the type collection holds the entry "5G"; any other
            // collection, including an empty one, shows the 2.4 GHz icon.
            if (wifi.getWifiTypes().contains("5G")) {
                wifiViewHolder.imageViewWifiType.setImageDrawable(mContext.getDrawable(R.drawable.ico_wifi_5ghz));
            } else {
                wifiViewHolder.imageViewWifiType.setImageDrawable(mContext.getDrawable(R.drawable.ico_wifi_24ghz));
            }
            wifiViewHolder.textViewWifi.setEnabled(mainStatus);
            wifiViewHolder.textViewWifi.setText(wifi.getSsid());
            wifiViewHolder.textViewWifi.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    listener.onClickConfigWifi(wifi);
                }
            });

            wifiViewHolder.switchWifi.setEnabled(mainStatus);
            // The old listener is removed before setChecked, so restoring a recycled row's state
            // does not call onToggleWifi for a change the user never made; the new listener is
            // attached only after the state is set.
            wifiViewHolder.switchWifi.setOnCheckedChangeListener(null);
            wifiViewHolder.switchWifi.setChecked(wifi.isActive());
            // The green tint is only applied when active. A row that binds as inactive has the
            // thumb tint cleared.
            if (wifi.isActive())
                wifiViewHolder.switchWifi.getThumbDrawable().setColorFilter(Color.GREEN, PorterDuff.Mode.MULTIPLY);
            else
                wifiViewHolder.switchWifi.getThumbDrawable().clearColorFilter();
            wifiViewHolder.switchWifi.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                    // Only the new checked state is reported; the adapter leaves wifi unchanged,
                    // so the list must be updated elsewhere to keep the switch in step on rebind.
                    listener.onToggleWifi((CustomSwitch)compoundButton, wifi, isChecked);
                }
            });

            wifiViewHolder.buttonConfigWifiTimer.setEnabled(mainStatus);

            // Example: with wifisWithRule ["5G"], a network whose types are ["2.4G", "5G"] gets
            // the green tint, while one with ["2.4G"] has its tint cleared.
            if (wifiWithRule(wifi)) {
                wifiViewHolder.buttonConfigWifiTimer.setColorFilter(Color.GREEN, PorterDuff.Mode.SRC_IN);
            } else {
                wifiViewHolder.buttonConfigWifiTimer.clearColorFilter();
            }
            wifiViewHolder.buttonConfigWifiTimer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // A timer-button tap asks for the opposite of the switch's current state
                    // through the same onToggleWifi callback, but it does not flip the switch
                    // itself.
                    CustomSwitch switchWifi = ((WifiItemViewHolder)holder).switchWifi;
                    boolean currentState = switchWifi.isChecked();
                    listener.onToggleWifi(switchWifi, wifi, !currentState);
                }
            });
        } else if (holder instanceof LoadingViewHolder) {
            ((LoadingViewHolder) holder).progressBar.setIndeterminate(true);
        }
    }

    /**
     * Scans the network's types in order and stops at the first one found in wifisWithRule; an
     * empty type list returns false.
     */
    private boolean wifiWithRule(MobileApiWifi wifi) {
        boolean have = false;
        for (String aux : wifi.getWifiTypes()) {
            if (wifisWithRule.contains(aux)) {
                have = true;
                break;
            }
        }
        return have;
    }

    @Override
    public int getItemCount() {
        return wifiInformation == null ? 0 : wifiInformation.size();
    }

    /**
     * Rebinds every row so each text, switch and timer button picks up the new enabled state.
     */
    public void updateMainStatus(boolean status) {
        mainStatus = status;
        notifyDataSetChanged();
    }

    /**
     * Holder for a network row; ButterKnife.bind fills the four fields from wifi_item's views.
     */
    class WifiItemViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.imageViewWifiType)
        ImageView imageViewWifiType;
        @BindView(R.id.textViewWifi)
        TextView textViewWifi;
        @BindView(R.id.switchWifi)
        CustomSwitch switchWifi;
        @BindView(R.id.buttonConfigWifiTimer)
        ImageButton buttonConfigWifiTimer;

        public WifiItemViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }

    }

    /**
     * Holder for a spinner row; its bar is set to indeterminate on each bind.
     */
    class LoadingViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.progressBar1)
        ProgressBar progressBar;

        public LoadingViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }
}
