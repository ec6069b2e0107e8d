/*
 * Fetches the camera list from MemCache and passes it to a SimpleListener, mapping the
 * ModelListener callbacks onto onResponse and onError.
 */
package com.lanvato.apps.hogar.domain.interactor;

import android.content.Context;

import com.lanvato.apps.hogar.data.MemCache;
import com.lanvato.apps.hogar.domain.model.CameraVO;
import com.lanvato.apps.hogar.utils.ModelListener;
import com.lanvato.apps.hogar.utils.SimpleListener;

import java.util.List;

public class CamerasInteractor {

    private SimpleListener<List<CameraVO>> mListener;
    private Context mContext;

    public CamerasInteractor(SimpleListener<List<CameraVO>> listener, Context context) {
        mListener = listener;
        mContext = context;
    }

    public void getCameras() {
        MemCache.getInstance(mContext).getCameras(new ModelListener<List<CameraVO>>() {
            @Override
            public void onSuccess(List<CameraVO> data) {
                mListener.onResponse(data);
            }

            @Override
            public void onError(String error) {
                // MemCache gives only a message, so the error code is always 0 and the stored
                // context is passed along.
                mListener.onError(0, error, mContext);
            }
        });
    }


}
