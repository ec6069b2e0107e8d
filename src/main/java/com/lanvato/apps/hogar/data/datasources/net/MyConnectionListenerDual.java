/*
 * Same error handling as MyConnectionListener, but the ModelListener's type S may differ from the
 * response type T, so a subclass's onSuccess has to produce the S-typed result itself.
 */
package com.lanvato.apps.hogar.data.datasources.net;

import com.lanvato.apps.hogar.utils.ModelListener;
import com.lanvato.apps.hogar.utils.Utils;

public abstract class MyConnectionListenerDual<T, S> implements ConnectionListener<T> {

    private ModelListener<S> mListener;

    public MyConnectionListenerDual(ModelListener<S> listener){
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
