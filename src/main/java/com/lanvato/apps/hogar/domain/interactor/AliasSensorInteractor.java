/*
 * Sets a sensor's alias through MemCache and passes the raw response or error to the presenter
 * listener given at construction. This object is itself the MemCache listener, so onSuccess and
 * onError below only forward.
 */
package com.lanvato.apps.hogar.domain.interactor;

import android.content.Context;

import com.lanvato.apps.hogar.data.MemCache;
import com.lanvato.apps.hogar.domain.model.AliasSensorVO;
import com.lanvato.apps.hogar.utils.ModelListener;
import com.lanvato.apps.hogar.utils.PresenterListener;

import okhttp3.ResponseBody;

public class AliasSensorInteractor implements ModelListener<ResponseBody> {

    private PresenterListener<ResponseBody> mListener;
    private Context mContext;

    public AliasSensorInteractor(PresenterListener<ResponseBody> listener, Context context) {
        mListener = listener;
        mContext = context;
    }

    public void setAlias(AliasSensorVO aliasSensorVO, String idSensor) {
        MemCache.getInstance(mContext).setAliasSensor(aliasSensorVO, idSensor, this);
    }

    @Override
    public void onSuccess(ResponseBody data) {
        // The body is passed on unread.
        mListener.onSuccess(data);
    }

    @Override
    public void onError(String error) {
        mListener.onError(error);
    }
}
