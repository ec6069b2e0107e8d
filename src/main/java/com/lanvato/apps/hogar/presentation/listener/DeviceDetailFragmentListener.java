package com.lanvato.apps.hogar.presentation.listener;

import android.graphics.Bitmap;

import com.melrotra.apps.tresollos.sdk.api.model.MobileApiDevice;
import com.melrotra.apps.tresollos.sdk.api.model.MobileApiItemStatus;

import java.util.ArrayList;

/**
 * Callbacks from the device detail presenter to its screen.
 */
public interface DeviceDetailFragmentListener {

    void setAvatar(Bitmap bitmap);

    /**
     * points lists the cards to show, in order.
     */
    void onInit(ArrayList<Integer> points, MobileApiDevice device, MobileApiItemStatus status);

    void onStatus(MobileApiItemStatus mobileApiTrackerStatus, boolean notifyAdapterChange);

    void printLocationInfo(String street, String city);

    void onReverseGeocodeError();

    void onErroloading();

    void errorMessage(String message);
}
