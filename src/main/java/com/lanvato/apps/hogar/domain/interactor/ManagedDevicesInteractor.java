/*
 * Loads the phone devices from TresOllosManager and attaches an avatar and a map marker bitmap to
 * each before reporting the list. getDevices starts the request with this object as every
 * callback. onGetDevicesSuccess stores the list in the devices field, which the image callbacks
 * share, and fires two image requests per device. Each image callback, success or error, fills in
 * its bitmap, and the list is sent once every device has both.
 */
package com.lanvato.apps.hogar.domain.interactor;

import android.content.Context;
import android.graphics.Bitmap;

import com.melrotra.apps.tresollos.sdk.api.model.MobileApiDevice;
import com.melrotra.apps.tresollos.sdk.manager.TresOllosGetAvatarCallback;
import com.melrotra.apps.tresollos.sdk.manager.TresOllosGetAvatarMarkerCallback;
import com.melrotra.apps.tresollos.sdk.manager.TresOllosGetDevicesCallback;
import com.melrotra.apps.tresollos.sdk.manager.TresOllosManager;
import com.melrotra.apps.tresollos.sdk.model.TresOllosError;
import com.lanvato.apps.hogar.customization.CustomizationFactory;
import com.lanvato.apps.hogar.utils.SimpleListener;

import java.util.List;

public class ManagedDevicesInteractor implements TresOllosGetDevicesCallback, TresOllosGetAvatarCallback, TresOllosGetAvatarMarkerCallback {

    private SimpleListener<List<MobileApiDevice>> mListener;
    private Context mContext;
    /**
     * Set by onGetDevicesSuccess; the avatar helpers read it, so they depend on that callback
     * having run first.
     */
    private List<MobileApiDevice> devices;

    public ManagedDevicesInteractor(SimpleListener<List<MobileApiDevice>> listener, Context context) {
        mListener = listener;
        mContext = context;
    }

    public void getDevices() {
        TresOllosManager.sharedInstance().getDevices(true,this, mContext);
    }

    @Override
    public void onGetDevicesSuccess(List<MobileApiDevice> devices) {
        this.devices = devices;
        // With no devices, no image callback would arrive, so the empty list is reported here
        // directly.
        if (devices.isEmpty()) {
            mListener.onResponse(devices);
            return;
        }
        for (MobileApiDevice device : devices) {
            TresOllosManager.sharedInstance().getSensorAvatar(mContext, device.getBackendSensorId(), this);
            TresOllosManager.sharedInstance().getSensorAvatarMarker(mContext, device.getBackendSensorId(), this);
        }

    }

    @Override
    public void onGetDevicesError(TresOllosError e) {
        // A device load error is reported as a null list, without a message.
        mListener.onResponse(null);
    }

    /**
     * True only when every device has both bitmaps, and it stops at the first one missing. With
     * three devices, six image callbacks are expected, and the one that fills the last gap sends
     * the response.
     */
    private boolean finishedLoadingAvatars(){
        boolean finished = true;
        for(MobileApiDevice device : devices){
            if(device.getAvatar() == null || device.getAvatarMarker() == null){
                finished = false;
                break;
            }
        }
        return finished;
    }

    @Override
    public void onGetAvatarSuccess(String sensorId, Bitmap bitmap) {
        updateAvatar(sensorId, bitmap);
        if(finishedLoadingAvatars()){
            mListener.onResponse(devices);
        }
    }

    @Override
    public void onGetAvatarError(String sensorId, String backendResponseDescription, TresOllosError e) {
        // A failed avatar falls back to the customization's default, so the device still counts as
        // loaded.
        updateAvatar(sensorId, CustomizationFactory.getCustomization().getDefaultAvatar(mContext));
        if(finishedLoadingAvatars()){
            mListener.onResponse(devices);
        }
    }

    /**
     * Sets the avatar on every device whose backend sensor id equals sensorId exactly, including
     * case.
     */
    private void updateAvatar(String sensorId, Bitmap avatar){
        for(MobileApiDevice device : devices){
            if(device.getBackendSensorId().equals(sensorId)) {
                device.setAvatar(avatar);
            }
        }
    }

    private void updateAvatarMarker(String sensorId, Bitmap avatar){
        for(MobileApiDevice device : devices){
            if(device.getBackendSensorId().equals(sensorId)){
                // Markers are scaled to 84 by 84 pixels with filtering off.
                device.setAvatarMarker(Bitmap.createScaledBitmap(avatar,84, 84, false));
            }
        }
    }

    @Override
    public void onGetAvatarMarkerSuccess(String sensorId, Bitmap bitmap) {
        updateAvatarMarker(sensorId, bitmap);

        if(finishedLoadingAvatars()){
            mListener.onResponse(devices);
        }

    }

    @Override
    public void onGetAvatarMarkerError(String sensorId, TresOllosError e) {
        // The default avatar also serves as the marker and is scaled like any other marker.
        updateAvatarMarker(sensorId,CustomizationFactory.getCustomization().getDefaultAvatar(mContext));
        if(finishedLoadingAvatars()){
            mListener.onResponse(devices);
        }

    }
}
