/*
 * Loads the list of available services through MemCache and relays it to a simple listener.
 */
package com.lanvato.apps.hogar.domain.interactor;

import android.content.Context;

import com.melrotra.apps.tresollos.sdk.api.model.MobileApiService;
import com.lanvato.apps.hogar.data.MemCache;
import com.lanvato.apps.hogar.utils.ModelListener;
import com.lanvato.apps.hogar.utils.SimpleListener;

import java.util.List;

/**
 * Interactor over the services repository
 */
public class ServicesInteractor implements ModelListener<List<MobileApiService>> {


    private SimpleListener<List<MobileApiService>> mListener;

    public ServicesInteractor(SimpleListener<List<MobileApiService>> listener) {
        mListener = listener;
    }

    /**
     * The context is supplied with each call and not kept in a field.
     */
    public void getServices(Context context) {
        MemCache.getInstance(context).getServices(this);
    }

    @Override
    public void onSuccess(List<MobileApiService> response) {
        mListener.onResponse(response);
    }

    @Override
    public void onError(String message) {
        // Errors are passed with code 0 and a null context, together with the repository's
        // message.
        mListener.onError(0, message, null);
    }

}
