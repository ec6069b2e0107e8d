/*
 * Reads and writes the auto mode setting through MemCache.
 */
package com.lanvato.apps.hogar.domain.interactor;

import android.content.Context;

import com.lanvato.apps.hogar.data.MemCache;
import com.lanvato.apps.hogar.domain.model.AutoModeVO;
import com.lanvato.apps.hogar.utils.ModelListener;

public class AutoModeInteractor implements ModelListener<AutoModeVO> {

    private ModelListener<AutoModeVO> mListener;
    private Context mContext;

    public AutoModeInteractor(ModelListener<AutoModeVO> modelListener, Context context) {
        mListener = modelListener;
        mContext = context;
    }

    public void getAutoMode() {
        // The caller's listener goes straight to MemCache, so this class's own onSuccess and
        // onError are not on this path.
        MemCache.getInstance(mContext).isAutoMode(mListener);
    }

    public void putAutoMode(boolean autoMode) {
        // Both callbacks are empty: the outcome of the write is not reported to mListener.
        MemCache.getInstance(mContext).putAutoMode(autoMode, new ModelListener<AutoModeVO>() {
            @Override
            public void onSuccess(AutoModeVO autoModeVO) {

            }

            @Override
            public void onError(String error) {

            }
        });
    }

    @Override
    public void onSuccess(AutoModeVO autoModeVO) {
        mListener.onSuccess(autoModeVO);
    }

    @Override
    public void onError(String error) {
        mListener.onError(error);
    }
}
