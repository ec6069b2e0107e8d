package com.melrotra.apps.tresollos.sdk.manager;

import android.graphics.Bitmap;

import com.melrotra.apps.tresollos.sdk.model.TresOllosError;

/**
 * Success delivers the avatar, which is null when the body is not a decodable image. Both
 * outcomes name the requested id; the error's second id is null for sensor avatars.
 */
public interface TresOllosGetAvatarCallback {
    void onGetAvatarSuccess(String id, Bitmap avatar);
    void onGetAvatarError(String id, String avatarId, TresOllosError error);
}
