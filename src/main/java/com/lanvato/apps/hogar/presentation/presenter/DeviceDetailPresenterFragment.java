package com.lanvato.apps.hogar.presentation.presenter;

import com.melrotra.apps.tresollos.sdk.api.model.MobileApiItemStatus;

/**
 * Presenter of a managed device's detail screen.
 */
public interface DeviceDetailPresenterFragment {

    void onCreate();

    void getLocationInfo();

    MobileApiItemStatus getCurrentStatus();
}
