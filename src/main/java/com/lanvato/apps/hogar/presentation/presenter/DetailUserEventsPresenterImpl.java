/*
 * Loads the hub events for one device when the view is created, keeps a short copy of them and
 * tells the listener either to show that list or that there are no items. The SDK answers through
 * the TresOllosEventsCallBack methods on this same object. Failures before the request is sent go
 * to noItemsList, while SDK errors go to onErrorResponse.
 */
package com.lanvato.apps.hogar.presentation.presenter;

import android.content.Context;
import android.util.Log;

import com.melrotra.apps.tresollos.sdk.api.model.MobileApiDevice;
import com.melrotra.apps.tresollos.sdk.api.model.MobileApiEvent;
import com.melrotra.apps.tresollos.sdk.manager.TresOllosEventsCallBack;
import com.melrotra.apps.tresollos.sdk.manager.TresOllosManager;
import com.melrotra.apps.tresollos.sdk.model.TresOllosError;
import com.lanvato.apps.hogar.data.MemCache;
import com.lanvato.apps.hogar.presentation.listener.DetailUserEventsListener;

import java.util.ArrayList;
import java.util.List;

public class DetailUserEventsPresenterImpl implements DetailUserEventsPresenter, TresOllosEventsCallBack {

    private final MobileApiDevice mMobileApiDevice;
    private final DetailUserEventsListener mDetailUserEventsListener;
    private List<MobileApiEvent> mobileApiEvents;
    private Context mContext;

    public DetailUserEventsPresenterImpl(MobileApiDevice mobileApiDevice, DetailUserEventsListener mDeviceDetailFragmentListener, Context context) {
        this.mMobileApiDevice = mobileApiDevice;
        this.mDetailUserEventsListener = mDeviceDetailFragmentListener;
        this.mContext = context;
    }

    @Override
    public void onCreate() {
        try {
            // The hub id is parsed from a String, so a non-numeric or null id throws here. Any
            // exception during the call is caught and shown as an empty list instead.
            TresOllosManager.sharedInstance().getHubEvents(Long.parseLong(mMobileApiDevice.getHubId()), MemCache.getInstance(mContext).getLocale(), mMobileApiDevice.getBackendSensorId(), this, mContext);
        } catch (Exception e) {
            Log.d("getHubEvents", "No se pueden recuperar los eventos del hub");
            mDetailUserEventsListener.noItemsList();
        }
    }

    @Override
    public void onGetSuccess(List<MobileApiEvent> list) {
        // The same list instance is reused across responses, so getEvents() returns what was last
        // shown.
        if(!list.isEmpty()) {
            if(mobileApiEvents==null) {
                mobileApiEvents = new ArrayList<MobileApiEvent>();
            }
            //Clear the current list
            mobileApiEvents.clear();
            //Add all results
            mobileApiEvents.addAll(list);

            // The trim keeps at most three events: the first one and the last two. With 5 events,
            // startPosition is 2, so index 2 and then index 1 are removed, leaving the original
            // indices 0, 3 and 4. Removing from the higher index down keeps the lower indices
            // still valid.
            if(mobileApiEvents.size()>3) {
                //Remove other records
                int startPosition = mobileApiEvents.size() - 3;
                for(int i = startPosition; i >= 1; i--) {
                    mobileApiEvents.remove(i);
                }
            }

            mDetailUserEventsListener.onAdapterList(mobileApiEvents);
        } else {
            mDetailUserEventsListener.noItemsList();
        }
    }

    @Override
    public void onErrorResponse(TresOllosError error) {
        mDetailUserEventsListener.onErrorResponse(String.valueOf(error.getErrorMessage()));
    }

    @Override
    public void onError(TresOllosError error) {
        mDetailUserEventsListener.onErrorResponse(String.valueOf(error.getErrorMessage()));
    }

    @Override
    public Context getContext() {
        return mContext;
    }

    @Override
    public List<MobileApiEvent> getEvents() {
        return mobileApiEvents;
    }

    @Override
    public MobileApiDevice mobileApiDevice() {
        return mMobileApiDevice;
    }



}
