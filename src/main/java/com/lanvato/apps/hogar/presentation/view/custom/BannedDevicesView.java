/*
 * Card listing the banned devices for a sensor, with a toggle for its expanded state. start
 * records the rules list, the listener and the expanded flag, shows the loading layout and asks
 * the presenter for devices. The presenter answers through onBannedDevices, which either fills a
 * one-column list or switches the card to an empty state. updateIfNeeded passes new device lists
 * to the presenter. Clicks on the toggle and on the title only notify the listener; this view
 * never changes its own expanded flag.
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
import com.lanvato.apps.hogar.presentation.presenter.BannedDevicesViewPresenter;
import com.lanvato.apps.hogar.presentation.viewmodel.LocalNetMapModel;
import com.lanvato.apps.hogar.presentation.viewmodel.SensorViewModel;

import java.util.List;

public class BannedDevicesView extends LinearLayout implements BannedDevicesViewPresenter.BannedDevicesViewListener {

    private Context mContext;
    private BannedDevicesViewPresenter mPresenter;
    private BannedDevicesHolder bannedDevicesHolder;
    private List<String> devicesWithRule;
    private NetSensorViewsListener listener;
    /**
     * True only when the view is built from XML attributes, and reset to false on detach.
     */
    private boolean isViewCreated = false;
    private boolean mIsExpanded;
    /**
     * Container height from the layout file, restored whenever the list is shown after the empty
     * state has changed it.
     */
    private int mContainerHeight;

    public BannedDevicesView(Context context) {
        super(context);
        init(context);
    }

    public BannedDevicesView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.isViewCreated = true;
        init(context);
    }

    private void init(Context context) {
        mContext = context;

        mPresenter = new BannedDevicesViewPresenter(this);

        View view = inflate(context, R.layout.banned_devices_holder_view, this);

        // View holder pattern
        bannedDevicesHolder = new BannedDevicesHolder(view);
        // Read in init before any height change, so it holds the inflated value.
        mContainerHeight = bannedDevicesHolder.containerBannedDevices.getLayoutParams().height;
    }

    /**
     * mIsExpanded must be set before the presenter call, because onBannedDevices reads it to
     * choose the layout.
     */
    public void start(SensorViewModel sensorModel, List<String> devicesWithRule, NetSensorViewsListener listener, boolean isExpanded) {

        this.devicesWithRule = devicesWithRule;
        this.listener = listener;
        this.mIsExpanded = isExpanded;

        // Collapse icon while expanded, expand icon while collapsed.
        bannedDevicesHolder.buttonToggle.setImageDrawable(getResources().getDrawable(isExpanded ? R.drawable.ic_collapse : R.drawable.ic_expand));

        bannedDevicesHolder.progressBarLoadWifis.setVisibility(View.VISIBLE);
        mPresenter.getBannedDevices(sensorModel);
    }

    public void updateIfNeeded(List<LocalNetMapModel.PCDetail> newDevices) {

        mPresenter.findUpdates(newDevices);
    }

    /**
     * Expanded: the container is a third of height_last_events tall (300px gives 100) and the
     * empty text shows. Collapsed: the height is 0 and the text is hidden. The header is hidden in
     * both cases.
     */
    private void noBannedDevicesData() {
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) bannedDevicesHolder.containerBannedDevices.getLayoutParams();
        layoutParams.height = mIsExpanded ? (int) (getResources().getDimension(R.dimen.height_last_events) / 3) : 0;
        bannedDevicesHolder.containerBannedDevices.setLayoutParams(layoutParams);
        bannedDevicesHolder.textNoBannedDevices.setVisibility(!mIsExpanded ? GONE : VISIBLE);
        bannedDevicesHolder.headerBannedDevices.setVisibility(GONE);
    }

    @Override
    public void onBannedDevices(List<LocalNetMapModel.PCDetail> devices) {

        bannedDevicesHolder.progressBarLoadWifis.setVisibility(View.GONE);
        // A collapsed card takes the empty path even when devices exist; this is how collapsing
        // hides the list.
        if (!mIsExpanded || devices == null || devices.isEmpty()) {
            noBannedDevicesData();
        } else {
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) bannedDevicesHolder.containerBannedDevices.getLayoutParams();
            layoutParams.height = mContainerHeight;
            bannedDevicesHolder.containerBannedDevices.setLayoutParams(layoutParams);
            bannedDevicesHolder.textNoBannedDevices.setVisibility(GONE);
            // Each result builds a new layout manager and adapter, replacing any previous list.
            CustomStaggeredLayoutManager lmw = new CustomStaggeredLayoutManager(1, StaggeredGridLayoutManager.VERTICAL);
            bannedDevicesHolder.rvBannedDevices.setLayoutManager(lmw);
            WifiDevicesAdapter adapter = new WifiDevicesAdapter(devices, devicesWithRule, mContext, listener);
            bannedDevicesHolder.rvBannedDevices.setAdapter(adapter);
            bannedDevicesHolder.headerBannedDevices.setVisibility(VISIBLE);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        this.isViewCreated = false;
        super.onDetachedFromWindow();
    }

    public boolean isViewCreated() {
        return this.isViewCreated;
    }

    public class BannedDevicesHolder {
        @BindView(R.id.list_banned_devices)
        RecyclerView rvBannedDevices;
        @BindView(R.id.layoutLoading)
        RelativeLayout progressBarLoadWifis;
        @BindView(R.id.containerBannedDevices)
        RelativeLayout containerBannedDevices;
        @BindView(R.id.cardViewBannedDevices)
        CardView cardViewBannedDevices;
        @BindView(R.id.textNoBannedDevices)
        TextView textNoBannedDevices;
        @BindView(R.id.banned_devices_card_title)
        TextView bannedDevicesCardTitle;
        @BindView(R.id.header_banned_devices)
        LinearLayout headerBannedDevices;
        @BindView(R.id.buttonToggle)
        ImageButton buttonToggle;

        BannedDevicesHolder(View view) {
            ButterKnife.bind(this, view);

            bannedDevicesCardTitle.setTypeface(null, Typeface.BOLD);
        }

        @OnClick(R.id.buttonToggle)
        public void onClickToggle() {
            // Both handlers use the listener set by start, so a click before start dereferences
            // null.
            listener.onClickToggleBannedDevicesView();
        }

        @OnClick(R.id.banned_devices_card_title)
        public void onClickCardTitle() {
            listener.onClickToggleBannedDevicesView();
        }
    }
}
