/*
 * Loads managed devices through ManagedDevicesInteractor and items through TresOllosManager, and
 * hands each result to ManagedDevicesListener. Every request can optionally call startLoading with
 * its request code, and every reply calls stopLoading with the same code before the data or the
 * error. Errors reach the listener as a request code plus the error message.
 */
package com.lanvato.apps.hogar.presentation.presenter;

import android.content.Context;

import com.melrotra.apps.tresollos.sdk.api.model.MobileApiDevice;
import com.melrotra.apps.tresollos.sdk.api.model.MobileApiItem;
import com.melrotra.apps.tresollos.sdk.api.model.MobileApiItemStatus;
import com.melrotra.apps.tresollos.sdk.manager.TresOllosItemsCallback;
import com.melrotra.apps.tresollos.sdk.manager.TresOllosManager;
import com.melrotra.apps.tresollos.sdk.model.TresOllosError;
import com.lanvato.apps.hogar.domain.interactor.ManagedDevicesInteractor;
import com.lanvato.apps.hogar.utils.SimpleListener;
import com.lanvato.apps.hogar.utils.ViewListener;

import java.util.List;

public class ManagedDevicesPresenter {

    /**
     * Request codes that tie the startLoading, stopLoading and onError calls to the operation that
     * caused them.
     */
    public static final int GET_MANAGED_DEVICES = 99;
    public static final int GET_ITEMS = 100;

    private ManagedDevicesInteractor mDevicesInteractor;
    private ManagedDevicesListener mListener;
    private Context mContext;

    public ManagedDevicesPresenter(ManagedDevicesListener listener, Context context) {
        mListener = listener;
        mContext = context;

        // stopLoading runs on both outcomes, even when getDevices was called with loading false
        // and no loading was started.
        mDevicesInteractor = new ManagedDevicesInteractor(new SimpleListener<List<MobileApiDevice>>() {
            @Override
            public void onError(int requestCode, String errorMessage, Context context) {
                mListener.stopLoading(GET_MANAGED_DEVICES);
                mListener.onError(GET_MANAGED_DEVICES, errorMessage);
            }

            @Override
            public void onResponse(List<MobileApiDevice> response) {
                ManagedDevicesPresenter.this.mListener.stopLoading(GET_MANAGED_DEVICES);
                ManagedDevicesPresenter.this.mListener.onManagedDevices(response);
            }
        }, mContext);
    }

    public interface ManagedDevicesListener extends ViewListener {
        public void onManagedDevices(List<MobileApiDevice> devices);
        public void onItems(List<MobileApiItem> devices);
    }

    /**
     * The Boolean is unboxed in the if, so it must not be null; false skips startLoading but still
     * fetches.
     */
    public void getDevices(Boolean loading) {
        if (loading) {
            mListener.startLoading(GET_MANAGED_DEVICES);
        }
        mDevicesInteractor.getDevices();
    }

    public void getItems(Boolean loading) {
        if (loading) {
            mListener.startLoading(GET_ITEMS);
        }
        // The item-status callback is unused. The two error callbacks behave the same, stopping
        // loading and forwarding the SDK error message under GET_ITEMS.
        TresOllosManager.sharedInstance().getMobileItems(new TresOllosItemsCallback() {
            @Override
            public void onGetMobileItemsSuccess(List<MobileApiItem> list) {
                mListener.stopLoading(GET_ITEMS);
                mListener.onItems(list);

            }

            @Override
            public void onGetMobileItemStatusSuccess(MobileApiItemStatus mobileApiItemStatus) {
            }

            @Override
            public void onErrorResponse(TresOllosError tresOllosError) {
                mListener.stopLoading(GET_ITEMS);
                mListener.onError(GET_ITEMS,tresOllosError.getErrorMessage());

            }

            @Override
            public void onError(TresOllosError tresOllosError) {
                mListener.stopLoading(GET_ITEMS);
                mListener.onError(GET_ITEMS,tresOllosError.getErrorMessage());

            }
        }, mContext);
    }
}
