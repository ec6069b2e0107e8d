package com.lanvato.apps.hogar.presentation.view;

import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;

/**
 * DatePickerDialog.OnDateChangedListener is protected in materialdatetimepicker 4.2.3, so only a
 * subclass can register one; the date pickers of EventsPerDayFragment and
 * ContinuousRecordingFragment register theirs through this one.
 */
final class OnDateChangedRelay extends DatePickerDialog {
    static void register(DatePickerDialog picker, Runnable onDateChanged) {
        picker.registerOnDateChangedListener(onDateChanged::run);
    }
}
