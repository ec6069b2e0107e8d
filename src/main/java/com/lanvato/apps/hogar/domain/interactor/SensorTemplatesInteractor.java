/*
 * Loads every available sensor template from MemCache as a map keyed by string, and hands it, or
 * the error message, unchanged to the presenter listener.
 */
package com.lanvato.apps.hogar.domain.interactor;

import android.content.Context;

import com.lanvato.apps.hogar.data.MemCache;
import com.lanvato.apps.hogar.domain.model.SensorTemplateVO;
import com.lanvato.apps.hogar.utils.ModelListener;
import com.lanvato.apps.hogar.utils.PresenterListener;

import java.util.Map;

/**
 * Interactor over the sensor templates repository
 */

public class SensorTemplatesInteractor implements ModelListener<Map<String, SensorTemplateVO>> {

    private PresenterListener<Map<String, SensorTemplateVO>> mListener;
    private Context mContext;

    public SensorTemplatesInteractor(PresenterListener<Map<String, SensorTemplateVO>> listener, Context context) {
        mListener = listener;
        this.mContext = context;
    }

    /**
     * Gets a list of all the templates available
     */
    public void getSensorTemplates() {
        // This object is the callback, so the result reaches the presenter through onSuccess or
        // onError below.
        MemCache.getInstance(mContext).getSensorTemplates(this);
    }

    @Override
    public void onSuccess(Map<String, SensorTemplateVO> response) {
        mListener.onSuccess(response);
    }

    @Override
    public void onError(String message) {
        // The repository's message passes through as is.
        mListener.onError(message);
    }

}
