/*
 * Builds the device detail screen through a chain of asynchronous SDK calls that all answer back
 * to this presenter. The constructor creates the device from the Bundle keys id, hubId,
 * backendSensorId and alias. onCreate requests the sensor avatar, and either result then requests
 * the avatar marker. Either marker result calls goToDetail, which shows the avatar, asks for the
 * item status and initialises the view. The status arrives later in onGetMobileItemStatusSuccess
 * and is fed into the status object the view already holds. getLocationInfo reverse-geocodes the
 * latest status coordinates into a street and a locality.
 */
package com.lanvato.apps.hogar.presentation.presenter;

import android.content.Context;
import android.graphics.Bitmap;
import android.location.Address;
import android.location.Location;
import android.os.Bundle;
import android.util.Log;

import com.melrotra.apps.tresollos.sdk.api.model.MobileApiDevice;
import com.melrotra.apps.tresollos.sdk.api.model.MobileApiItem;
import com.melrotra.apps.tresollos.sdk.api.model.MobileApiItemStatus;
import com.melrotra.apps.tresollos.sdk.manager.TresOllosGetAvatarCallback;
import com.melrotra.apps.tresollos.sdk.manager.TresOllosGetAvatarMarkerCallback;
import com.melrotra.apps.tresollos.sdk.manager.TresOllosItemsCallback;
import com.melrotra.apps.tresollos.sdk.manager.TresOllosManager;
import com.melrotra.apps.tresollos.sdk.model.TresOllosError;
import com.melrotra.apps.tresollos.sdk.utils.LocationUtils;
import com.lanvato.apps.hogar.customization.CustomizationFactory;
import com.lanvato.apps.hogar.presentation.listener.DeviceDetailFragmentListener;

import java.util.ArrayList;
import java.util.List;

public class DeviceDetailPresenterFragmentImpl implements DeviceDetailPresenterFragment, TresOllosItemsCallback, TresOllosGetAvatarCallback, TresOllosGetAvatarMarkerCallback {

    private static final String TAG = "DeviceDetailPresenterFr";
    private final DeviceDetailFragmentListener mDeviceDetailFragmentListener;
    /**
     * Double-brace initialisation builds an anonymous ArrayList subclass holding 0, 1 and 2, which
     * is passed unchanged to onInit.
     */
    private final ArrayList<Integer> listViewModel = new ArrayList<Integer>() {{ add(0); add(1); add(2); }};

    private MobileApiDevice mMobileApiDevice;
    /**
     * The status is created up front, so getCurrentStatus, getLocationInfo and onInit never
     * receive null, even before the SDK replies.
     */
    private MobileApiItemStatus mMobileApiItemStatus = new MobileApiItemStatus();
    private Context mContext;

    public DeviceDetailPresenterFragmentImpl(Bundle argumentos, DeviceDetailFragmentListener mDeviceDetailFragmentListener, Context context) {

        this.mDeviceDetailFragmentListener = mDeviceDetailFragmentListener;

        // When there are no arguments, the device and the context both stay null and the listener
        // is told loading failed. onCreate then reports the error again.
        if(argumentos!=null) {
            this.mMobileApiDevice = new MobileApiDevice(argumentos.getString("id"), argumentos.getString("hubId"), argumentos.getString("backendSensorId"), argumentos.getString("alias"));

            this.mContext = context;
        } else {
            mDeviceDetailFragmentListener.onErroloading();
        }
    }

    @Override
    public void onCreate() {
        if(mMobileApiDevice!=null) {
            //Obtenemos la imagen correspondiente del Sensor
            TresOllosManager.sharedInstance().getSensorAvatar(mContext, mMobileApiDevice.getBackendSensorId(), this);
        }
        else {
            mDeviceDetailFragmentListener.onErroloading();
        }
    }

