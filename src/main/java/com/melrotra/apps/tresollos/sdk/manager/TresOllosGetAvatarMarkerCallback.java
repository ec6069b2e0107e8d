package com.melrotra.apps.tresollos.sdk.manager;

import android.graphics.Bitmap;

import com.melrotra.apps.tresollos.sdk.model.TresOllosError;

/**
 * Success delivers the sensor's map marker, which is null when the body is not a decodable image.
 */
public interface TresOllosGetAvatarMarkerCallback {
    void onGetAvatarMarkerSuccess(String sensorId, Bitmap marker);
    void onGetAvatarMarkerError(String sensorId, TresOllosError error);
}
