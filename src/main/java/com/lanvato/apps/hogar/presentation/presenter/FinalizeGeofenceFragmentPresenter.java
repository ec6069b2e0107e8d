package com.lanvato.apps.hogar.presentation.presenter;

import com.google.android.gms.maps.model.LatLng;
import com.melrotra.apps.tresollos.sdk.api.model.MobileApiLocation;

/**
 * Presenter of the last step of adding or editing a geofence.
 */
public interface FinalizeGeofenceFragmentPresenter {

    void onCreate();

    MobileApiLocation getLocation();

    void saveLocation(String name);

    void setResetDevicesList();

    LatLng getLatLng();
}
