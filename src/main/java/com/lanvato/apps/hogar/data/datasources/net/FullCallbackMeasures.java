/*
 * Retrofit callback for measurement requests that hands the listener both the response headers and
 * the body on success. A 2xx reply whose "non-subscriber" header is "true" becomes
 * onResponseError(123), any other non-2xx code is passed through as-is, and a transport failure
 * passes the cause's text, or the message if there is no cause.
 */
package com.lanvato.apps.hogar.data.datasources.net;

import okhttp3.Headers;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class FullCallbackMeasures<T> implements Callback<T> {

    FullConnectionListener<T> listener;

    public FullCallbackMeasures(FullConnectionListener<T> listener) {
        this.listener = listener;
    }

    @Override
    public void onResponse(Call<T> call, Response<T> response) {
        if (response.isSuccessful()) {
            if (checkIsSubscriber(response.headers())) {
                listener.onSuccess(response.headers(), response.body());
            } else {
                listener.onResponseError(123);
            }
        } else {
            listener.onResponseError(response.code());
        }
    }

    @Override
    public void onFailure(Call<T> call, Throwable t) {
        String errorResult = t.getCause() != null ? t.getCause().toString() : t.getMessage();
        listener.onFailure(errorResult);
    }

    /**
     * A missing header, or any value other than exactly "true", counts as a subscriber; "TRUE"
     * therefore passes, because equals is case-sensitive.
     */
    public boolean checkIsSubscriber(Headers headers) {
        return headers.get("non-subscriber") == null ||
                !headers.get("non-subscriber").equals("true");
    }
}
