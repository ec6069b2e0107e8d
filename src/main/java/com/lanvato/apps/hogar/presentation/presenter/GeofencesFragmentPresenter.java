package com.lanvato.apps.hogar.presentation.presenter;

import com.melrotra.apps.tresollos.sdk.api.model.MobileApiLocation;

import java.util.List;

/**
 * Presenter of the geofence list. Items are addressed by their position in the list.
 */
public interface GeofencesFragmentPresenter {

    void onCreate();

    void getOnItemClick(int position);

    void onDeleteGeofence(int position);

    List<MobileApiLocation> getListlocation();

    void newGeofence();
}
