/*
 * Checks whether a geofence circle being adjusted overlaps any other saved geofence before moving
 * on to the finalize screen. The constructor reads the location, the edit flag, the list of other
 * locations and an optional return flag from the fragment arguments. onCreate gives an unset
 * radius a minimum and hands the location to the view, which keeps its drawn Circle here through
 * setRadius. checkOverlapping then either lists the overlapping places in a dialog or pushes the
 * finalize fragment.
 */
package com.lanvato.apps.hogar.presentation.presenter;

import android.location.Location;
import android.os.Bundle;
import android.util.Log;

import com.google.android.gms.maps.model.Circle;
import com.google.android.gms.maps.model.LatLng;
import com.melrotra.apps.tresollos.sdk.api.model.MobileApiLocation;
import com.lanvato.apps.hogar.controller.Controller;
import com.lanvato.apps.hogar.presentation.listener.AdjustGeofenceFragmentListener;
import com.lanvato.apps.hogar.presentation.view.FinalizeGeofenceFragment;

import java.util.ArrayList;
import java.util.List;

public class AdjustGeofenceFragmentPresenterImpl implements AdjustGeofenceFragmentPresenter {

    private static final String TAG = "AdjustGeofenceFragment";
    private static final int MIN_RADIUS = 100;
    private static final int MAX_RADIUS = 2500;
    private final AdjustGeofenceFragmentListener mAdjustGeofenceFragmentListener;
    private final boolean isEditGeofences;
    /**
     * Returned by reference from getLocation, so a radius the caller sets on it is the one
     * checkOverlapping measures.
     */
    private MobileApiLocation mLocation;
    private List<MobileApiLocation> mLocations;
    private Circle mCircle;
    private boolean returnToRules;

    public AdjustGeofenceFragmentPresenterImpl(Bundle bundle, AdjustGeofenceFragmentListener adjustGeofenceFragmentListener) {
        this.mAdjustGeofenceFragmentListener = adjustGeofenceFragmentListener;
        mLocation = bundle.getParcelable("LOCATION");
        isEditGeofences = bundle.getBoolean("EDITGEOFENCES", false);
        mLocations = bundle.getParcelableArrayList("LOCATIONS");
        // The key is optional; without it returnToRules stays false.
        if (bundle.get("RETURN_TO_RULES") != null)
            this.returnToRules = bundle.getBoolean("RETURN_TO_RULES");
    }

    @Override
    public void onCreate() throws Exception {

        try {
            // A radius of 0 counts as unset and is raised to MIN_RADIUS (100 m); a null location
            // lands in the catch, is only logged, and the listener is still called with it.
            if (mLocation.getRad() == 0) {
                mLocation.setRad(MIN_RADIUS);
            }
        } catch (final NullPointerException e) {
            Log.d(TAG, e.getLocalizedMessage());
        }

        mAdjustGeofenceFragmentListener.onAdapterInitFragment(mLocation);
    }

    @Override
    public List<MobileApiLocation> getListLocations() {
        return mLocations;
    }

    @Override
    public MobileApiLocation getLocation() {
        return mLocation;
    }

    @Override
    public LatLng getLatLng() {
        return new LatLng(mLocation.getLat(), mLocation.getLng());
    }

    @Override
    public Circle getCircle() {
        return mCircle;
    }

    @Override
    public void setRadius(Circle circle) {
        this.mCircle = circle;
    }

    @Override
    public void checkOverlapping() {
        final List<MobileApiLocation> locations = new ArrayList<>();
        if (mLocations != null) {
            if (!mLocations.isEmpty()) {
                final Location centerLocation = new Location("new_location");
                centerLocation.setLatitude(mLocation.getLat());
                centerLocation.setLongitude(mLocation.getLng());
                int radius = mLocation.getRad();
                for (final MobileApiLocation locationTresOllos : mLocations) {
                    Location currentLocation = new Location("current_location");
                    currentLocation.setLatitude(locationTresOllos.getLat());
                    currentLocation.setLongitude(locationTresOllos.getLng());
                    int currentRadius = locationTresOllos.getRad();

                    // Circles overlap when the centre distance in metres is at most the sum of
                    // radii: centres 300 m apart with radii 100 and 250 give 300 <= 350, so that
                    // place is listed, while at 360 m it is not.
                    float distance = currentLocation.distanceTo(centerLocation); //in meter
                    if (distance <= (currentRadius + radius)) {
                        locations.add(locationTresOllos);
                    }
                }
                // Any overlap stops at a dialog with one " - name (r: radius m.)" line per place;
                // with no overlap, an empty list or no list, the flow goes on to the finalize
                // screen.
                if (!locations.isEmpty()) {
                    final StringBuilder message = new StringBuilder();
                    for (final MobileApiLocation location : locations) {
                        message.append(" - ").append(location.getName())
                                .append(" (r: ").append(location.getRad()).append(" m.)\n");
                    }
                    mAdjustGeofenceFragmentListener.showMessageDialog(message.toString());
                } else {
                    contructorFragmentFinalize();
                }
            } else {
                contructorFragmentFinalize();
            }
        } else {
            contructorFragmentFinalize();
        }
    }

    private void contructorFragmentFinalize() {
        // Forwards the keys the constructor read, except the location list, so the finalize screen
        // gets the adjusted location, the edit mode and the return flag.
        final Bundle location = new Bundle();
        location.putParcelable("LOCATION", mLocation);
        location.putBoolean("EDITGEOFENCES", isEditGeofences);
        location.putBoolean("RETURN_TO_RULES", this.returnToRules);
        final FinalizeGeofenceFragment finalizeGeofenceFragment = new FinalizeGeofenceFragment();
        finalizeGeofenceFragment.setArguments(location);
        Controller.getInstance().pushFragment(finalizeGeofenceFragment, "finalize_geofence");
    }

    @Override
    public int getRange(boolean isPremium) {
        // Premium users get the 2500 m upper range; others are capped at the 100 m minimum.
        return isPremium ? MAX_RADIUS : MIN_RADIUS;
    }
}
