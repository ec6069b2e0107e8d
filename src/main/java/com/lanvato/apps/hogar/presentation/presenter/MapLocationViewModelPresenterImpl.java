/*
 * Holds a device, its item status and a context, all fixed at construction, and serves them to a
 * map view. From the status it builds the marker position; from the device id it builds a timeline
 * fragment. The getters return the stored objects themselves.
 */
package com.lanvato.apps.hogar.presentation.presenter;

import android.content.Context;

import com.google.android.gms.maps.model.LatLng;
import com.melrotra.apps.tresollos.sdk.api.model.MobileApiDevice;
import com.melrotra.apps.tresollos.sdk.api.model.MobileApiItemStatus;
import com.lanvato.apps.hogar.presentation.view.BaseFragment;
import com.lanvato.apps.hogar.presentation.view.TimelineFragment;

import java.util.ArrayList;

public class MapLocationViewModelPresenterImpl implements MapLocationViewModelPresenter {

    private final Context mContext;
    private final MobileApiDevice mMobileApiDevice;
    private final MobileApiItemStatus mMobileApiItemStatus;

    public MapLocationViewModelPresenterImpl(Context context, MobileApiDevice mobileApiDevice, MobileApiItemStatus mobileApiItemStatus) {
        mMobileApiDevice = mobileApiDevice;
        mMobileApiItemStatus = mobileApiItemStatus;
        mContext = context;
    }

        @Override
    public ArrayList<LatLng> getLatLng() {
        // The list always holds exactly one position, the status's latitude and longitude.
        ArrayList<LatLng> markers = new ArrayList<>();
        markers.add(new LatLng(mMobileApiItemStatus.getLat(),
                mMobileApiItemStatus.getLng()));
        return markers;
    }

    @Override
    public BaseFragment configFragmentCompleteTimeLine() {
        // Each call creates a new TimelineFragment for the stored device's id.
        return TimelineFragment.newInstance(mMobileApiDevice.getId());
    }

    @Override
    public MobileApiDevice mobileApiDevice() {
        return mMobileApiDevice;
    }

    @Override
    public MobileApiItemStatus mobileApiItemStatus() {
        return mMobileApiItemStatus;
    }

    @Override
    public Context getContext() {
        return mContext;
    }
}
