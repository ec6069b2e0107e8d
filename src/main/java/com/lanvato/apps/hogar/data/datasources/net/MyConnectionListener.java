/*
 * Abstract adapter that leaves onSuccess to subclasses and turns both error paths into text
 * through Utils, delivered to the wrapped ModelListener's onError. HTTP codes go through
 * errorCodeToString and failure strings through errorCauseToString.
 */
package com.lanvato.apps.hogar.data.datasources.net;

import com.lanvato.apps.hogar.utils.ModelListener;
import com.lanvato.apps.hogar.utils.Utils;

public abstract class MyConnectionListener<T> implements ConnectionListener<T> {

    private ModelListener<T> mListener;

    public MyConnectionListener(ModelListener<T> listener){
        mListener = listener;
    }

    @Override
    public void onResponseError(int httpCode) {
        mListener.onError(Utils.errorCodeToString(httpCode));
    }

    @Override
    public void onFailure(String str) {
        mListener.onError(Utils.errorCauseToString(str));
    }
}
