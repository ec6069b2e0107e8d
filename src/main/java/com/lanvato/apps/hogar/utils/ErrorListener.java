package com.lanvato.apps.hogar.utils;

import android.content.Context;

/**
 * Error callback shared by the presenters' listeners.
 */
public interface ErrorListener {

    void onError(int code, String message, Context context);
}
