/*
 * Declares the calls only. onCreate is the one method here that throws a checked exception.
 */
package com.lanvato.apps.hogar.presentation.presenter;

import com.google.android.gms.maps.model.Circle;
import com.google.android.gms.maps.model.LatLng;
import com.melrotra.apps.tresollos.sdk.api.model.MobileApiLocation;

import java.util.List;

/**
 * Presenter of the geofence radius screen.
 */
public interface AdjustGeofenceFragmentPresenter {

    /**
     * Callers must catch or declare the Exception.
     */
    void onCreate() throws Exception;

    List<MobileApiLocation> getListLocations();

    MobileApiLocation getLocation();

    LatLng getLatLng();

    Circle getCircle();

    void setRadius(Circle circle);

    void checkOverlapping();

    /**
     * The range depends only on the premium flag passed in.
     */
    int getRange(boolean isPremium);
}
