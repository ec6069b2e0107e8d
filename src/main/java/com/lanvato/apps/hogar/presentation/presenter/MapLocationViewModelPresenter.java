/*
 * Only accessors are declared and there is no onCreate, so the values come from state the
 * implementation already holds.
 */
package com.lanvato.apps.hogar.presentation.presenter;

import android.content.Context;

import com.google.android.gms.maps.model.LatLng;
import com.melrotra.apps.tresollos.sdk.api.model.MobileApiDevice;
import com.melrotra.apps.tresollos.sdk.api.model.MobileApiItemStatus;
import com.lanvato.apps.hogar.presentation.view.BaseFragment;

import java.util.ArrayList;

/**
 * Presenter of the map card of a device's detail.
 */
public interface MapLocationViewModelPresenter {

    /**
     * Returns a list of points, not a single LatLng.
     */
    ArrayList<LatLng> getLatLng();

    /**
     * Same signature as the one in DetailUserTimeLineBatteryPresenter.
     */
    BaseFragment configFragmentCompleteTimeLine();

    MobileApiDevice mobileApiDevice();

    MobileApiItemStatus mobileApiItemStatus();

    Context getContext();
}
