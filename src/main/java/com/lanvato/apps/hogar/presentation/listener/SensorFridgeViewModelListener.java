package com.lanvato.apps.hogar.presentation.listener;

import com.melrotra.apps.tresollos.sdk.api.model.MobileApiRange;

/**
 * Callbacks from the fridge presenter to the fridge sensor card.
 */
public interface SensorFridgeViewModelListener {

    void setPercentBattery(String percent);

    /**
     * isSuccess tells whether the current temperature lies inside the range.
     */
    void onRange(MobileApiRange motionRange, String temperature, boolean isSuccess);

    void onDialogCancel();

    void showLoading();

    void hideLoading();

    void onError(String message);
}
