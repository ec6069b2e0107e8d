package com.melrotra.apps.tresollos.sdk.manager;

import com.melrotra.apps.tresollos.sdk.api.model.MobileApiService;
import com.melrotra.apps.tresollos.sdk.model.TresOllosError;

import java.util.List;

/**
 * Success delivers the services. A non-2xx response goes to onGetServicesError and a transport
 * failure to onGetServicesFailure.
 */
public interface TresOllosServicesCallback {
    void onGetServicesSuccess(List<MobileApiService> services);
    void onGetServicesError(TresOllosError error);
    void onGetServicesFailure(TresOllosError error);
}
