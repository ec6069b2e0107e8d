/*
 * Reports whether a device deletion succeeded or failed with an error.
 */
package com.melrotra.apps.tresollos.sdk.manager;

import com.melrotra.apps.tresollos.sdk.model.TresOllosError;

public interface TresOllosDeleteDeviceCallback {
    void onDeleteDeviceSuccess();
    void onDeleteDeviceError(TresOllosError error);
}
