/*
 * Records the service the user picked in two places, the Controller singleton and the MemCache,
 * and relays service results to a simple listener.
 */
package com.lanvato.apps.hogar.domain.interactor;

import android.content.Context;
import android.util.Log;

import com.melrotra.apps.tresollos.sdk.api.model.MobileApiService;
import com.lanvato.apps.hogar.controller.Controller;
import com.lanvato.apps.hogar.data.MemCache;
import com.lanvato.apps.hogar.utils.ModelListener;
import com.lanvato.apps.hogar.utils.SimpleListener;

/**
 * Interactor to store the selected service
 */
public class SelectedServiceInteractor implements ModelListener<MobileApiService> {

    private static final String TAG = "SelectedServiceInteract";
    private SimpleListener<MobileApiService> mListener;

    public void setSelectedService(Context context, MobileApiService selected) {
        Controller.getInstance().setSelectedService(selected);
        // Both stores are set to the same object, first the Controller and then the MemCache.
        MemCache.getInstance(context).setSelectedService(selected);
    }

    @Override
    public void onSuccess(MobileApiService response) {
        Log.d(TAG, "onSuccess() called with: " + "response = [" + response + "]");
        mListener.onResponse(response);
    }

    @Override
    public void onError(String message) {
        // A failure is reported as a null response, and the error message is dropped.
        mListener.onResponse(null);
    }

}
