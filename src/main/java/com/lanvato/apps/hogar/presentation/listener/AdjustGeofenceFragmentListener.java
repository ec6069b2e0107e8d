/*
 * Callbacks a geofence-adjust screen uses to hand back a location, swap in another fragment, or
 * show an error message.
 */
package com.lanvato.apps.hogar.presentation.listener;

import androidx.fragment.app.Fragment;

import com.melrotra.apps.tresollos.sdk.api.model.MobileApiLocation;

public interface AdjustGeofenceFragmentListener {
    void onAdapterInitFragment(MobileApiLocation location) throws Exception;

    void onLoadFragment(Fragment fragment);

    void showMessageDialog(String error);
}
