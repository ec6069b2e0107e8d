/*
 * Thin wrapper over the TresOllosManager SDK singleton for creating, listing and deleting devices,
 * turning each SDK callback into a PresenterListener call. SDK errors are reduced to their error
 * message. postDevice reports to the listener given at construction, while getDevices and
 * deleteDevice take their listener per call.
 */
package com.lanvato.apps.hogar.domain.interactor;

import android.content.Context;

import com.melrotra.apps.tresollos.sdk.api.model.MobileApiAdminDeviceResponse;
import com.melrotra.apps.tresollos.sdk.api.model.MobileApiDevice;
import com.melrotra.apps.tresollos.sdk.api.model.MobileApiDeviceRequest;
import com.melrotra.apps.tresollos.sdk.manager.TresOllosCreateDeviceCallback;
import com.melrotra.apps.tresollos.sdk.manager.TresOllosDeleteDeviceCallback;
import com.melrotra.apps.tresollos.sdk.manager.TresOllosGetDevicesCallback;
import com.melrotra.apps.tresollos.sdk.manager.TresOllosManager;
import com.melrotra.apps.tresollos.sdk.model.TresOllosError;
import com.lanvato.apps.hogar.utils.PresenterListener;

import java.util.List;

public class DeviceInteractor {

    /**
     * Set only by the two-argument constructor; postDevice needs it.
     */
    private PresenterListener<MobileApiDevice> mListener;
    private Context mContext;

    public DeviceInteractor(PresenterListener<MobileApiDevice> presenterListener, Context context) {
        mListener = presenterListener;
        mContext = context;
    }

    /**
     * Leaves mListener null, so instances built this way are only for getDevices and deleteDevice.
     */
    public DeviceInteractor(Context context) {
        mContext = context;
    }

    public void postDevice(MobileApiDevice deviceVO, boolean isAdmin) {

        // The device is wrapped in a request object for the SDK, and isAdmin is passed through
        // unchanged.
        TresOllosManager.sharedInstance().createAdminDevice(new MobileApiDeviceRequest(deviceVO), isAdmin, new TresOllosCreateDeviceCallback() {
            @Override
            public void onCreateSuccess(MobileApiAdminDeviceResponse mobileApiAdminDeviceResponse) {
                // The admin response is converted back into a MobileApiDevice before it is handed
                // on.
                mListener.onSuccess(new MobileApiDevice(mobileApiAdminDeviceResponse));
            }

            @Override
            public void onCreateError(TresOllosError error) {
                mListener.onError(error.getErrorMessage());
            }
        }, mContext);

    }

    public void getDevices(final PresenterListener<List<MobileApiDevice>> presenterListener) {

        // Results go to the listener passed to this call, not to mListener.
        TresOllosManager.sharedInstance().getDevices(true, new TresOllosGetDevicesCallback() {
            @Override
            public void onGetDevicesSuccess(List<MobileApiDevice> data) {
                presenterListener.onSuccess(data);
            }

            @Override
            public void onGetDevicesError(TresOllosError error) {
                presenterListener.onError(error.getErrorMessage());
            }
        }, mContext);

    }

    public void deleteDevice(String id, final PresenterListener<Boolean> presenterListener) {

        TresOllosManager.sharedInstance().deleteDevice(id, new TresOllosDeleteDeviceCallback() {
            @Override
            public void onDeleteDeviceSuccess() {
                // Success has no payload, so it is reported as true.
                presenterListener.onSuccess(true);
            }

            @Override
            public void onDeleteDeviceError(TresOllosError error) {
                presenterListener.onError(error.getErrorMessage());
            }
        }, mContext);
    }
}
