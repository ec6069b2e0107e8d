/*
 * Process-wide entry point that starts and stops geofencing and activity tracking according to a
 * sensor configuration. Each service is created lazily on first start and reused afterwards, and
 * stop calls only go through when that service reports it is connected.
 */
package com.melrotra.apps.tresollos.sdk.iot;

import android.content.Context;
import android.util.Log;

import com.melrotra.apps.tresollos.sdk.model.TresOllosSensorConfiguration;

public class IoTManager {
    private static final String TAG = "IoTManager";
    /**
     * Created on the first getInstance call; the context from that first call is kept for every
     * later caller.
     */
    private static IoTManager instance;
    private Context mContext;
    private IoTGeofencingService mIoTGeofencingService;
    private IoTActivityService mIoTActivityService;

    public static IoTManager getInstance(Context context) {
        if (instance == null) {
            instance = new IoTManager(context);
        }
        return instance;
    }

    /**
     * Public, so callers can also make separate instances outside the singleton.
     */
    public IoTManager(Context context) {
        this.mContext = context;
    }

    public void startGeofencing(TresOllosSensorConfiguration sensorConfiguration) {
        if (sensorConfiguration.getGeofenceEnabled()) {
            Log.d(TAG, "startGeofencing");
            // Reusing the service means calling start again reconnects it, which fetches the
            // locations again and rebuilds the geofences.
            if (mIoTGeofencingService == null) {
                mIoTGeofencingService = new IoTGeofencingService();
            }
            mIoTGeofencingService.connect(mContext);
        }
    }

    public void startActivityTracking(TresOllosSensorConfiguration sensorConfiguration) {
        if (sensorConfiguration.getActivityLoggerEnabled()) {
            Log.d(TAG, "startActivity");
            if (mIoTActivityService == null) {
                mIoTActivityService = new IoTActivityService();
            }
            mIoTActivityService.connect(mContext);
        }
    }

    public void stopGeofencing() {
        // Does nothing if geofencing never started or is already disconnected.
        if (mIoTGeofencingService != null && mIoTGeofencingService.isConnected()) {
            mIoTGeofencingService.disconnect();
        }
    }

    public void stopActivityTracking() {
        if (mIoTActivityService != null && mIoTActivityService.isConnected()) {
            mIoTActivityService.disconnect();
        }
    }
}
