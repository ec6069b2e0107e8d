/*
 * A RecyclerView row holder that shows a device's timeline and takes its orders from a presenter.
 * The constructor binds the row's views with ButterKnife, then creates the presenter with the
 * device and this holder as its listener and starts it. The presenter calls back the listener
 * methods here to fill the options tabs and the timeline list, toggle the progress bar and show
 * errors. The button pushes the complete timeline fragment through Controller.
 */
package com.lanvato.apps.hogar.presentation.viewmodel;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.melrotra.apps.tresollos.sdk.api.model.MobileApiDevice;
import com.melrotra.apps.tresollos.sdk.api.model.MobileApiTimelineStep;
import com.lanvato.apps.hogar.R;
import com.lanvato.apps.hogar.controller.Controller;
import com.lanvato.apps.hogar.presentation.adapter.TimeLineOptionsTabs;
import com.lanvato.apps.hogar.presentation.adapter.TimelineFragmentRecyclerViewAdapter;
import com.lanvato.apps.hogar.presentation.listener.DetailUserTimeLineBatteryListener;
import com.lanvato.apps.hogar.presentation.presenter.DetailUserTimeLineBatteryPresenter;
import com.lanvato.apps.hogar.presentation.presenter.DetailUserTimeLineBatteryPresenterImpl;

import java.util.List;

public class TimeLineViewModel extends RecyclerView.ViewHolder implements DetailUserTimeLineBatteryListener {
    private TimelineFragmentRecyclerViewAdapter timelineFragmentRecyclerViewAdapter;
    private Context mContext;
    @BindView(R.id.rvOptions)
    protected RecyclerView rvOptions;
    @BindView(R.id.rvTimeline)
    protected RecyclerView lvTimeline;
    @BindView(R.id.btnShowtimeLine)
    protected Button btnShowtimeLine;
    @BindView(R.id.txtError)
    protected TextView txtError;
    @BindView(R.id.pbloading)
    protected ProgressBar progressLoading;

    private DetailUserTimeLineBatteryPresenter mDetailUserTimeLineBatteryPresenter;

    public TimeLineViewModel(View itemView, MobileApiDevice mobileApiDevice, Context context) {
        super(itemView);
        // Views are bound before the presenter starts, so listener callbacks from onCreate find
        // them set.
        ButterKnife.bind(this, itemView);
        this.mContext = context;
        // The presenter is created and started once per holder, inside the constructor.
        mDetailUserTimeLineBatteryPresenter = new DetailUserTimeLineBatteryPresenterImpl(context, mobileApiDevice, this);
        mDetailUserTimeLineBatteryPresenter.onCreate();
    }

    @OnClick(R.id.btnShowtimeLine)
    void onclickShowTimeLineComple() {
        Controller controller = Controller.getInstance();
        // The fragment comes from the presenter and is pushed under the tag "timeline".
        controller.pushFragment(mDetailUserTimeLineBatteryPresenter.configFragmentCompleteTimeLine(), "timeline");
    }

    @Override
    public void adapterList() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false);
        // The tabs adapter is given this holder; onClickTab below forwards a tab position to the
        // presenter.
        TimeLineOptionsTabs timeLineOptionsTabs = new TimeLineOptionsTabs(mContext.getApplicationContext(), this);
        rvOptions.setLayoutManager(linearLayoutManager);
        rvOptions.setAdapter(timeLineOptionsTabs);

    }

    @Override
    public void adapterTimeLine(List<MobileApiTimelineStep> list) {
        // The first call creates the adapter over list and attaches it. Later calls ignore the
        // list argument and only refresh the existing adapter, hiding any earlier error.
        if (timelineFragmentRecyclerViewAdapter == null) {

            timelineFragmentRecyclerViewAdapter = new TimelineFragmentRecyclerViewAdapter(mContext, list);
            lvTimeline.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
            lvTimeline.setAdapter(timelineFragmentRecyclerViewAdapter);
        } else {
            timelineFragmentRecyclerViewAdapter.notifyDataSetChanged();
            txtError.setVisibility(View.GONE);
        }
        btnShowtimeLine.setVisibility(View.VISIBLE);

    }

    @Override
    public void onRemoveItemsTimeLine(int itemsCount) {
        // adapterTimeLine must have run first, or the adapter is still null here; the removed
        // range starts at position 0.
        timelineFragmentRecyclerViewAdapter.notifyItemRangeRemoved(0, itemsCount);
    }

    @Override
    public void showToast(String message) {
        Toast.makeText(mContext.getApplicationContext(), message, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void showProgress() {
        // A new load hides the previous error before showing progress.
        txtError.setVisibility(View.GONE);
        progressLoading.setVisibility(View.VISIBLE);
    }

    @Override
    public void dimissProgress() {
        progressLoading.setVisibility(View.GONE);

    }

    @Override
    public void sendErrorGetTimeLine(String error) {
        // The button stays visible on error, so the complete timeline can still be opened.
        btnShowtimeLine.setVisibility(View.VISIBLE);
        txtError.setVisibility(View.VISIBLE);
        txtError.setText(error);
    }

    @Override
    public void onClickTab(int position) {
        mDetailUserTimeLineBatteryPresenter.onClickTab(position);
    }

    @Override
    public void getBatteryStats() {
        // Hides the button and shows txtError with whatever text it already holds.
        btnShowtimeLine.setVisibility(View.GONE);
        txtError.setVisibility(View.VISIBLE);
    }
}
