/*
 * Callbacks for the geofence list screen. It supplies or refreshes the locations, handles item and
 * options taps by position, and shows progress, messages and errors.
 */
package com.lanvato.apps.hogar.presentation.listener;

import com.melrotra.apps.tresollos.sdk.api.model.MobileApiLocation;

import java.util.List;

public interface ListGeofencesFragmentListener {
    void finishActivity();

    void getLocationsAdapter(List<MobileApiLocation> locations);

    void getRefreshLocationsAdapter();

    void onClickItemLocation(int position);

    void onClickItemOptions(int position);

    void showHideProgressDialog(boolean progressBar);

    void showMessage(String message);

    void showMessageError(String message);
}
