/*
 * Runs the last step of creating or editing a geofence location. The constructor reads the
 * location and an edit flag from the fragment arguments, and onCreate loads the account's devices
 * through the TresOllosManager singleton. Each device gets a selection flag in an array that is
 * passed to the view through onCreateAdapter. saveLocation checks the name and icon type, then
 * inserts the location with the selected devices or updates it without them. Each success waits
 * three seconds, then hides the progress dialog and returns to the geofence list; each failure
 * shows a toast.
 */
package com.lanvato.apps.hogar.presentation.presenter;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;

import com.google.android.gms.maps.model.LatLng;
import com.melrotra.apps.tresollos.sdk.api.model.MobileApiDevice;
import com.melrotra.apps.tresollos.sdk.api.model.MobileApiLocation;
import com.melrotra.apps.tresollos.sdk.manager.TresOllosGetDevicesCallback;
import com.melrotra.apps.tresollos.sdk.manager.TresOllosLocationCallback;
import com.melrotra.apps.tresollos.sdk.manager.TresOllosManager;
import com.melrotra.apps.tresollos.sdk.model.TresOllosError;
import com.lanvato.apps.hogar.R;
import com.lanvato.apps.hogar.data.MemCache;
import com.lanvato.apps.hogar.presentation.listener.FinalizeGeofenceFragmentListener;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class FinalizeGeofenceFragmentPresenterImpl implements FinalizeGeofenceFragmentPresenter,
        TresOllosGetDevicesCallback, TresOllosLocationCallback {

    private final Context mContext;
    private final FinalizeGeofenceFragmentListener mFinalizeGeofenceFragmentListener;
    private MobileApiLocation mLocation;
    private List<MobileApiDevice> mDevicesList;
    /**
     * Selection flags that match mDevicesList by index. The array is null until
     * onGetDevicesSuccess builds it, which is why the loop in saveLocation checks for null.
     */
    private Boolean[] mDeviceSelected;
    private final boolean mHeaderContainerVisible;

    public FinalizeGeofenceFragmentPresenterImpl(Context context, Bundle bundle, FinalizeGeofenceFragmentListener finalizeGeofenceFragmentListener) {
        this.mContext = context;
        mLocation = bundle.getParcelable("LOCATION");
        mFinalizeGeofenceFragmentListener = finalizeGeofenceFragmentListener;
        // When the key is absent the flag is false; when true, onCreate reveals the device
        // container.
        mHeaderContainerVisible = bundle.getBoolean("EDITGEOFENCES", false);
    }

    @Override
    public void onCreate() {
        mFinalizeGeofenceFragmentListener.showProgressDialog(mContext.getString(R.string.authorization_loading));
        if (mHeaderContainerVisible) {
            mFinalizeGeofenceFragmentListener.setVisibleDeviceContainer();
        }
        // Passes this presenter as the callback, so onGetDevicesSuccess hides the progress dialog
        // shown above.
        TresOllosManager.sharedInstance().getDevices(true, this, mContext);
    }

    @Override
    public MobileApiLocation getLocation() {
        return mLocation;
    }

    @Override
    public void saveLocation(final String name) {
        // An empty name shows the select-name toast and leaves the location untouched.
        if (name.length() > 0) {
            // A NullPointerException in this block, for example from a location with no type, is
            // handled like an empty type: both ask the user to choose an icon.
            try {
                if (mLocation.getType().length() >0) {
                    mLocation.setName(name);
                    // An id of zero or less marks a location not yet stored. For example, id 0
                    // goes to addLocation and id 7 goes to updateLocation, which sends no devices.
                    if (mLocation.getId() <= 0) { // Insert new Location
                        mFinalizeGeofenceFragmentListener.showProgressDialog(mContext.getString(R.string.insertando_lugar));
                        List<MobileApiDevice> mDevices = new ArrayList<>();
                        // Devices are picked by index. For example, flags [true, false, true] over
                        // devices A, B and C send A and C.
                        for (int i = 0; mDeviceSelected != null && i < mDeviceSelected.length; i++) {
                            if (mDeviceSelected[i]) {
                                mDevices.add(mDevicesList.get(i));
                            }
                        }
                        TresOllosManager.sharedInstance().addLocation(mLocation, mDevices, MemCache.getInstance(mContext).getLocale(), this, mContext);
                    } else { // Update existing Location
                        mFinalizeGeofenceFragmentListener.showProgressDialog(mContext.getString(R.string.actualizando_lugar));
                        TresOllosManager.sharedInstance().updateLocation(mLocation, MemCache.getInstance(mContext).getLocale(), this, mContext);
                    }
                } else {
                    mFinalizeGeofenceFragmentListener.showToast(mContext.getString(R.string.elige_un_icono));
                }
            } catch (NullPointerException e) {
                mFinalizeGeofenceFragmentListener.showToast( mContext.getString(R.string.elige_un_icono));
            }

        } else {
            mFinalizeGeofenceFragmentListener.showToast( mContext.getString(R.string.select_name_error));
        }
    }

    @Override
    public void setResetDevicesList() {
        // Clears every flag in place. mDeviceSelected must already exist, so this works only after
        // onGetDevicesSuccess has run.
        Arrays.fill(mDeviceSelected, false);
    }

    @Override
    public LatLng getLatLng() {
        return new LatLng(mLocation.getLat(), mLocation.getLng());
    }

    @Override
    public void onGetDevicesSuccess(List<MobileApiDevice> devices) {
        if (mDevicesList == null) mDevicesList = new ArrayList<>();
        mDevicesList.clear();
        // The field now points at the callback's own list. The flag array is then rebuilt to the
        // same size with every flag false, which drops any earlier selections.
        mDevicesList = devices;
        mDeviceSelected = new Boolean[devices.size()];
        Arrays.fill(mDeviceSelected, false);
        mFinalizeGeofenceFragmentListener.onCreateAdapter(mDevicesList, mDeviceSelected, mLocation);
        mFinalizeGeofenceFragmentListener.hideProgressdialog();
    }

    @Override
    public void onGetDevicesError(TresOllosError tresOllosError) {

    }

    @Override
    public void onGetListSuccess(List<MobileApiLocation> tresOllosLocations) {
        waitAndPop();
    }

    @Override
    public void onGetListError(TresOllosError tresOllosError) {
        mFinalizeGeofenceFragmentListener.showToast(tresOllosError.getErrorMessage());
        mFinalizeGeofenceFragmentListener.hideProgressdialog();
    }

    @Override
    public void onListNewSucess() {
        waitAndPop();
    }

    @Override
    public void onListNewError(TresOllosError tresOllosError) {
        mFinalizeGeofenceFragmentListener.showToast(tresOllosError.getErrorMessage());
        mFinalizeGeofenceFragmentListener.hideProgressdialog();
    }

    @Override
    public void onListUpdateSucess() {
        waitAndPop();
    }

    @Override
    public void onListUpdateError(TresOllosError tresOllosError) {
        mFinalizeGeofenceFragmentListener.hideProgressdialog();
        // Shows a fixed error string instead of the server's message, unlike the other error
        // callbacks.
        mFinalizeGeofenceFragmentListener.showToast(mContext.getString(R.string.error_add_device));
    }

    @Override
    public void onDeleteSuccess() {

    }

    @Override
    public void onDeleteError(TresOllosError tresOllosError) {

    }

    /**
     * A Handler built without a Looper uses the calling thread's looper, so this must run on a
     * looper thread. The 3000 ms delay keeps the progress dialog visible before the screen returns
     * to the list.
     */
    private void waitAndPop() {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                mFinalizeGeofenceFragmentListener.hideProgressdialog();
                mFinalizeGeofenceFragmentListener.popToGeofencesList();
            }
        }, 3000);
    }
}
