/*
 * Receives a Wi-Fi information request's outcome: the MobileApiWifi list on success, or a
 * TresOllosError on failure.
 */
package com.melrotra.apps.tresollos.sdk.manager;

import com.melrotra.apps.tresollos.sdk.api.model.MobileApiWifi;
import com.melrotra.apps.tresollos.sdk.model.TresOllosError;

import java.util.List;

public interface TresOllosGetWifiInformationCallback {
    void onGetWifiInformationSuccess(List<MobileApiWifi> wifiInformation);
    void onGetWifiInformationError(TresOllosError error);
}
