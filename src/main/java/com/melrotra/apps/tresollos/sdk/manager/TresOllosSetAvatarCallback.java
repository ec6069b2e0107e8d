package com.melrotra.apps.tresollos.sdk.manager;

import com.melrotra.apps.tresollos.sdk.model.TresOllosError;

/**
 * Listener for setting a sensor's avatar. Success has no payload, and failure carries a
 * TresOllosError.
 */
public interface TresOllosSetAvatarCallback {
    void onSetAvatarSuccess();
    void onSetAvatarError(TresOllosError error);
}
