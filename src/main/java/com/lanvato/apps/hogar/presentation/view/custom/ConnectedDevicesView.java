/*
 * Shows the devices on the local network for one sensor, through a presenter that init creates.
 * start stores the rule list, the click listener and the expanded flag, shows the loading overlay
 * and asks the presenter for the devices of the model. Later MQTT lists go through updateIfNeeded.
 * The presenter answers through onConnectedDevices, which either shrinks the container or restores
 * its declared height and rebuilds the list. The holder binds the inflated views and sends both
 * toggle clicks to the listener. isViewCreated reports whether the view came from the AttributeSet
 * constructor and has not been detached since.
 */
package com.lanvato.apps.hogar.presentation.view.custom;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lanvato.apps.hogar.R;
import com.lanvato.apps.hogar.presentation.adapter.WifiDevicesAdapter;
import com.lanvato.apps.hogar.presentation.listener.NetSensorViewsListener;
import com.lanvato.apps.hogar.presentation.presenter.ConnectedDevicesViewPresenter;
import com.lanvato.apps.hogar.presentation.viewmodel.LocalNetMapModel;
import com.lanvato.apps.hogar.presentation.viewmodel.SensorViewModel;

import java.util.List;

/**
 * Card listing the devices connected to the local network. It collapses to zero height when not
 * expanded or when there is no data. Toggle clicks go to the listener passed to start().
 */
public class ConnectedDevicesView extends LinearLayout implements ConnectedDevicesViewPresenter.ConnectedDevicesViewListener {

    /**
     * Created once in init; every method reaches the views through it.
     */
    private ConnectedDevicesHolder connectedDevicesHolder;
    private ConnectedDevicesViewPresenter mPresenter;
    private boolean isViewCreated = false;

    private Context mContext;

    private boolean mIsExpanded;
    /**
     * The height the layout declares for the device container, restored whenever data arrives.
     */
    private int mContainerHeight;
    /**
     * Kept from start and handed to each new WifiDevicesAdapter.
     */
    private List<String> devicesWithRule;
    private NetSensorViewsListener listener;

    public ConnectedDevicesView(Context context) {
        super(context);
        init(context);
    }

