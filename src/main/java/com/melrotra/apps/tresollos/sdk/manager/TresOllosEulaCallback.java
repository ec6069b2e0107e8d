package com.melrotra.apps.tresollos.sdk.manager;

import com.melrotra.apps.tresollos.sdk.api.model.MobileApiEula;
import com.melrotra.apps.tresollos.sdk.model.TresOllosError;

/**
 * Listener for reading and accepting the EULA. onGetEulaOnMessage delivers the text and
 * onGetSuccess the acceptance. Reading reports every failure through onGetSucessError; accepting
 * uses it for a non-2xx response and onGetError for a transport failure.
 */
public interface TresOllosEulaCallback {
    void onGetEulaOnMessage(MobileApiEula eula);
    void onGetSuccess();
    void onGetSucessError(TresOllosError error);
    void onGetError(TresOllosError error);
}
