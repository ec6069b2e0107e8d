/*
 * Reads and changes the current mode through the MemCache singleton, and forwards the outcomes to
 * the listener given at construction.
 */
package com.lanvato.apps.hogar.domain.interactor;

import android.content.Context;

import com.lanvato.apps.hogar.data.MemCache;
import com.lanvato.apps.hogar.domain.model.ModeVO;
import com.lanvato.apps.hogar.utils.ModelListener;

/**
 * Interactor over the modes repository
 */
public class ModeInteractor implements ModelListener<ModeVO> {

    private ModelListener<ModeVO> mListener;
    private Context mContext;

    public ModeInteractor(ModelListener<ModeVO> listener, Context context) {
        mListener = listener;
        mContext = context;
    }

    /**
     * Requests at the repository the current mode
     */
    public void getMode() {
        // The caller's listener goes straight to MemCache, so the result reaches it without
        // passing through this object's onSuccess or onError.
        MemCache.getInstance(mContext).getMode(mListener);
    }

    public void setMode(ModeVO newMode) {
        // This uses the same direct hand-off as getMode, so the listener hears the outcome of the
        // change itself.
        MemCache.getInstance(mContext).changeMode(newMode, mListener);
    }

    @Override
    public void onSuccess(ModeVO response) {
        mListener.onSuccess(response);
    }

    @Override
    public void onError(String message) {
        mListener.onError(message);
    }

}
