/*
 * Shows the platform date picker opened on today's date and reports the chosen day to a target
 * fragment. onDateSet turns the picked year, month and day into a Date and passes it in an Intent
 * to the target's onActivityResult, with RESULT_OK and the target request code. Without a target
 * fragment it does nothing.
 */
package com.lanvato.apps.hogar.presentation.view;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.widget.DatePicker;

import androidx.fragment.app.DialogFragment;

import java.util.Calendar;
import java.util.Date;

public class DatePickerFragment extends DialogFragment implements DatePickerDialog.OnDateSetListener {

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final Calendar calendar = Calendar.getInstance();
        int year = calendar.get(Calendar.YEAR);
        // Calendar months are zero-based, as DatePickerDialog expects.
        int month = calendar.get(Calendar.MONTH);
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        DatePickerDialog dialog = new DatePickerDialog(getActivity(), this, year, month, day);

        return dialog;
    }

    @Override
    public void onDateSet(DatePicker datePicker, int year, int month, int day) {
        final Calendar c = Calendar.getInstance();
        // This sets only the date fields, so hours, minutes and seconds keep the current time of
        // day rather than midnight.
        c.set(year, month, day);
        Date selectedDate = c.getTime();

        if (getTargetFragment() == null) {
            return;
        }

        Intent i = new Intent();
        i.putExtra("com.melrotra.apps.tresollos.sdk.TIMELINE_DATE_EXTRA", selectedDate);
        getTargetFragment().onActivityResult(getTargetRequestCode(), Activity.RESULT_OK, i);
    }

}
