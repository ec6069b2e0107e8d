package com.lanvato.apps.hogar.presentation.presenter;

import android.content.Context;

import com.melrotra.apps.tresollos.sdk.api.model.MobileApiDevice;
import com.melrotra.apps.tresollos.sdk.api.model.MobileApiEvent;

import java.util.List;

/**
 * Presenter of the events card of a device's detail.
 */
public interface DetailUserEventsPresenter {

    void onCreate();

    Context getContext();

    List<MobileApiEvent> getEvents();

    MobileApiDevice mobileApiDevice();
}
