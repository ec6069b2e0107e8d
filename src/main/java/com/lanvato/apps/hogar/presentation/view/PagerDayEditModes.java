/*
 * Edits one day's mode schedule in four collapsible sections, each covering twelve consecutive
 * entries: 0–11, 12–23, 24–35 and 36–47. The day and the schedule come from the arguments, and
 * section contents are built only once the stored service is read from DiskCache. Each section has
 * three buttons that use prepareData to write mode 1, 2 or 3 over its twelve entries and send the
 * result to the presenter. On success the edited list becomes the schedule and all four adapters
 * redraw. Opening a section first collapses the others, then animates it open.
 */
package com.lanvato.apps.hogar.presentation.view;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.melrotra.apps.tresollos.sdk.api.model.MobileApiService;
import com.lanvato.apps.hogar.R;
import com.lanvato.apps.hogar.controller.DrawerHandler;
import com.lanvato.apps.hogar.data.datasources.disk.DiskCache;
import com.lanvato.apps.hogar.presentation.adapter.ModesAdapter;
import com.lanvato.apps.hogar.presentation.presenter.EditModesPresenter;
import com.lanvato.apps.hogar.presentation.viewmodel.DayModel;
import com.lanvato.apps.hogar.presentation.viewmodel.ModeEditViewModel;

import java.util.ArrayList;
import java.util.List;

/**
 * Receives update results from EditModesPresenter through UpdateModesListener.
 */
public class PagerDayEditModes extends BaseFragment implements EditModesPresenter.UpdateModesListener {

    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    /**
     * Last list built by prepareData; onUpdateModeSuccess copies it into modesConfiguration, so it
     * must match the request being answered.
     */
    List<Integer> itemsSetting;

    @BindView(R.id.itemsNight)
    View itemsNight;

    @BindView(R.id.itemsMorning)
    View itemsMorning;

    @BindView(R.id.itemsMidDay)
    View itemsMidDay;

    @BindView(R.id.itemsAfternoon)
    View itemsAfternoon;

    @BindView(R.id.showConfiguratioMidDay)
    TextView showConfiguratioMidDay;

    @BindView(R.id.showConfiguratioAfternoon)
    TextView showConfiguratioAfternoon;

    @BindView(R.id.showConfiguratioMorning)
    TextView showConfiguratioMorning;

    @BindView(R.id.showConfigurationNight)
    TextView showConfigurationNight;

    EditModesPresenter mPresenter;

    /**
     * One adapter per section, created in showModesConfigurations and null until then.
     */
    ModesAdapter nightAdapter;
    ModesAdapter mornigAdapter;
    ModesAdapter midDayAdapter;
    ModesAdapter afternoonDayAdapter;
    private DayModel day;
    ModeEditViewModel modesConfiguration;

    /**
     * Tapping an open section collapses every section. Tapping a closed one collapses the rest,
     * turns its arrow down and expands it.
     */
    @OnClick(R.id.showConfigurationNight)
    public void showModesNight(View view) {
        if (itemsNight.getVisibility() == View.VISIBLE) {
            hideAllModes();
            showUpRow(showConfigurationNight);
        } else {
            hideAllModes();
            showConfigurationNight.setText(R.string.fa_angle_down);
            expand(itemsNight);
        }
    }

    /**
     * Same toggle as the night section, for entries 12–23.
     */
    @OnClick(R.id.showConfiguratioMorning)
    public void showModesMorning(View view) {
        if (itemsMorning.getVisibility() == View.VISIBLE) {
            hideAllModes();
        } else {
            hideAllModes();
            showConfiguratioMorning.setText(R.string.fa_angle_down);
            expand(itemsMorning);
        }
    }

    /**
     * Same toggle, for entries 24–35.
     */
    @OnClick(R.id.showConfiguratioMidDay)
    public void showModesMidDay(View view) {
        if (itemsMidDay.getVisibility() == View.VISIBLE) {
            hideAllModes();
        } else {
            hideAllModes();
            showConfiguratioMidDay.setText(R.string.fa_angle_down);
            expand(itemsMidDay);
        }
    }

