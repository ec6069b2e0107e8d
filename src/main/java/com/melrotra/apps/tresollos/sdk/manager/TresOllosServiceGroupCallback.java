package com.melrotra.apps.tresollos.sdk.manager;

import com.melrotra.apps.tresollos.sdk.model.TresOllosError;

/**
 * Success carries no data: the service group is already stored in the configuration. A non-2xx
 * response goes to onGetServiceGroupError and a transport failure to onGetServiceGroupFailure.
 */
public interface TresOllosServiceGroupCallback {
    void onGetServiceGroupSuccess();
    void onGetServiceGroupError(TresOllosError error);
    void onGetServiceGroupFailure(TresOllosError error);
}
