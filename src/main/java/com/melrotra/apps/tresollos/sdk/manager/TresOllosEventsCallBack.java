package com.melrotra.apps.tresollos.sdk.manager;

import com.melrotra.apps.tresollos.sdk.api.model.MobileApiEvent;
import com.melrotra.apps.tresollos.sdk.model.TresOllosError;

import java.util.List;

/**
 * Success delivers the events. A non-2xx response goes to onErrorResponse and a transport failure
 * to onError.
 */
public interface TresOllosEventsCallBack {
    void onGetSuccess(List<MobileApiEvent> events);
    void onErrorResponse(TresOllosError error);
    void onError(TresOllosError error);
}