    /**
     * Same toggle, for entries 36–47.
     */
    @OnClick(R.id.showConfiguratioAfternoon)
    public void showModesAfternoon(View view) {
        if (itemsAfternoon.getVisibility() == View.VISIBLE) {
            hideAllModes();
        } else {
            hideAllModes();
            showConfiguratioAfternoon.setText(R.string.fa_angle_down);
            expand(itemsAfternoon);
        }
    }

    /**
     * Turns every arrow right and hides every section; because expand always follows this call, at
     * most one section is open at a time.
     */
    public void hideAllModes() {
        showUpRow(showConfigurationNight);
        showUpRow(showConfiguratioMorning);
        showUpRow(showConfiguratioMidDay);
        showUpRow(showConfiguratioAfternoon);

        itemsNight.setVisibility(View.GONE);
        itemsMorning.setVisibility(View.GONE);
        itemsMidDay.setVisibility(View.GONE);
        itemsAfternoon.setVisibility(View.GONE);
    }

    /**
     * The ModeEditViewModel goes under ARG_PARAM1 and becomes modesConfiguration; the DayModel
     * goes under ARG_PARAM2 and becomes day.
     */
    public static PagerDayEditModes newInstance(ModeEditViewModel day, DayModel modesList) {
        PagerDayEditModes fragment = new PagerDayEditModes();
        Bundle args = new Bundle();
        args.putParcelable(ARG_PARAM1, day);
        args.putParcelable(ARG_PARAM2, modesList);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // With no arguments, both fields stay null.
        if (getArguments() != null) {
            modesConfiguration = getArguments().getParcelable(ARG_PARAM1);
            day = getArguments().getParcelable(ARG_PARAM2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_pager_edit_modes, container, false);
        ButterKnife.bind(this, view);
        mPresenter = new EditModesPresenter(this, mContext);
        // Every section starts closed.
        hideAllModes();
        // Sections are filled only when a service is stored under serviceSelected_v2. With none,
        // the buttons get no labels or listeners and no adapters are made.
        DiskCache.getUserData("serviceSelected_v2", new DiskCache.DiskUserDataListener<MobileApiService>() {
            @Override
            public void onDiskResponse(MobileApiService service) {
                if (service != null) {
                    showModesConfigurations(service);
                }
            }
        }, getContext());

        return view;
    }

    /**
     * The customer kind picks the label set: exactly ENTERPRISE selects the enterprise strings,
     * and any other value, null included, selects the default ones. Each section then gets the
     * same three labels with modes 1, 2 and 3 for its own range, plus an adapter over that range.
     */
    public void showModesConfigurations(MobileApiService service) {

        String nigthContent;
        String inMode;
        String outMode;

        if (service.getCustomerKind() != null && service.getCustomerKind().equals("ENTERPRISE")) {
            nigthContent = getString(R.string.night_enterprise);
            inMode = getString(R.string.in_enterprise);
            outMode = getString(R.string.out_enterprise);
        } else {
            nigthContent = getString(R.string.night);
            inMode = getString(R.string.in);
            outMode = getString(R.string.out_drawer);
        }

        // The sections share one layout, so the same ids are looked up inside each section's view.
        RecyclerView list = (RecyclerView) itemsNight.findViewById(R.id.list_modes);
        listenerMode(itemsNight.findViewById(R.id.buttonIn), inMode, 1, 0, 12);
        listenerMode(itemsNight.findViewById(R.id.buttonOut), outMode, 2, 0, 12);
        listenerMode(itemsNight.findViewById(R.id.buttonNight), nigthContent, 3, 0, 12);
        list.setLayoutManager(new LinearLayoutManager(getContext()));
        nightAdapter = new ModesAdapter(day, modesConfiguration, 0, 12, getContext());
        list.setAdapter(nightAdapter);

        RecyclerView listMorning = (RecyclerView) itemsMorning.findViewById(R.id.list_modes);
        listenerMode(itemsMorning.findViewById(R.id.buttonIn), inMode, 1, 12, 24);
        listenerMode(itemsMorning.findViewById(R.id.buttonOut), outMode, 2, 12, 24);
        listenerMode(itemsMorning.findViewById(R.id.buttonNight), nigthContent, 3, 12, 24);
        listMorning.setLayoutManager(new LinearLayoutManager(getContext()));
        mornigAdapter = new ModesAdapter(day, modesConfiguration, 12, 24, getContext());
        listMorning.setAdapter(mornigAdapter);

        RecyclerView listMiddDay = (RecyclerView) itemsMidDay.findViewById(R.id.list_modes);
        listenerMode(itemsMidDay.findViewById(R.id.buttonIn), inMode, 1, 24, 36);
        listenerMode(itemsMidDay.findViewById(R.id.buttonOut), outMode, 2, 24, 36);
        listenerMode(itemsMidDay.findViewById(R.id.buttonNight), nigthContent, 3, 24, 36);
        listMiddDay.setLayoutManager(new LinearLayoutManager(getContext()));
        midDayAdapter = new ModesAdapter(day, modesConfiguration, 24, 36, getContext());
        listMiddDay.setAdapter(midDayAdapter);

        RecyclerView listAfternoon = (RecyclerView) itemsAfternoon.findViewById(R.id.list_modes);
        listenerMode(itemsAfternoon.findViewById(R.id.buttonIn), inMode, 1, 36, 48);
        listenerMode(itemsAfternoon.findViewById(R.id.buttonOut), outMode, 2, 36, 48);
        listenerMode(itemsAfternoon.findViewById(R.id.buttonNight), nigthContent, 3, 36, 48);
        listAfternoon.setLayoutManager(new LinearLayoutManager(getContext()));
        afternoonDayAdapter = new ModesAdapter(day, modesConfiguration, 36, 48, getContext());
        listAfternoon.setAdapter(afternoonDayAdapter);
    }

    /**
     * The view must be a TextView or the cast fails. Each click rebuilds the schedule from the
     * current modesConfiguration and sends it with the day id; the local schedule changes only
     * when the presenter reports success.
     */
    public void listenerMode(View view, String txt, final int mode, final int from, final int to) {
        ((TextView) view).setText(txt);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPresenter.updateModeDay(day.getId(), prepareData(mode, from, to));

            }
        });
    }

    /**
     * Measures the full height, starts the view at 1 pixel and grows it frame by frame. On the
     * last frame the height becomes WRAP_CONTENT so later content changes still fit. For 300
     * pixels at density 2, the duration is 150 ms.
     */
    public void expand(final View v) {
        v.measure(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        final int targetHeight = v.getMeasuredHeight();

        v.getLayoutParams().height = 1;
        v.setVisibility(View.VISIBLE);
        Animation a = new Animation() {
            @Override
            protected void applyTransformation(float interpolatedTime, Transformation t) {
                v.getLayoutParams().height = interpolatedTime == 1
                        ? RelativeLayout.LayoutParams.WRAP_CONTENT
                        : (int) (targetHeight * interpolatedTime);
                v.requestLayout();
            }

            @Override
            public boolean willChangeBounds() {
                return true;
            }
        };

        // Expansion speed of 1dp/ms
        a.setDuration((int) (targetHeight / getContext().getResources().getDisplayMetrics().density));
        v.startAnimation(a);
    }

    @Override
    public void onUpdateModeSuccess(List<ModeEditViewModel> list) {
        // Applies the list from the last prepareData call rather than the list argument, then
        // makes the four adapters redraw and refreshes the drawer's mode.
        modesConfiguration.setSchedule(itemsSetting);
        nightAdapter.notifyDataSetChanged();
        mornigAdapter.notifyDataSetChanged();
        midDayAdapter.notifyDataSetChanged();
        afternoonDayAdapter.notifyDataSetChanged();
        DrawerHandler.updateMode(getContext());
    }

    @Override
    public void onError(int reason, String description, Context contest) {
        showError(reason, description);
    }

    /**
     * Copies the current schedule and writes mode over indices from up to, but not including, to.
     * For example, mode 2 with from 12 and to 24 sets entries 12 through 23 to 2 and leaves the
     * rest. The schedule needs at least 'to' entries, or set throws IndexOutOfBoundsException.
     */
    public List<Integer> prepareData(int mode, int from, int to) {
        itemsSetting = new ArrayList<>(modesConfiguration.getSchedule());
        for (int i = from; i < to; i++) {
            itemsSetting.set(i, mode);
        }
        return itemsSetting;
    }

    /**
     * A right-pointing arrow marks a closed section; an expanded one shows the down arrow.
     */
    public void showUpRow(TextView view) {
        view.setText(R.string.fa_angle_right);
    }
}
