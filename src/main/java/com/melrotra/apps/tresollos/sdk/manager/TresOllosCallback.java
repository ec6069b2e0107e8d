/*
 * Reports an asynchronous result object with an offline flag, or an error.
 */
package com.melrotra.apps.tresollos.sdk.manager;

import com.melrotra.apps.tresollos.sdk.model.TresOllosError;

public interface TresOllosCallback {
    void onSuccess(Object object, boolean isOffline);
    void onError(TresOllosError error);
}
