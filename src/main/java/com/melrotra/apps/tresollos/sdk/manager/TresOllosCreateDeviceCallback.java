package com.melrotra.apps.tresollos.sdk.manager;

import com.melrotra.apps.tresollos.sdk.api.model.MobileApiAdminDeviceResponse;
import com.melrotra.apps.tresollos.sdk.model.TresOllosError;

/**
 * Listener for creating or updating an admin device. Success delivers the registered device.
 */
public interface TresOllosCreateDeviceCallback {
    void onCreateSuccess(MobileApiAdminDeviceResponse response);
    void onCreateError(TresOllosError error);
}
