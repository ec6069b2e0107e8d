/*
 * Supplies one page per weekday to a pager for editing modes. The constructor builds a fixed list
 * of seven days, Monday at index 0 through Sunday at index 6, with localized names. Page i gets a
 * new fragment built from schedule entry i paired with day i, and is titled with that day's name.
 */
package com.lanvato.apps.hogar.presentation.adapter;

import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.lanvato.apps.hogar.R;
import com.lanvato.apps.hogar.presentation.view.PagerDayEditModes;
import com.lanvato.apps.hogar.presentation.viewmodel.DayModel;
import com.lanvato.apps.hogar.presentation.viewmodel.ModeEditViewModel;

import java.util.ArrayList;
import java.util.List;

public class EditModesAdapter extends FragmentStatePagerAdapter {

    List<ModeEditViewModel> dataSchedule;
    List<DayModel> days;

    private Context mContext;

    public EditModesAdapter(List<ModeEditViewModel> modeEditViewModels, FragmentManager fm, Context context) {
        super(fm);

        this.dataSchedule = modeEditViewModels;
        this.mContext = context;
        days = new ArrayList<>();
        days.add(new DayModel(0, mContext.getString(R.string.monday)));
        days.add(new DayModel(1, mContext.getString(R.string.tuesday)));
        days.add(new DayModel(2, mContext.getString(R.string.wednesday)));
        days.add(new DayModel(3, mContext.getString(R.string.thursday)));
        days.add(new DayModel(4, mContext.getString(R.string.friday)));
        days.add(new DayModel(5, mContext.getString(R.string.saturday)));
        days.add(new DayModel(6, mContext.getString(R.string.sunday)));
    }


    @Override
    public int getCount() {
        // This is always seven, so the schedule list needs an entry for each index from 0 to 6.
        return days.size();
    }

    @Override
    public Fragment getItem(int position) {
        return PagerDayEditModes.newInstance(dataSchedule.get(position), days.get(position));
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return days.get(position).getValue();
    }

    @Override
    public int getItemPosition(Object object) {
        // Returning POSITION_NONE makes the pager discard and recreate every page on each data
        // change, so the pages reflect the current schedule list.
        return POSITION_NONE;
    }


}
