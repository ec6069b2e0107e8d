package com.lanvato.apps.hogar.presentation.listener;

import com.melrotra.apps.tresollos.sdk.api.model.MobileApiEvent;

import java.util.List;

/**
 * Callbacks from the device events presenter to its card.
 */
public interface DetailUserEventsListener {

    void onAdapterList(List<MobileApiEvent> eventsList);

    void onErrorResponse(String mensaje);

    void onError(String error);

    void noItemsList();
}
