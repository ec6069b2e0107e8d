package com.lanvato.apps.hogar.domain.interactor;

import android.content.Context;

import com.lanvato.apps.hogar.data.MemCache;
import com.lanvato.apps.hogar.domain.model.SensorVO;
import com.lanvato.apps.hogar.utils.ModelListener;
import com.lanvato.apps.hogar.utils.PresenterListener;

import java.util.List;

/**
 * Interactor over the sensors repository
 */
public class SensorsInteractor implements ModelListener<List<SensorVO>> {

    private PresenterListener<List<SensorVO>> mListener;
    private Context mContext;

    public SensorsInteractor(PresenterListener<List<SensorVO>> listener, Context context) {
        mListener = listener;
        this.mContext = context;
    }

    /**
     * Requests at the repository the list of sensors
     *
     * @param forceReload If the cache must be reloaded
     */
    public void getSensors(boolean forceReload) {
        // forceReload is handed to the cache to decide whether to reload rather than reuse what it
        // holds; the outcome comes back through this object's callbacks.
        MemCache.getInstance(mContext).getSensors(forceReload, this);
    }

    @Override
    public void onSuccess(List<SensorVO> response) {
        mListener.onSuccess(response);
    }

    @Override
    public void onError(String message) {
        mListener.onError(message);
    }
}
