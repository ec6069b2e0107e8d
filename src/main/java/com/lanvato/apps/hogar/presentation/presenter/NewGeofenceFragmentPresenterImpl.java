/*
 * Holds the known locations and a return-to-rules flag for the new-geofence screen, and turns a
 * picked place into an adjust-geofence step. One of the two onCreate methods sets that state.
 * getLocations fetches the list from the TresOllos manager and hands it to the listener.
 * onPlaceSuccess packs the place and the state into arguments for a new AdjustGeofenceFragment
 * pushed through the Controller.
 */
package com.lanvato.apps.hogar.presentation.presenter;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import com.google.android.libraries.places.api.model.Place;
import com.melrotra.apps.tresollos.sdk.api.model.MobileApiLocation;
import com.melrotra.apps.tresollos.sdk.manager.TresOllosLocationCallback;
import com.melrotra.apps.tresollos.sdk.manager.TresOllosManager;
import com.melrotra.apps.tresollos.sdk.model.TresOllosError;
import com.lanvato.apps.hogar.controller.Controller;
import com.lanvato.apps.hogar.presentation.listener.NewGeofenceFragmentListener;
import com.lanvato.apps.hogar.presentation.view.AdjustGeofenceFragment;

import java.util.ArrayList;
import java.util.List;

public class NewGeofenceFragmentPresenterImpl implements NewGeofenceFragmentPresenter {

    private static final String TAG = "NewGeofenceFragment";
    private ArrayList<MobileApiLocation> mLocations;
    /**
     * Stays false unless onCreate(List) was called; it is forwarded to the next fragment as
     * "RETURN_TO_RULES".
     */
    private boolean returnToRules;

    private NewGeofenceFragmentListener mGeofencesListener;

    public NewGeofenceFragmentPresenterImpl(NewGeofenceFragmentListener geofencesListener) {
        mGeofencesListener = geofencesListener;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Reads back the list stored under the same "LOCATIONS" key that onPlaceSuccess writes;
        // returnToRules is left as it was, which is false on a fresh instance.
        mLocations = savedInstanceState.getParcelableArrayList("LOCATIONS");
        mGeofencesListener.onInitFragment(false);
    }

    @Override
    public void onCreate(List<MobileApiLocation> locations) {
        returnToRules = true;
        // Copies into a new ArrayList because the field and putParcelableArrayList need an
        // ArrayList, while the caller may pass any List.
        mLocations = new ArrayList<>();
        mLocations.addAll(locations);
        mGeofencesListener.onInitFragment(true);
    }

    @Override
    public void getLocations(Context context) {
        // Only the two get-list callbacks act; the list-new, update and delete callbacks are left
        // empty.
        TresOllosManager.sharedInstance().getLocations(new TresOllosLocationCallback() {
            @Override
            public void onListNewSucess() {

            }

            @Override
            public void onListNewError(TresOllosError error) {

            }

            @Override
            public void onListUpdateSucess() {

            }

            @Override
            public void onListUpdateError(TresOllosError error) {

            }

            @Override
            public void onDeleteSuccess() {

            }

            @Override
            public void onDeleteError(TresOllosError error) {

            }

            @Override
            public void onGetListSuccess(List<MobileApiLocation> mobileList) {
                mGeofencesListener.onLocations(mobileList);
            }

            @Override
            public void onGetListError(TresOllosError error) {
                // A failed fetch is reported as an empty list, so the listener cannot tell an
                // error from having no locations.
                mGeofencesListener.onLocations(new ArrayList<>());
            }
        },context);
    }

    @Override
    public void onPlaceSuccess(Place place) {
        // The listener is only set in the constructor, so this guards against a null passed there.
        if (mGeofencesListener == null) {
            return;
        }

        Log.d(TAG, "onAdjustGeofenceClick");

        // Builds the location from the picked Place, so place.getLocation() must be non-null. The
        // new fragment also gets the current locations and the return flag as arguments.
        Bundle bundle = new Bundle();
        MobileApiLocation location = new MobileApiLocation();
        location.setName(place.getDisplayName());
        location.setDescription(place.getFormattedAddress());
        location.setLat(place.getLocation().latitude);
        location.setLng(place.getLocation().longitude);
        bundle.putParcelable("LOCATION", location);
        // Passes the current list on as it is; it is null if neither onCreate ran.
        bundle.putParcelableArrayList("LOCATIONS", mLocations);
        bundle.putBoolean("RETURN_TO_RULES", returnToRules);

        AdjustGeofenceFragment adjustGeofenceFragment = new AdjustGeofenceFragment();
        adjustGeofenceFragment.setArguments(bundle);
        Controller.getInstance().pushFragment(adjustGeofenceFragment, "adjust_geofence");
    }


}
