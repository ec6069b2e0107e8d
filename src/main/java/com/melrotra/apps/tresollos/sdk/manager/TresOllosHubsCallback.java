package com.melrotra.apps.tresollos.sdk.manager;

import com.melrotra.apps.tresollos.sdk.api.model.MobileApiHub;
import com.melrotra.apps.tresollos.sdk.model.TresOllosError;

import java.util.List;

/**
 * Success delivers the hubs. A non-2xx response goes to onErrorResponse and a transport failure to
 * onError.
 */
public interface TresOllosHubsCallback {
    void onGetHubsSuccess(List<MobileApiHub> hubs);
    void onErrorResponse(TresOllosError error);
    void onError(TresOllosError error);
}