    public ConnectedDevicesView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Only the XML inflation constructor sets this flag; detaching clears it.
        isViewCreated = true;
        init(context);
    }

    private void init(Context context) {
        mContext = context;
        mPresenter = new ConnectedDevicesViewPresenter(this);
        View view = inflate(context, R.layout.connected_devices_holder_view, this);
        connectedDevicesHolder = new ConnectedDevicesHolder(view);
        // This must be read here, before noConnectedDevicesData or onConnectedDevices change the
        // params; otherwise a card that was once shrunk could not get its full height back.
        mContainerHeight = connectedDevicesHolder.containerConnectedDevices.getLayoutParams().height;
    }

    /**
     * Must run before any toggle click, because the holder's click handlers call listener. The
     * expanded flag decides later, in onConnectedDevices, whether the list is shown at all.
     */
    public void start(SensorViewModel model, List<String> devicesWithRule, NetSensorViewsListener listener, boolean isExpanded) {
        this.devicesWithRule = devicesWithRule;
        this.listener = listener;
        mIsExpanded = isExpanded;
        // The collapse icon is shown while expanded and the expand icon while collapsed, so the
        // icon offers the opposite action.
        connectedDevicesHolder.buttonToggle.setImageDrawable(isExpanded ? getResources().getDrawable(R.drawable.ic_collapse) : getResources().getDrawable(R.drawable.ic_expand));
        // This stays visible until the presenter calls onConnectedDevices, which hides it in both
        // branches.
        connectedDevicesHolder.progressBarLoadWifis.setVisibility(VISIBLE);
        mPresenter.getConnectedDevices(model);
    }

    /**
     * Hands the devices of an MQTT update to the presenter, which calls onConnectedDevices only
     * when the connected ones changed.
     */
    public void updateIfNeeded(List<LocalNetMapModel.PCDetail> connectedDevices) {
        mPresenter.findUpdates(connectedDevices);
    }

    private void noConnectedDevicesData() {
        // These are the params object the container already holds; setLayoutParams below is what
        // makes the new height take effect.
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) connectedDevicesHolder.containerConnectedDevices.getLayoutParams();
        // Expanded with no data gives a third of height_last_events; collapsed gives 0.
        params.height = mIsExpanded ? (int) (getResources().getDimension(R.dimen.height_last_events) / 3) : 0;
        connectedDevicesHolder.containerConnectedDevices.setLayoutParams(params);
        connectedDevicesHolder.textNoConnectedDevices.setVisibility(mIsExpanded ? VISIBLE : GONE);
        // The header is hidden whenever no list is shown, whether expanded or not.
        connectedDevicesHolder.headerConnectedDevices.setVisibility(GONE);
    }

    @Override
    public void onConnectedDevices(List<LocalNetMapModel.PCDetail> connectedDevices) {
        connectedDevicesHolder.progressBarLoadWifis.setVisibility(GONE);
        // A collapsed card with ten devices still takes this branch and gets height 0. An expanded
        // card with an empty or null list gets a third of height_last_events and the no-devices
        // text. Only an expanded card with at least one device reaches the list.
        if (!mIsExpanded || connectedDevices == null || connectedDevices.isEmpty()) {
            noConnectedDevicesData();
        } else {
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) connectedDevicesHolder.containerConnectedDevices.getLayoutParams();
            params.height = mContainerHeight;
            connectedDevicesHolder.containerConnectedDevices.setLayoutParams(params);
            connectedDevicesHolder.textNoConnectedDevices.setVisibility(GONE);
            // A new layout manager and adapter on each callback: the list is replaced, not merged.
            CustomStaggeredLayoutManager customStaggeredLayoutManager = new CustomStaggeredLayoutManager(1, StaggeredGridLayoutManager.VERTICAL);
            connectedDevicesHolder.rvConnectedDevices.setLayoutManager(customStaggeredLayoutManager);
            WifiDevicesAdapter wifiDevicesAdapter = new WifiDevicesAdapter(connectedDevices, devicesWithRule, mContext, listener);
            connectedDevicesHolder.rvConnectedDevices.setAdapter(wifiDevicesAdapter);
            connectedDevicesHolder.headerConnectedDevices.setVisibility(VISIBLE);
        }
    }

    /**
     * Binds the card's views from the inflated layout. It is an inner class, so its click handlers
     * can read the outer listener.
     */
    public class ConnectedDevicesHolder {

        @BindView(R.id.connected_devices_card_title)
        TextView connectedDevicesCardTitle;
        @BindView(R.id.list_connected_devices)
        RecyclerView rvConnectedDevices;
        @BindView(R.id.layoutLoading)
        RelativeLayout progressBarLoadWifis;
        @BindView(R.id.containerConnectedDevices)
        RelativeLayout containerConnectedDevices;
        @BindView(R.id.cardViewConnectedDevices)
        CardView cardViewConnectedDevices;
        @BindView(R.id.textNoConnectedDevices)
        TextView textNoConnectedDevices;
        @BindView(R.id.buttonToggle)
        ImageButton buttonToggle;
        @BindView(R.id.header_connected_devices)
        LinearLayout headerConnectedDevices;

        ConnectedDevicesHolder(View view) {
            ButterKnife.bind(this, view);
            connectedDevicesCardTitle.setTypeface(null, Typeface.BOLD);
        }

        @OnClick(R.id.buttonToggle)
        public void onClickToggle() {
            // The button and the title both raise the same callback. mIsExpanded changes only in
            // start, so the new state takes effect only when start is called again.
            listener.onClickToggleConnectedDevicesView();
        }

        @OnClick(R.id.connected_devices_card_title)
        public void onClickCardTitle() {
            listener.onClickToggleConnectedDevicesView();
        }

    }

    @Override
    protected void onDetachedFromWindow() {
        // This is cleared before super, so isViewCreated returns false as soon as the view leaves
        // the window.
        isViewCreated = false;
        super.onDetachedFromWindow();
    }

    public boolean isViewCreated() {
        return isViewCreated;
    }
}
