package com.lanvato.apps.hogar.utils;

/**
 * Base of the views' listeners. Loading and errors carry the presenter's request code, so a view
 * can tell which of its loads started, ended or failed.
 */
public interface ViewListener {

    void startLoading(int code);

    void stopLoading(int code);

    void onError(int code, String message);
}
