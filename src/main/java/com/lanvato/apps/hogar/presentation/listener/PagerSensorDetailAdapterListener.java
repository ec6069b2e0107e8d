package com.lanvato.apps.hogar.presentation.listener;

import java.util.Calendar;

/**
 * Asks the sensor detail pages to redraw their graphic for a date or for an interval.
 */
public interface PagerSensorDetailAdapterListener {

    void updateGraphicByCalendar(Calendar calendar, int measureType, boolean showDialogBack);

    void updateGraphicBySpinner(int typeInterval, boolean setCalendar);
}
