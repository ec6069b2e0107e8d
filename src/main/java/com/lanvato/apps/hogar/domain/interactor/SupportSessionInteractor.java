/*
 * Queries, enables and disables a temporary support session through MemCache. Status queries
 * report to the listener set in the constructor through this object's own callbacks, while enable
 * and disable each wrap a per-call listener in an anonymous adapter.
 */
package com.lanvato.apps.hogar.domain.interactor;

import android.content.Context;

import com.lanvato.apps.hogar.data.MemCache;
import com.lanvato.apps.hogar.domain.model.SupportVO;
import com.lanvato.apps.hogar.utils.ModelListener;
import com.lanvato.apps.hogar.utils.PresenterListener;

import okhttp3.ResponseBody;

/**
 * Interactor over the support session repository
 */
public class SupportSessionInteractor implements ModelListener<SupportVO> {

    private PresenterListener<SupportVO> mListener;
    private Context mContext;

    public SupportSessionInteractor(PresenterListener<SupportVO> listener, Context context) {
        mListener = listener;
        this.mContext = context;
    }

    /**
     * Public empty constructor
     */
    public SupportSessionInteractor(){

    }

    /**
     * Get at the repository the status of a possible temporal support session
     */
    public void getSupportSession() {
        // Uses the context supplied to the two-argument constructor.
        MemCache.getInstance(mContext).getSupportSession(this);
    }

    @Override
    public void onSuccess(SupportVO response) {
        mListener.onSuccess(response);
    }

    @Override
    public void onError(String message) {
        mListener.onError(message);
    }

    /**
     * The returned SupportVO goes to the listener passed here, not to mListener.
     */
    public void enableSupportSession(final PresenterListener<SupportVO>  listener) {

        MemCache.getInstance(mContext).enableSupportSession( new ModelListener<SupportVO>() {

            @Override
            public void onSuccess(SupportVO response) {
                listener.onSuccess(response);
            }

            @Override
            public void onError(String errorCode) {
                listener.onError(errorCode);
            }

        });

    }


    /**
     * Success is reported as true without reading the response body, and errors pass the
     * repository's error code through unchanged.
     */
    public void disableSupportSession(final PresenterListener<Boolean>  listener) {

        MemCache.getInstance(mContext).disableSupportSession( new ModelListener<ResponseBody>() {

            @Override
            public void onSuccess(ResponseBody response) {
                listener.onSuccess(true);
            }

            @Override
            public void onError(String errorCode) {
                listener.onError(errorCode);
            }

        });

    }


}
