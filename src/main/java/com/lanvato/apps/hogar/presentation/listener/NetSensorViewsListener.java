/*
 * Callbacks from the network-sensor views for Wi-Fi configuration and toggling, for showing or
 * hiding the connected, disconnected and banned device sections, and for opening a device's
 * details or configuration.
 */
package com.lanvato.apps.hogar.presentation.listener;

import com.melrotra.apps.tresollos.sdk.api.model.MobileApiWifi;
import com.lanvato.apps.hogar.presentation.viewmodel.LocalNetMapModel;
import com.lanvato.apps.hogar.utils.CustomSwitch;

public interface NetSensorViewsListener {

    void onClickConfigWifi(MobileApiWifi wifi);
    /**
     * WifisAdapter calls this for both switch changes and timer-button taps, and isChecked is the
     * requested state, which can differ from the switch's current state.
     */
    void onToggleWifi(CustomSwitch customSwitch, MobileApiWifi wifi, boolean isChecked);
    void onClickToggleConnectedDevicesView();
    void onClickToggleDisconnectedDevicesView();
    void onClickToggleBannedDevicesView();
    void onClickShowDeviceConfiguration(LocalNetMapModel.PCDetail device);
    void onClickShowDeviceDetails(LocalNetMapModel.PCDetail device);
}
