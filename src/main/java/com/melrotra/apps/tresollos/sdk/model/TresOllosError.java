package com.melrotra.apps.tresollos.sdk.model;

import android.content.Context;

/**
 * Error handed to the SDK callbacks. The message is the app's "error_" string resource for the
 * code's number, resolved when the error is built.
 */
public class TresOllosError {

    private String errorMessage;

    public TresOllosError(Context context, TresOllosErrorCode errorCode) {
        this.errorMessage = errorCode.getMessage(context, errorCode.getCode());
    }

    public String getErrorMessage() {
        return errorMessage;
    }
}
