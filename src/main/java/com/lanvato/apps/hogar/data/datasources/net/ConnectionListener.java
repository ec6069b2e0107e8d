package com.lanvato.apps.hogar.data.datasources.net;

/**
 * Result of a backend call, as MyCallback delivers it: the body on success, the HTTP code on an
 * error status (123 for a non-subscriber), or the failure text on a transport failure.
 */
public interface ConnectionListener<T> {

    void onSuccess(T output);

    void onResponseError(int httpCode);

    void onFailure(String failureCause);
}
