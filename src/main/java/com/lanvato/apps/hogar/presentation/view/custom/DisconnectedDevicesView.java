/*
 * A collapsible card that lists devices reported as disconnected. Construction inflates the
 * layout, binds the holder and records the container's layout height. start then stores the rule
 * list, the listener and the expanded state, shows the loading overlay and asks the presenter for
 * data. This view is handed to the presenter as its listener, and onDisconnectedDevices is the
 * callback that hides the loader and either fills the list or shrinks the card to its empty or
 * collapsed form. Taps on the title or the toggle only notify the listener; the expanded state
 * itself changes only through start.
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
import com.lanvato.apps.hogar.presentation.presenter.DisconnectedDevicesViewPresenter;
import com.lanvato.apps.hogar.presentation.viewmodel.LocalNetMapModel;
import com.lanvato.apps.hogar.presentation.viewmodel.SensorViewModel;

import java.util.List;

public class DisconnectedDevicesView extends LinearLayout implements DisconnectedDevicesViewPresenter.DisconnectedDevicesViewListener {

    private DisconnectedDevicesHolder disconnectedDevicesHolder;
    private DisconnectedDevicesViewPresenter mPresenter;
    /**
     * True only when the view was built by the AttributeSet constructor, which layout inflation
     * uses, and set back to false once the view leaves the window.
     */
    private boolean isViewCreated = false;

    private Context mContext;

    private boolean mIsExpanded;
    /**
     * Height from the inflated layout, captured before noDisconnectedDevicesData can overwrite it,
     * so that a later non-empty result can restore the original size.
     */
    private int mContainerHeight;
    private List<String> devicesWithRule;
    private NetSensorViewsListener listener;

    public DisconnectedDevicesView(Context context) {
        super(context);
        init(context);
    }

    public DisconnectedDevicesView(Context context, AttributeSet attrs) {
        super(context, attrs);
        isViewCreated = true;
        init(context);
    }

    private void init(Context context) {
        mContext = context;
        mPresenter = new DisconnectedDevicesViewPresenter(this);
        View view = inflate(context, R.layout.disconnected_devices_holder_view, this);
        disconnectedDevicesHolder = new DisconnectedDevicesHolder(view);
        mContainerHeight = disconnectedDevicesHolder.containerDisconnectedDevices.getLayoutParams().height;
    }

    public void start(SensorViewModel model, List<String> devicesWithRule, NetSensorViewsListener listener, boolean isExpanded) {
        this.devicesWithRule = devicesWithRule;
        this.listener = listener;
        mIsExpanded = isExpanded;
        // Shows the collapse icon while expanded and the expand icon while collapsed, matching
        // what the next tap asks for.
        disconnectedDevicesHolder.buttonToggle.setImageDrawable(isExpanded ? getResources().getDrawable(R.drawable.ic_collapse) : getResources().getDrawable(R.drawable.ic_expand));
        disconnectedDevicesHolder.progressBarLoadWifis.setVisibility(VISIBLE);
        // This request comes after the fields above are set because onDisconnectedDevices reads
        // mIsExpanded, devicesWithRule and listener.
        mPresenter.getDisonnectedDevices(model);
    }

    public void updateIfNeeded(List<LocalNetMapModel.PCDetail> connectedDevices) {
        // Forwards the connected devices to the presenter's findUpdates; this view does no
        // comparison of its own.
        mPresenter.findUpdates(connectedDevices);
    }

    private void noDisconnectedDevicesData() {
        LinearLayout.LayoutParams params  = (LinearLayout.LayoutParams) disconnectedDevicesHolder.containerDisconnectedDevices.getLayoutParams();
        // A collapsed card gets height 0. An expanded one gets a third of height_last_events (300
        // px gives 100 px), leaving room for the empty-list text. The int cast truncates, so 301
        // px also gives 100.
        params.height = mIsExpanded ? (int) (getResources().getDimension(R.dimen.height_last_events) / 3) : 0;
        disconnectedDevicesHolder.containerDisconnectedDevices.setLayoutParams(params);
        disconnectedDevicesHolder.textNoDisconnectedDevices.setVisibility(mIsExpanded ? VISIBLE : GONE);
        // The column header is hidden in both cases because no rows are shown.
        disconnectedDevicesHolder.headerDisconnectedDevices.setVisibility(GONE);
    }

    @Override
    public void onDisconnectedDevices(List<LocalNetMapModel.PCDetail> disconnectedDevices) {
        disconnectedDevicesHolder.progressBarLoadWifis.setVisibility(GONE);
        // A collapsed card takes the empty path even when devices arrived, so it ends at height 0
        // with rows present in the result.
        if (!mIsExpanded || disconnectedDevices == null || disconnectedDevices.isEmpty()) {
            noDisconnectedDevicesData();
        } else {
            disconnectedDevicesHolder.textNoDisconnectedDevices.setVisibility(GONE);
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) disconnectedDevicesHolder.containerDisconnectedDevices.getLayoutParams();
            params.height = mContainerHeight;
            disconnectedDevicesHolder.containerDisconnectedDevices.setLayoutParams(params);
            // A new layout manager and adapter are created for every non-empty result, with one
            // span in vertical orientation, so each result replaces the previous rows wholesale.
            final CustomStaggeredLayoutManager customStaggeredLayoutManager = new CustomStaggeredLayoutManager(1, StaggeredGridLayoutManager.VERTICAL);
            disconnectedDevicesHolder.rvDisconnectedDevices.setLayoutManager(customStaggeredLayoutManager);
            // devicesWithRule and listener come from the latest start call and are passed through
            // to the adapter.
            WifiDevicesAdapter wifiDevicesAdapter = new WifiDevicesAdapter(disconnectedDevices, devicesWithRule, mContext, listener);
            disconnectedDevicesHolder.rvDisconnectedDevices.setAdapter(wifiDevicesAdapter);
            disconnectedDevicesHolder.headerDisconnectedDevices.setVisibility(VISIBLE);
        }
    }

    /**
     * Non-static inner class, so its click handlers can reach the outer view's listener field.
     */
    public class DisconnectedDevicesHolder {

        @BindView(R.id.disconnected_devices_card_title)
        TextView disconnectedDevicesCardTitle;
        @BindView(R.id.list_disconnected_devices)
        RecyclerView rvDisconnectedDevices;
        @BindView(R.id.layoutLoading)
        RelativeLayout progressBarLoadWifis;
        @BindView(R.id.containerDisconnectedDevices)
        RelativeLayout containerDisconnectedDevices;
        @BindView(R.id.cardViewDisconnectedDevices)
        CardView cardViewDisconnectedDevices;
        @BindView(R.id.textNoDisconnectedDevices)
        TextView textNoDisconnectedDevices;
        @BindView(R.id.buttonToggle)
        ImageButton buttonToggle;
        @BindView(R.id.header_disconnected_devices)
        LinearLayout headerDisconnectedDevices;

        DisconnectedDevicesHolder(View view) {
            ButterKnife.bind(this, view);
            // A null typeface with BOLD keeps the default family and changes only the style.
            disconnectedDevicesCardTitle.setTypeface(null, Typeface.BOLD);
        }

        @OnClick(R.id.buttonToggle)
        public void onClickToggle() {
            // Both handlers send the same notification and rely on the listener stored by start,
            // so the title works as a second toggle target.
            listener.onClickToggleDisconnectedDevicesView();
        }

        @OnClick(R.id.disconnected_devices_card_title)
        public void onClickCardTitle() {
            listener.onClickToggleDisconnectedDevicesView();
        }

    }

    @Override
    protected void onDetachedFromWindow() {
        // Lets code holding this view learn through isViewCreated that it has been detached.
        isViewCreated = false;
        super.onDetachedFromWindow();
    }

    public boolean isViewCreated() {
        return isViewCreated;
    }
}
