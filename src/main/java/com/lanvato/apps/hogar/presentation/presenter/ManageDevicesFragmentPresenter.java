package com.lanvato.apps.hogar.presentation.presenter;

import android.content.Context;
import android.graphics.Bitmap;

/**
 * Presenter of a single managed device: status, address and avatar upload.
 */
public interface ManageDevicesFragmentPresenter {

    void onCreateView(String deviceId, Context context);

    void getLocationInfo();

    void uploadAvatar(String deviceId, Bitmap mBitmapAvatar);
}
