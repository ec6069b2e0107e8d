/*
 * Binds a schedule cell holder. Each of its two half-hour text views is looked up, stored in the
 * holder and given a click listener that calls the holder's matching click method, which opens the
 * temperature picker. The views are also kept here so unbind() can detach the listeners after
 * clearing the holder's fields, and each of these steps happens once, in that order.
 */
package com.lanvato.apps.hogar.presentation.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanvato.apps.hogar.R;

public class SensorThermostatCalendarAdapter$NormalViewHolder_ViewBinding implements Unbinder {
    private SensorThermostatCalendarAdapter.NormalViewHolder target;

    /**
     * Kept so unbind() can still remove the click listeners after the holder's own fields are
     * nulled.
     */
    private View txtHourBeforeView;
    private View txtHourAfterView;

    public SensorThermostatCalendarAdapter$NormalViewHolder_ViewBinding(final SensorThermostatCalendarAdapter.NormalViewHolder target, View source) {
        this.target = target;

        View view;
        view = Utils.findRequiredView(source, R.id.txtHourBefore, "field 'txtHourBefore' and method 'onClickTxtFirst'");
        target.txtHourBefore = Utils.castView(view, R.id.txtHourBefore, "field 'txtHourBefore'", TextView.class);
        txtHourBeforeView = view;
        // ButterKnife's debouncing listener drops a click that arrives before an earlier one has
        // been handled, so a double tap opens one picker dialog.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickTxtFirst();
            }
        });
        view = Utils.findRequiredView(source, R.id.txtHourAfter, "field 'txtHourAfter' and method 'onClickTxtHourAfter'");
        target.txtHourAfter = Utils.castView(view, R.id.txtHourAfter, "field 'txtHourAfter'", TextView.class);
        txtHourAfterView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickTxtHourAfter();
            }
        });
    }

    @Override
    public void unbind() {
        SensorThermostatCalendarAdapter.NormalViewHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.txtHourBefore = null;
        target.txtHourAfter = null;

        // Removing the listeners drops the anonymous classes' reference to the holder, so the view
        // no longer keeps it reachable.
        txtHourBeforeView.setOnClickListener(null);
        txtHourBeforeView = null;
        txtHourAfterView.setOnClickListener(null);
        txtHourAfterView = null;
    }
}
