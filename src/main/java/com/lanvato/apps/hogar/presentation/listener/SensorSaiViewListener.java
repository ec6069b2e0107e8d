package com.lanvato.apps.hogar.presentation.listener;

import android.graphics.drawable.Drawable;

/**
 * Callbacks from the UPS (SAI) presenter to its card.
 */
public interface SensorSaiViewListener {

    void showBatteryIcon(Drawable drawable);

    void showStatus(String status);

    void showLastTime(String lastTime);

    void showPercent(String percent);
}
