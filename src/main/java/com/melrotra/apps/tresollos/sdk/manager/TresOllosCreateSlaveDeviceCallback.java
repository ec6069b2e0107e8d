package com.melrotra.apps.tresollos.sdk.manager;

import com.melrotra.apps.tresollos.sdk.model.TresOllosError;

/**
 * Listener for activating a companion device. Success carries no data: the credentials are
 * already stored when it runs.
 */
public interface TresOllosCreateSlaveDeviceCallback {
    void onCreateSuccess();
    void onCreateError(TresOllosError error);
}
