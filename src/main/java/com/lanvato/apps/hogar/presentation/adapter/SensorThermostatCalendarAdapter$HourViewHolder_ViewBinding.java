/*
 * Binds an hour header row holder by looking up its two text views, the whole-hour and half-hour
 * labels filled in by the adapter, and storing them in the holder; unbind() clears both fields.
 */
package com.lanvato.apps.hogar.presentation.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lanvato.apps.hogar.R;

public class SensorThermostatCalendarAdapter$HourViewHolder_ViewBinding implements Unbinder {
    private SensorThermostatCalendarAdapter.HourViewHolder target;

    public SensorThermostatCalendarAdapter$HourViewHolder_ViewBinding(SensorThermostatCalendarAdapter.HourViewHolder target, View source) {
        this.target = target;

        target.txtHourBefore = Utils.findRequiredViewAsType(source, R.id.txtHourBefore, "field 'txtHourBefore'", TextView.class);
        target.txtHourAfter = Utils.findRequiredViewAsType(source, R.id.txtHourAfter, "field 'txtHourAfter'", TextView.class);
    }

    @Override
    public void unbind() {
        SensorThermostatCalendarAdapter.HourViewHolder target = this.target;
        // Calling unbind twice throws, because the target reference is dropped on the first call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.txtHourBefore = null;
        target.txtHourAfter = null;
    }
}
