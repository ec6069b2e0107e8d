package com.lanvato.apps.hogar.presentation.view;

import android.app.DatePickerDialog;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.melrotra.apps.tresollos.sdk.api.model.MobileApiTimelineStep;
import com.lanvato.apps.hogar.R;
import com.lanvato.apps.hogar.presentation.adapter.TimelineFragmentRecyclerViewAdapter;
import com.lanvato.apps.hogar.presentation.listener.TimelineFragmentListener;
import com.lanvato.apps.hogar.presentation.presenter.TimelineFragmentPresenter;
import com.lanvato.apps.hogar.presentation.presenter.TimelineFragmentPresenterImpl;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/**
 * A device's location timeline, one day at a time: the places it stayed and how it moved between
 * them. It opens on today; the arrows move one day back or forward and the date opens a picker.
 */
public class TimelineFragment extends BaseFragment implements TimelineFragmentListener, DatePickerDialog.OnDateSetListener {

    private static final String TAG = "TimelineFragment";
    private TimelineFragmentPresenter mTimelineFragmentPresenter;
    private TimelineFragmentRecyclerViewAdapter mTimelineFragmentRecyclerViewAdapter;
    @BindView(R.id.rv_timeline)
    protected RecyclerView rvTimeline;
    @BindView(R.id.tv_date)
    protected TextView tvDate;
    @BindView(R.id.btn_previous_day)
    protected ImageButton btnPreviousDay;
    @BindView(R.id.btn_next_day)
    protected ImageButton btnNextDay;
    @BindView(R.id.tv_no_steps)
    protected TextView tvNoSteps;
    @BindView(R.id.layoutLoading)
    protected RelativeLayout layoutLoading;

    /**
     * The presenter reads the device id from the "DEVICE" argument.
     */
    public static BaseFragment newInstance(String deviceId) {
        TimelineFragment timelineFragment = new TimelineFragment();
        Bundle args = new Bundle();
        args.putString("DEVICE", deviceId);
        timelineFragment.setArguments(args);
        return timelineFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_timeline, container, false);
        // Bound before the presenter starts, since its first callbacks already touch the views.
        ButterKnife.bind(this, view);
        rvTimeline.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        mTimelineFragmentPresenter = new TimelineFragmentPresenterImpl(this, getActivity().getApplicationContext());
        mTimelineFragmentPresenter.onCreate(getArguments());
        return view;
    }

    /**
     * A null date moves from the day shown.
     */
    @OnClick(R.id.btn_previous_day)
    public void onClickPreviousDay() {
        mTimelineFragmentPresenter.getTimeline(-1, null);
    }

    @OnClick(R.id.btn_next_day)
    public void onClickNextDay() {
        mTimelineFragmentPresenter.getTimeline(1, null);
    }

    /**
     * The picker opens on the day shown, read back from the date text (dd-MM-yyyy); today when
     * that text cannot be read.
     */
    @OnClick(R.id.tv_date)
    public void onClickDate() {
        Calendar calendar = Calendar.getInstance();
        try {
            calendar.setTime(new SimpleDateFormat("dd-MM-yyyy", Locale.getDefault()).parse(tvDate.getText().toString()));
        } catch (Exception e) {
            Log.d(TAG, "onClickDate: " + e.getLocalizedMessage());
        }
        DatePickerDialog datePickerDialog = new DatePickerDialog(getContext(), this,
                calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
        datePickerDialog.show();
    }

    @Override
    public void onDateSet(DatePicker datePicker, int year, int month, int dayOfMonth) {
        Calendar calendar = Calendar.getInstance();
        calendar.set(year, month, dayOfMonth);
        mTimelineFragmentPresenter.getTimeline(0, calendar.getTime());
    }

    @Override
    public void onProgressStart(String message) {
        startLoadingGeneric(layoutLoading, message);
    }

    @Override
    public void onProgressEnd() {
        layoutLoading.setVisibility(View.GONE);
    }

    /**
     * The presenter refills the same list on every load, so the adapter is built once per view over
     * it and only notified afterwards.
     */
    @Override
    public void onAdapter(List<MobileApiTimelineStep> steps) {
        if (mTimelineFragmentRecyclerViewAdapter == null || rvTimeline.getAdapter() == null) {
            mTimelineFragmentRecyclerViewAdapter = new TimelineFragmentRecyclerViewAdapter(getActivity(), steps);
            rvTimeline.setAdapter(mTimelineFragmentRecyclerViewAdapter);
        } else {
            mTimelineFragmentRecyclerViewAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void viewTimeLineNoSteps(boolean noSteps) {
        tvNoSteps.setVisibility(noSteps ? View.VISIBLE : View.GONE);
        rvTimeline.setVisibility(noSteps ? View.GONE : View.VISIBLE);
    }

    @Override
    public void setDate(String date) {
        tvDate.setText(date);
    }

    @Override
    public void onGetListError(String message) {
        Toast.makeText(mContext, message, Toast.LENGTH_SHORT).show();
    }
}
