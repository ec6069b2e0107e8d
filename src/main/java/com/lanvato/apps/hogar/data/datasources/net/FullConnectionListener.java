package com.lanvato.apps.hogar.data.datasources.net;

import okhttp3.Headers;

/**
 * Like ConnectionListener, but the success also carries the response headers
 * (see FullCallbackMeasures).
 */
public interface FullConnectionListener<T> {

    void onSuccess(Headers headers, T output);

    void onResponseError(int httpCode);

    void onFailure(String failureCause);
}
