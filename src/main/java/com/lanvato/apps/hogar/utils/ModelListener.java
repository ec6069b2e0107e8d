package com.lanvato.apps.hogar.utils;

/**
 * Callback from the data layer (MemCache) to interactors and presenters. Errors arrive as a
 * message ready to be shown.
 */
public interface ModelListener<T> {

    void onSuccess(T modelData);

    void onError(String message);
}
