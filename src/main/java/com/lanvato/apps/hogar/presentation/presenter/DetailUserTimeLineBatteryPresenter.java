package com.lanvato.apps.hogar.presentation.presenter;

import com.lanvato.apps.hogar.presentation.view.BaseFragment;

/**
 * Presenter of the timeline and battery tabs of a device's detail.
 */
public interface DetailUserTimeLineBatteryPresenter {

    void onCreate();

    void getTimeLine();

    void onClickTab(int tabPosition);

    /**
     * The full timeline screen of the device.
     */
    BaseFragment configFragmentCompleteTimeLine();
}
