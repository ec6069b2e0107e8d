package com.lanvato.apps.hogar.utils;

/**
 * Callback from an interactor to its presenter. Errors arrive as a message ready to be shown.
 */
public interface PresenterListener<T> {

    void onSuccess(T result);

    void onError(String message);
}
