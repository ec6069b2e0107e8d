/*
 * Callbacks for finishing a geofence setup. It builds the device list adapter for a location with
 * per-device Boolean flags, reports the switch state, shows errors and progress, and returns to
 * the geofence list.
 */
package com.lanvato.apps.hogar.presentation.listener;

import com.melrotra.apps.tresollos.sdk.api.model.MobileApiDevice;
import com.melrotra.apps.tresollos.sdk.api.model.MobileApiLocation;

import java.util.List;

public interface FinalizeGeofenceFragmentListener {
    void showToast(String text);
    void popToGeofencesList();
    void setError(String s);
    void onCreateAdapter(List<MobileApiDevice> mDevices,Boolean[] condiciones,MobileApiLocation location);
    void onSwichActived(boolean b);
    void setVisibleDeviceContainer();
    void showProgressDialog(String s);
    void hideProgressdialog();
}
