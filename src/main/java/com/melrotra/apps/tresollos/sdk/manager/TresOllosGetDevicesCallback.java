package com.melrotra.apps.tresollos.sdk.manager;

import com.melrotra.apps.tresollos.sdk.api.model.MobileApiDevice;
import com.melrotra.apps.tresollos.sdk.model.TresOllosError;

import java.util.List;

/**
 * Success delivers the devices. Failure delivers a TresOllosError instead.
 */
public interface TresOllosGetDevicesCallback {
    void onGetDevicesSuccess(List<MobileApiDevice> devices);
    void onGetDevicesError(TresOllosError error);
}
