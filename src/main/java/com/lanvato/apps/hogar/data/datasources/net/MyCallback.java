/*
 * Generic Retrofit callback that routes each response to a ConnectionListener. A 2xx body goes to
 * onSuccess, unless the "non-subscriber" header is "true", which is reported as
 * onResponseError(123). A 403 first stops the Controller's waiting state and appends a line
 * holding the request URL to a file through Utils, then reports the code. Other error codes are
 * forwarded unchanged, and a transport failure sends the cause's text, or the exception message,
 * to onFailure.
 */
package com.lanvato.apps.hogar.data.datasources.net;

import com.melrotra.apps.tresollos.sdk.utils.Utils;
import com.lanvato.apps.hogar.controller.Controller;

import okhttp3.Headers;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MyCallback<T> implements Callback<T> {

    ConnectionListener<T> listener;

    public MyCallback(ConnectionListener<T> listener) {
        this.listener = listener;
    }

    @Override
    public void onResponse(final Call<T> call, Response<T> response) {
        if (response.isSuccessful()) {
            if (checkIsSubscriber(response.headers())) {
                listener.onSuccess(response.body());
            } else {
                listener.onResponseError(123);
            }
        } else if (response.code() == 403) {
            // Waiting is stopped before the listener runs, so the 403 path clears any waiting
            // state even if the listener does not.
            Controller.getInstance().stopWaiting();
            String mError = "Origen: " + call.request().url().toString();
            String mUserError = mError + " No se informa al usuario";
            Utils.appendStringToFile(mUserError, 403);
            listener.onResponseError(response.code());
        } else {
            listener.onResponseError(response.code());
        }
    }

    @Override
    public void onFailure(Call<T> call, Throwable t) {
        // Prefers the cause's toString, which includes the exception class, over the top-level
        // message; if neither exists, the listener receives null.
        String errorResult = t.getCause() != null ? t.getCause().toString() : t.getMessage();
        listener.onFailure(errorResult);
    }

    private boolean checkIsSubscriber(Headers headers) {
        return headers.get("non-subscriber") == null ||
                !headers.get("non-subscriber").equals("true");
    }
}
