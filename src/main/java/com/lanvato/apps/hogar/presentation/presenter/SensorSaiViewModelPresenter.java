package com.lanvato.apps.hogar.presentation.presenter;

/**
 * Presenter of the UPS (SAI) sensor card.
 */
public interface SensorSaiViewModelPresenter {

    void onCreate();
}
