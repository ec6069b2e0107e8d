package com.melrotra.apps.tresollos.sdk.iot;

import android.content.Context;

/**
 * A sensor source that IoTManager starts and stops, and that reports its readings as triggers.
 */
public interface IoTSensorController {
    void connect(Context context);
    void disconnect();
    boolean isConnected();
    void sendTrigger(IoTTrigger trigger);
}
