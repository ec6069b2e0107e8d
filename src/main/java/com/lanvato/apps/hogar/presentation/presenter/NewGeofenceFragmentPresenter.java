/*
 * Declares how the new-geofence screen's presenter is set up from saved state or a location list,
 * loads locations, and handles a picked place.
 */
package com.lanvato.apps.hogar.presentation.presenter;

import android.content.Context;
import android.os.Bundle;

import com.google.android.libraries.places.api.model.Place;
import com.melrotra.apps.tresollos.sdk.api.model.MobileApiLocation;

import java.util.List;

public interface NewGeofenceFragmentPresenter {

    void onCreate(Bundle savedInstanceState);

    void onCreate(List<MobileApiLocation> locations);

    void getLocations(Context context);

    void onPlaceSuccess(Place place);
}
