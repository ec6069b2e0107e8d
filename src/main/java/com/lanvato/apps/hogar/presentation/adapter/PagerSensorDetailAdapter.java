/*
 * Shows one PagerItemMeasures page per MeasuresViewModel, all for the same sensor, and forwards
 * calendar and interval changes to the page in focus. mCurrentFragment is set both when getItem
 * creates a page and when setPrimaryItem reports the visible page. A prefetched neighbour can
 * therefore hold it until setPrimaryItem runs again. The adapter is its own
 * PagerSensorDetailAdapterListener, and the getter exposes it so callers can drive the current
 * page.
 */
package com.lanvato.apps.hogar.presentation.adapter;

import android.content.Context;
import android.util.Log;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.lanvato.apps.hogar.R;
import com.lanvato.apps.hogar.presentation.listener.PagerSensorDetailAdapterListener;
import com.lanvato.apps.hogar.presentation.view.PagerItemMeasures;
import com.lanvato.apps.hogar.presentation.viewmodel.MeasuresViewModel;
import com.lanvato.apps.hogar.presentation.viewmodel.SensorViewModel;

import java.util.Calendar;
import java.util.List;

public class PagerSensorDetailAdapter extends FragmentStatePagerAdapter implements PagerSensorDetailAdapterListener {

    private List<MeasuresViewModel> data;
    private SensorViewModel scenarioID;
    private Fragment mCurrentFragment;
    private final PagerSensorDetailAdapterListener mPagerSensorDetailAdapterListener;
    private Context mContext;

    public PagerSensorDetailAdapter(SensorViewModel scenarioID, List<MeasuresViewModel> data, FragmentManager fm, Context context) {
        super(fm);
        this.data = data;
        this.scenarioID = scenarioID;
        this.mContext = context;
        this.mPagerSensorDetailAdapterListener = this;
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public Fragment getItem(int position) {
        // Each created page becomes the current fragment right away, before the pager calls
        // setPrimaryItem.
        Fragment fragment = PagerItemMeasures.newInstance(scenarioID, data.get(position));
        this.mCurrentFragment = fragment;
        return fragment;
    }

    @Override
    public CharSequence getPageTitle(int position) {

        // A title equal to the known string, ignoring case, is shown with the network map title
        // instead; any other title is shown as it is.
        if(data.get(position).getTitle().equalsIgnoreCase(mContext.getString(R.string.known))) {
            return mContext.getString(R.string.network_map);
        }else {
            return data.get(position).getTitle();
        }

    }

    public PagerSensorDetailAdapterListener getPagerSensorDetailAdapterListener() {
        return mPagerSensorDetailAdapterListener;
    }

    @Override
    public void updateGraphicByCalendar(Calendar calendar, int measureType, boolean showDialogBack) {
        // The cast assumes every page is a PagerItemMeasures; only a NullPointerException, for
        // example before any page exists, is caught and logged, and the update is then dropped.
        try {
            ((PagerItemMeasures) mCurrentFragment).updateGraphicByCalendar(calendar, measureType, showDialogBack);
        } catch (NullPointerException error) {
            Log.d("updateGraphicByCalendar", error.getLocalizedMessage());
        }
    }

    @Override
    public void updateGraphicBySpinner(int typeInterval, boolean setCalendar) {
        try {
            ((PagerItemMeasures) mCurrentFragment).spinnerItemSelected(typeInterval, setCalendar);
        } catch (NullPointerException error) {
            Log.d("updateGraphicBySpinner", error.getLocalizedMessage());
        }
    }

    private Fragment getCurrentFragment() {
        return mCurrentFragment;
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        // The visible page passed in by the pager replaces any fragment that getItem created most
        // recently.
        if (getCurrentFragment()!= object) {
            mCurrentFragment = ( (Fragment) object );
        }
        super.setPrimaryItem(container, position, object);
    }

    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE makes each notifyDataSetChanged destroy and rebuild every page instead of
        // keeping the existing ones.
        return POSITION_NONE;
    }

}
