/*
 * Loads one item's status, turns its coordinates into a street address, and uploads a
 * square-cropped avatar for a device, passing each result to ManageDevicesFragmentListener.
 * onCreateView stores the fetched status in mMobileApiItemStatus, and getLocationInfo reads the
 * coordinates from it. getLocationInfo therefore needs a successful status fetch first; before
 * that the field is null. The avatar is written as a PNG file into the app's files directory
 * before the file is handed to TresOllosManager.
 */
package com.lanvato.apps.hogar.presentation.presenter;

import android.content.Context;
import android.graphics.Bitmap;
import android.location.Address;
import android.location.Location;
import android.util.Log;

import com.melrotra.apps.tresollos.sdk.api.model.MobileApiItem;
import com.melrotra.apps.tresollos.sdk.api.model.MobileApiItemStatus;
import com.melrotra.apps.tresollos.sdk.manager.TresOllosItemsCallback;
import com.melrotra.apps.tresollos.sdk.manager.TresOllosManager;
import com.melrotra.apps.tresollos.sdk.manager.TresOllosSetAvatarCallback;
import com.melrotra.apps.tresollos.sdk.model.TresOllosError;
import com.melrotra.apps.tresollos.sdk.utils.LocationUtils;
import com.melrotra.apps.tresollos.sdk.utils.Utils;
import com.lanvato.apps.hogar.presentation.listener.ManageDevicesFragmentListener;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;

public class ManageDevicesFragmentPresenterImpl implements ManageDevicesFragmentPresenter {

    private static final String TAG = "ManageDevicesFragmentPr";
    private Context mContext;
    private final ManageDevicesFragmentListener mManageDevicesFragmentListener;
    /**
     * Null until onGetMobileItemStatusSuccess assigns it; getLocationInfo dereferences it.
     */
    private MobileApiItemStatus mMobileApiItemStatus;

    public ManageDevicesFragmentPresenterImpl(Context context, ManageDevicesFragmentListener manageDevicesFragmentListener) {
        mContext = context;
        mManageDevicesFragmentListener = manageDevicesFragmentListener;
    }

    @Override
    public void onCreateView(String deviceId, final Context context) {
        // The items-list callback is unused here. Both error callbacks only log, so the listener
        // is never told when the status fetch fails.
        TresOllosManager.sharedInstance().getMobileItemStatus(deviceId, new TresOllosItemsCallback() {
            @Override
            public void onGetMobileItemsSuccess(List<MobileApiItem> list) {

            }

            @Override
            public void onGetMobileItemStatusSuccess(MobileApiItemStatus mMobileApiItemStatus) {
                // The parameter shadows the field, so the qualified this is needed to assign the
                // field rather than the parameter.
                ManageDevicesFragmentPresenterImpl.this.mMobileApiItemStatus = mMobileApiItemStatus;
                mManageDevicesFragmentListener.onMobileApiItemStatus(mMobileApiItemStatus);
            }

            @Override
            public void onErrorResponse(TresOllosError error) {
                Log.d("getMobileItemStatus",error.getErrorMessage());
            }

            @Override
            public void onError(TresOllosError error) {
                Log.d("getMobileItemStatus",error.getErrorMessage());

            }
        }, context);
    }

    @Override
    public void getLocationInfo() {
        // The string given to Location is only its provider label; latitude and longitude are the
        // only values set.
        Location location = new Location("status");
        location.setLatitude(mMobileApiItemStatus.getLat());
        location.setLongitude(mMobileApiItemStatus.getLng());

        LocationUtils locationUtils = new LocationUtils();
        locationUtils.getAddressFromLocation(location, mContext, new LocationUtils.LocationUtilsCallback() {
            @Override
            public void onReverseGeocodeSuccess(Address address) {

                // Address.getThoroughfare and getLocality can return null, and they are passed
                // through as they are.
                mManageDevicesFragmentListener.printLocationInfo(address.getThoroughfare(),address.getLocality());
            }

            @Override
            public void onReverseGeocodeError(String s) {
                Log.d(TAG, "onReverseGeocodeError: " + s);
                mManageDevicesFragmentListener.onReverseGeocodeError();
            }
        });
    }

    @Override
    public void uploadAvatar(String deviceId, Bitmap mBitmapAvatar) {

        // Utils here is the SDK's utility class from the import, not the app's own Utils. The
        // cropped bitmap is used both for the file and for the circular avatar on success.
        Bitmap mBitmap = Utils.cropSquareImage(mBitmapAvatar);
        File filesDir = mContext.getFilesDir();
        // The millisecond timestamp gives each upload its own file name, for example
        // new_avatar_1000.png for a time of 1000 ms.
        File avatar = new File(filesDir, "new_avatar_" + System.currentTimeMillis() + ".png");

        // A write failure is logged and reported as an upload error, and nothing is uploaded.
        // PNG is lossless, so the quality value has no effect.
        try (FileOutputStream out = new FileOutputStream(avatar)) {
            if (!mBitmap.compress(Bitmap.CompressFormat.PNG, 100, out)) {
                // compress signals failure by returning false, so it is turned into an IOException
                // to share the catch path.
                throw new IOException("Bitmap compression failed");
            }
            out.flush();
        } catch (Exception e) {
            Log.d(getClass().getSimpleName(), "Error writing bitmap", e);
            mManageDevicesFragmentListener.onUploadAvatarError();
            return;
        }
        // The progress dialog opens only once the file is written, and both upload callbacks close
        // it.
        mManageDevicesFragmentListener.showUploadAvatarProgressDialog();
        TresOllosManager.sharedInstance().setCustomAvatar(mContext, deviceId, avatar, new TresOllosSetAvatarCallback() {
            @Override
            public void onSetAvatarSuccess() {
                mManageDevicesFragmentListener.hideUploadAvatarProgressDialog();
                // The listener receives a circular version of the cropped bitmap, not the bitmap
                // that was passed in.
                mManageDevicesFragmentListener.onUpLoadAvatarSuccess(Utils.getCircularAvatar(mBitmap));
            }

            @Override
            public void onSetAvatarError(TresOllosError tresOllosError) {
                mManageDevicesFragmentListener.hideUploadAvatarProgressDialog();
                mManageDevicesFragmentListener.onUploadAvatarError();
            }
        });
    }
}
