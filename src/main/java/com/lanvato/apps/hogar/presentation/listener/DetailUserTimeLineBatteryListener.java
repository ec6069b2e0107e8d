package com.lanvato.apps.hogar.presentation.listener;

import com.melrotra.apps.tresollos.sdk.api.model.MobileApiTimelineStep;

import java.util.List;

/**
 * Callbacks to the timeline and battery card. onClickTab comes from its tabs.
 */
public interface DetailUserTimeLineBatteryListener {

    void adapterList();

    void adapterTimeLine(List<MobileApiTimelineStep> list);

    /**
     * itemsCount is the number of rows the timeline had before it was cleared.
     */
    void onRemoveItemsTimeLine(int itemsCount);

    void showToast(String message);

    void showProgress();

    void dimissProgress();

    void sendErrorGetTimeLine(String error);

    void onClickTab(int position);

    void getBatteryStats();
}
