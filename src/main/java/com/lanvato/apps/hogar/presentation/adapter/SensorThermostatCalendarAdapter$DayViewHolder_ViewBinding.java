/*
 * Binds a calendar day row holder to its layout. The constructor looks up the label text view and
 * the row's ConstraintLayout by id and stores them in the holder's fields, and unbind() clears
 * them. ButterKnife's Utils lookups throw if either view is missing or of another type, so the
 * layout must contain both ids.
 */
package com.lanvato.apps.hogar.presentation.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lanvato.apps.hogar.R;

public class SensorThermostatCalendarAdapter$DayViewHolder_ViewBinding implements Unbinder {
    private SensorThermostatCalendarAdapter.DayViewHolder target;

    public SensorThermostatCalendarAdapter$DayViewHolder_ViewBinding(SensorThermostatCalendarAdapter.DayViewHolder target, View source) {
        this.target = target;

        target.textViewElementCalendar = Utils.findRequiredViewAsType(source, R.id.textViewElementCalendar, "field 'textViewElementCalendar'", TextView.class);
        target.constraintLayout = Utils.findRequiredViewAsType(source, R.id.constraintLayout, "field 'constraintLayout'", ConstraintLayout.class);
    }

    @Override
    public void unbind() {
        SensorThermostatCalendarAdapter.DayViewHolder target = this.target;
        // A second unbind() call finds the target already null and fails here instead of clearing
        // again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.textViewElementCalendar = null;
        target.constraintLayout = null;
    }
}
