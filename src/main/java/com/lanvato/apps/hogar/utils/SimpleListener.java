package com.lanvato.apps.hogar.utils;

/**
 * Callback from an interactor with a single response; errors go through ErrorListener.onError.
 */
public interface SimpleListener<T> extends ErrorListener {

    void onResponse(T response);
}
