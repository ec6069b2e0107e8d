package com.lanvato.apps.hogar.presentation.listener;

import android.graphics.Bitmap;

import com.melrotra.apps.tresollos.sdk.api.model.MobileApiItemStatus;

/**
 * Callbacks to the managed devices screen, from its presenter and from its list (onClickItem).
 */
public interface ManageDevicesFragmentListener {

    void onClickItem(int position);

    void printLocationInfo(String address, String city);

    void onReverseGeocodeError();

    void onMobileApiItemStatus(MobileApiItemStatus status);

    void showUploadAvatarProgressDialog();

    void hideUploadAvatarProgressDialog();

    void onUpLoadAvatarSuccess(Bitmap bitmap);

    void onUploadAvatarError();
}