    @Override
    public void getLocationInfo() {
        //Get LocationInfo
        Location currentLocation = new Location("status");
        // The coordinates are read from whatever status is held at call time, so calling this
        // before a status arrives uses the values of a status that was never filled.
        currentLocation.setLatitude(mMobileApiItemStatus.getLat());
        currentLocation.setLongitude(mMobileApiItemStatus.getLng());

        LocationUtils locationUtils = new LocationUtils();
        locationUtils.getAddressFromLocation(currentLocation, mContext, new LocationUtils.LocationUtilsCallback() {
            @Override
            public void onReverseGeocodeSuccess(Address address) {
                mDeviceDetailFragmentListener.printLocationInfo(address.getThoroughfare(), address.getLocality());
            }

            @Override
            public void onReverseGeocodeError(String errorMsg) {
                //Localization temporarily not available
                mDeviceDetailFragmentListener.onReverseGeocodeError();
                Log.d(TAG, "onReverseGeocodeError: ".concat(errorMsg));
            }
        });
    }

    @Override
    public MobileApiItemStatus getCurrentStatus() {
        return mMobileApiItemStatus;
    }

    @Override
    public void onGetMobileItemsSuccess(List<MobileApiItem> list) {

    }

    @Override
    public void onGetMobileItemStatusSuccess(MobileApiItemStatus mobileApiItemStatus) {
        // The received status is passed to the held instance's setObject instead of replacing the
        // field, so the instance already given to the view through onInit stays the one that is
        // updated.
        mMobileApiItemStatus.setObject(mobileApiItemStatus);
        mDeviceDetailFragmentListener.onStatus(mMobileApiItemStatus, true);
    }

    @Override
    public void onErrorResponse(TresOllosError error) {
        mDeviceDetailFragmentListener.errorMessage(error.getErrorMessage());
        Log.d("onErrorResponse", error.getErrorMessage());
    }

    @Override
    public void onError(TresOllosError error) {
        mDeviceDetailFragmentListener.errorMessage(error.getErrorMessage());
        Log.d("onError", error.getErrorMessage());
    }

    @Override
    public void onGetAvatarSuccess(String sensorId, Bitmap bitmap) {
        mMobileApiDevice.setAvatar(bitmap);

        //Obtenemos la imagen correspondiente del Sensor
        TresOllosManager.sharedInstance().getSensorAvatarMarker(mContext, mMobileApiDevice.getBackendSensorId(), this);
    }

    @Override
    public void onGetAvatarError(String sensorId, String errorDesc, TresOllosError error) {
        // A failed avatar load falls back to the customization's default avatar, and the chain
        // continues to the marker request.
        Bitmap defaultAvatar = CustomizationFactory.getCustomization().getDefaultAvatar(mContext);
        mMobileApiDevice.setAvatar(defaultAvatar);

        //Obtenemos la imagen correspondiente del Sensor
        TresOllosManager.sharedInstance().getSensorAvatarMarker(mContext, mMobileApiDevice.getBackendSensorId(), this);
    }

    @Override
    public void onGetAvatarMarkerSuccess(String sensorId, Bitmap avatarMarker) {
        // The marker is resized to 84 by 84 pixels without filtering before it is stored.
        avatarMarker = Bitmap.createScaledBitmap(avatarMarker, 84, 84, false);
        mMobileApiDevice.setAvatarMarker(avatarMarker);

        goToDetail();
    }

    @Override
    public void onGetAvatarMarkerError(String sensorId, TresOllosError error) {
        // The default avatar image also serves as the marker fallback, and it is not scaled.
        Bitmap defaultAvatarMarker = CustomizationFactory.getCustomization().getDefaultAvatar(mContext);
        mMobileApiDevice.setAvatarMarker(defaultAvatarMarker);

        goToDetail();
    }

    private void goToDetail() {
        mDeviceDetailFragmentListener.setAvatar(mMobileApiDevice.getAvatar());

        //Get Item Status
        TresOllosManager.sharedInstance().getMobileItemStatus(mMobileApiDevice.getId(), this, mContext);
        mDeviceDetailFragmentListener.onInit(listViewModel, mMobileApiDevice, mMobileApiItemStatus);
    }
}
