package com.lanvato.apps.hogar.presentation.listener;

/**
 * Updates the sensor toolbar receives from the sensor detail screen.
 */
public interface ToolbarSensorViewListener {

    void onResetSpinner();

    void onMeasureName(String description);
}
