/*
 * Obtains MQTT credentials for the current device in two steps. It first lists the account's
 * devices and finds this device by uuid, then asks MemCache for the credentials of that device id.
 * The result comes back through this object's ModelListener methods and goes to the presenter
 * listener. Errors are always replaced by the generic connection error string.
 */
package com.lanvato.apps.hogar.domain.interactor;

import android.content.Context;

import com.melrotra.apps.tresollos.sdk.api.model.MobileApiDevice;
import com.lanvato.apps.hogar.R;
import com.lanvato.apps.hogar.controller.Controller;
import com.lanvato.apps.hogar.data.MemCache;
import com.lanvato.apps.hogar.domain.model.CredentialsMqttVO;
import com.lanvato.apps.hogar.utils.ModelListener;
import com.lanvato.apps.hogar.utils.PresenterListener;

import java.util.List;

public class CredentialsMqttInteractor implements ModelListener<CredentialsMqttVO> {
    private PresenterListener<CredentialsMqttVO> mListener;
    private Context mContext;

    public CredentialsMqttInteractor(PresenterListener<CredentialsMqttVO> listener, Context context) {
        this.mListener = listener;
        this.mContext = context;
    }

    public void getCredentialsMqtt() {
        DeviceInteractor deviceInteractor = new DeviceInteractor(mContext);
        deviceInteractor.getDevices(new PresenterListener<List<MobileApiDevice>>() {
            @Override
            public void onSuccess(List<MobileApiDevice> data) {
                MobileApiDevice deviceRegistered = AliasInteractor.deviceIsRegistered(data, mContext);
                if (deviceRegistered != null) {
                    getCredentialsMqtt(deviceRegistered.getId());
                } else {
                    mListener.onError(mContext.getString(R.string.conexion_error));
                    // A device missing from the list ends the session after the error is reported.
                    Controller.getInstance().closeSession();
                }
            }

            @Override
            public void onError(String error) {
                mListener.onError(mContext.getString(R.string.conexion_error));
            }
        });
    }

    /**
     * Can also be called directly when the device id is already known, which skips the device
     * lookup.
     */
    public void getCredentialsMqtt(String deviceId) {
        MemCache.getInstance(mContext).getCredentialsMqtt(deviceId, this);
    }

    @Override
    public void onSuccess(CredentialsMqttVO credentialsMqttVO) {
        this.mListener.onSuccess(credentialsMqttVO);
    }

    @Override
    public void onError(String error) {
        // The original error text is dropped.
        this.mListener.onError(this.mContext.getString(R.string.conexion_error));
    }
}
