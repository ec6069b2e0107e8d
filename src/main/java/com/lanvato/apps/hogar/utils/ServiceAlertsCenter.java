/*
 * Passes each location permission, location setting, accuracy and service start or stop event
 * straight to the ServiceAlertsView supplied at construction. Each method makes one call and
 * passes any argument through unchanged.
 */
package com.lanvato.apps.hogar.utils;

import android.content.Context;

import com.lanvato.apps.hogar.presentation.view.custom.ServiceAlertsView;

public class ServiceAlertsCenter {

    ServiceAlertsView serviceAlertsView;
    Context context;

    /**
     * serviceAlertsView must be non-null, because every event method dereferences it without a
     * check.
     */
    public ServiceAlertsCenter(Context context, ServiceAlertsView serviceAlertsView) {
        this.context = context;
        this.serviceAlertsView = serviceAlertsView;
    }

    public void onAccuracyRateChanged(String message) {
        serviceAlertsView.onAccuracyRateChanged(message);
    }

    public void onNoLocationPermissions() {
        serviceAlertsView.onNoLocationPermissions();
    }

    public void onLocationPermissions() {
        serviceAlertsView.onLocationPermissions();
    }

    public void onUserDisabledLocation() {
        serviceAlertsView.onUserDisabledLocation();
    }

    public void onUserEnabledLocation() {
        serviceAlertsView.onUserEnabledLocation();
    }

    public void onUserStoppedService() {
        serviceAlertsView.onUserStoppedService();
    }

    public void onUserStartedService() {
        serviceAlertsView.onUserStartedService();
    }

}
