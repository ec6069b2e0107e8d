/*
 * Runs a device detail view with two tabs: tab 0 shows a short location timeline and tab 1 shows
 * battery stats. tabActual records the active tab and starts at 0, which matches onCreate loading
 * the timeline. The SDK timeline request reports back to this object. The steps are trimmed and
 * passed to the listener together with progress show and dismiss calls. Switching to tab 1 clears
 * the shown timeline before the battery stats are requested, and switching back to tab 0 fetches
 * the timeline again.
 */
package com.lanvato.apps.hogar.presentation.presenter;

import android.content.Context;
import android.util.Log;

import com.melrotra.apps.tresollos.sdk.api.model.MobileApiDevice;
import com.melrotra.apps.tresollos.sdk.api.model.MobileApiTimeline;
import com.melrotra.apps.tresollos.sdk.api.model.MobileApiTimelineStep;
import com.melrotra.apps.tresollos.sdk.manager.TresOllosManager;
import com.melrotra.apps.tresollos.sdk.manager.TresOllosTimeLineCallback;
import com.melrotra.apps.tresollos.sdk.model.TresOllosError;
import com.lanvato.apps.hogar.R;
import com.lanvato.apps.hogar.presentation.listener.DetailUserTimeLineBatteryListener;
import com.lanvato.apps.hogar.presentation.view.BaseFragment;
import com.lanvato.apps.hogar.presentation.view.TimelineFragment;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class DetailUserTimeLineBatteryPresenterImpl implements DetailUserTimeLineBatteryPresenter, TresOllosTimeLineCallback {

    private static final String TAG = "DetailUserTimeLineBattery";
    private final MobileApiDevice mMobileApiDevice;
    private Context mContext;
    private final DetailUserTimeLineBatteryListener mDetailUserTimeLineBatteryListener;

    private int tabActual = 0;
    private List<MobileApiTimelineStep> mLocationsListv2;

    public DetailUserTimeLineBatteryPresenterImpl(Context context,
                                                  MobileApiDevice mobileApiDevice,
                                                  DetailUserTimeLineBatteryListener detailUserTimeLineBatteryListener) {
        this.mContext = context;
        this.mMobileApiDevice = mobileApiDevice;
        this.mDetailUserTimeLineBatteryListener = detailUserTimeLineBatteryListener;
    }

    @Override
    public void onCreate() {
        // The adapter is set up before the first fetch, so the timeline callback has a list to
        // fill.
        mDetailUserTimeLineBatteryListener.adapterList();
        getTimeLine();
    }

    @Override
    public void getTimeLine() {
        mDetailUserTimeLineBatteryListener.showProgress();

        // The timeline is requested for the current moment, in epoch milliseconds.
        TresOllosManager.sharedInstance().getTimeline(mMobileApiDevice.getId(), Calendar.getInstance().getTimeInMillis(), this, mContext);
    }

    @Override
    public void onClickTab(int tabPosition) {
        // A click on the tab that is already active does nothing. Positions other than 0 and 1
        // trigger no load but still become the active tab.
        if(tabActual!=tabPosition) {
            switch (tabPosition) {
                case 0:
                    getTimeLine();
                    break;
                case 1:
                    //Clean
                    try {
                        // The list is null if no timeline response has arrived yet. The
                        // NullPointerException that follows is caught below, and the battery stats
                        // load still runs.
                        if(mLocationsListv2.isEmpty()==false) {
                            int size = mLocationsListv2.size();
                            mLocationsListv2.clear();
                            // The emptied list is handed over first, then the old size, so the
                            // view can report the removal of that many rows.
                            mDetailUserTimeLineBatteryListener.adapterTimeLine(mLocationsListv2);
                            mDetailUserTimeLineBatteryListener.onRemoveItemsTimeLine(size);
                        }
                    } catch (NullPointerException e) {
                        Log.d(TAG, e.getLocalizedMessage());
                    }

                    //Load other tab
                    mDetailUserTimeLineBatteryListener.getBatteryStats();
                    break;
            }

            tabActual = tabPosition;
        }
    }

    @Override
    public BaseFragment configFragmentCompleteTimeLine() {
        // The full timeline opens in its own fragment, keyed only by the device id.
        return TimelineFragment.newInstance(mMobileApiDevice.getId());
    }

    @Override
    public void onGetSuccess(MobileApiTimeline timeline) {
        if(mLocationsListv2 ==null) {
            mLocationsListv2 = new ArrayList<>();
        } else {
            mLocationsListv2.clear();
        }
        // Steps are copied into the reused list, so the reference held by the adapter keeps seeing
        // updates.
        mLocationsListv2.addAll(timeline.getSteps());

        if(!mLocationsListv2.isEmpty()){
            // This trim keeps the first step and the last two. With 4 steps, startPosition is 1,
            // only index 1 is removed, and the original indices 0, 2 and 3 remain.
            if(mLocationsListv2.size()>3) {
                //Remove other records
                int startPosition = mLocationsListv2.size() - 3;
                for(int i = startPosition; i >= 1; i--) {
                    mLocationsListv2.remove(i);
                }
            }

            mDetailUserTimeLineBatteryListener.dimissProgress();
            mDetailUserTimeLineBatteryListener.adapterTimeLine(mLocationsListv2);
        }else {
            mDetailUserTimeLineBatteryListener.dimissProgress();
            mDetailUserTimeLineBatteryListener.sendErrorGetTimeLine(mContext.getString(R.string.nodataonday));
        }
    }

    @Override
    public void onGetListError(TresOllosError error) {
        mDetailUserTimeLineBatteryListener.dimissProgress();
        mDetailUserTimeLineBatteryListener.sendErrorGetTimeLine(mContext.getResources().getString(R.string.errorloadtimeline));
    }
}
