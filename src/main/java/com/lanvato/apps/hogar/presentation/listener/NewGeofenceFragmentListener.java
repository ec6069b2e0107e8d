/*
 * Callbacks for starting a new geofence: initial setup for an empty or filled list, permission
 * checks, delivered locations and progress.
 */
package com.lanvato.apps.hogar.presentation.listener;

import com.melrotra.apps.tresollos.sdk.api.model.MobileApiLocation;

import java.util.List;

public interface NewGeofenceFragmentListener{
    void onInitFragment(boolean emptyList);

    void checkPermissions();

    void onLocations(List<MobileApiLocation> locationsList);

    void showRetrievingLocationProgress(boolean show);
}
