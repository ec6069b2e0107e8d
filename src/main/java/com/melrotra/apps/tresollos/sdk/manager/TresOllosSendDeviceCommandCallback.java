/*
 * Reports whether sending a device command succeeded, or the error that stopped it.
 */
package com.melrotra.apps.tresollos.sdk.manager;

import com.melrotra.apps.tresollos.sdk.model.TresOllosError;

public interface TresOllosSendDeviceCommandCallback {
    void onSendDeviceCommandSuccess();
    void onSendDeviceCommandError(TresOllosError error);
}
