/*
 * Reports a configuration fetch outcome, flagging whether success came from cache.
 */
package com.melrotra.apps.tresollos.sdk.manager;

import com.melrotra.apps.tresollos.sdk.model.TresOllosError;

public interface TresOllosGetConfigurationCallback {
    void onSuccess(boolean fromCache);
    void onError(TresOllosError error);
}
