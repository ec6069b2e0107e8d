/*
 * Runs the geofence list screen. onCreate loads every location through TresOllosManager into
 * mLocationsList. On the first load that list is handed to the view's adapter; later loads refill
 * it in place and only ask the adapter to refresh. Tapping an entry opens AdjustGeofenceFragment
 * in edit mode, and adding one opens NewGeofenceFragment. A delete waits three seconds and then
 * reloads the whole list through onCreate.
 */
package com.lanvato.apps.hogar.presentation.presenter;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;

import com.melrotra.apps.tresollos.sdk.api.model.MobileApiLocation;
import com.melrotra.apps.tresollos.sdk.manager.TresOllosLocationCallback;
import com.melrotra.apps.tresollos.sdk.manager.TresOllosManager;
import com.melrotra.apps.tresollos.sdk.model.TresOllosError;
import com.lanvato.apps.hogar.controller.Controller;
import com.lanvato.apps.hogar.presentation.listener.ListGeofencesFragmentListener;
import com.lanvato.apps.hogar.presentation.view.AdjustGeofenceFragment;
import com.lanvato.apps.hogar.presentation.view.NewGeofenceFragment;

import java.util.ArrayList;
import java.util.List;

public class GeofencesFragmentPresenterImpl implements GeofencesFragmentPresenter,
        TresOllosLocationCallback {
    private final ListGeofencesFragmentListener mListGeofencesFragmentListener;
    /**
     * One list instance lasts for the presenter's life. It is cleared and refilled, never
     * replaced, so the reference given to the adapter and returned by getListlocation stays
     * current.
     */
    private ArrayList<MobileApiLocation> mLocationsList = new ArrayList<>();
    /**
     * False until the first successful load. It decides whether the adapter is created or only
     * refreshed.
     */
    private boolean listLoading;
    private Context mContext;

    public GeofencesFragmentPresenterImpl(ListGeofencesFragmentListener mListGeofencesFragmentListener,
                                          Bundle bundle, Context context) {
        this.mListGeofencesFragmentListener = mListGeofencesFragmentListener;
        mContext = context;
        // A "destroy" flag set to true finishes the activity during construction; nothing else is
        // read from the bundle.
        if (bundle != null) {
            boolean destroy = bundle.getBoolean("destroy", false);
            if (destroy) {
                mListGeofencesFragmentListener.finishActivity();
            }
        }
    }

    @Override
    public void onCreate() {
        mListGeofencesFragmentListener.showHideProgressDialog(true);
        TresOllosManager.sharedInstance().getLocations(this, mContext);
    }

    @Override
    public void getOnItemClick(int position) {
        Bundle bundle = new Bundle();
        // The tapped location travels under "LOCATION" and is left out of a copy of mLocationsList,
        // so "LOCATIONS" holds only the others. For example, tapping one of 5 entries passes 4.
        bundle.putParcelable("LOCATION", mLocationsList.get(position));
        ArrayList<MobileApiLocation> otherLocations = new ArrayList<>(mLocationsList);
        // Because position is an int, this calls the remove-by-index overload rather than removal
        // by object.
        otherLocations.remove(position);
        bundle.putParcelableArrayList("LOCATIONS", otherLocations);
        // Setting EDITGEOFENCES to true makes the finalize step reveal its device container.
        bundle.putBoolean("EDITGEOFENCES", true);
        AdjustGeofenceFragment adjustGeofenceFragment = new AdjustGeofenceFragment();
        adjustGeofenceFragment.setArguments(bundle);
        Controller.getInstance().pushFragment(adjustGeofenceFragment, "adjust_geofence");
    }

    @Override
    public void onDeleteGeofence(int position) {
        mListGeofencesFragmentListener.showHideProgressDialog(true);
        // The id comes from the current list, so position must be in range for the list as last
        // loaded.
        TresOllosManager.sharedInstance().deleteLocation(mLocationsList.get(position).getId(), this, mContext);
    }

    @Override
    public List<MobileApiLocation> getListlocation() {
        return mLocationsList;
    }

    @Override
    public void newGeofence() {
        NewGeofenceFragment geofenceFragment = new NewGeofenceFragment();
        Bundle bundle = new Bundle();
        // Every known location goes under LOCATIONS, because a new geofence has no entry to leave
        // out.
        bundle.putParcelableArrayList("LOCATIONS", mLocationsList);
        geofenceFragment.setArguments(bundle);
        Controller.getInstance().pushFragment(geofenceFragment, "new_geofence");
    }

    @Override
    public void onGetListSuccess(List<MobileApiLocation> mobileApiLocations) {
        mListGeofencesFragmentListener.showHideProgressDialog(false);
        mLocationsList.clear();
        mLocationsList.addAll(mobileApiLocations);
        // Once the first load has created the adapter, later loads only refresh it, because the
        // adapter already holds mLocationsList.
        if (listLoading) {
            mListGeofencesFragmentListener.getRefreshLocationsAdapter();
        } else {
            mListGeofencesFragmentListener.getLocationsAdapter(mLocationsList);
            listLoading = true;
        }
    }

    @Override
    public void onGetListError(TresOllosError tresOllosError) {
        mListGeofencesFragmentListener.showHideProgressDialog(false);
        mListGeofencesFragmentListener.showMessageError(tresOllosError.getErrorMessage());
    }

    @Override
    public void onListNewSucess() {

    }

    @Override
    public void onListNewError(TresOllosError tresOllosError) {

    }

    @Override
    public void onListUpdateSucess() {

    }

    @Override
    public void onListUpdateError(TresOllosError tresOllosError) {

    }

    @Override
    public void onDeleteSuccess() {
        // The progress dialog shown in onDeleteGeofence stays up through this delay. onCreate then
        // shows it again and reloads, and because listLoading is already true the adapter is only
        // refreshed.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                GeofencesFragmentPresenterImpl.this.onCreate();
            }
        }, 3000);
    }

    @Override
    public void onDeleteError(TresOllosError tresOllosError) {
        mListGeofencesFragmentListener.showHideProgressDialog(false);
        mListGeofencesFragmentListener.showMessage(tresOllosError.getErrorMessage());
    }
}
