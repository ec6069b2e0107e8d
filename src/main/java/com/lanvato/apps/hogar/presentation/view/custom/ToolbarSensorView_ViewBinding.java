/*
 * Connects ToolbarSensorView's spinner and two image buttons to its fields and handlers, and
 * undoes both in unbind. A spinner selection calls spinnerItemSelected with the chosen position.
 * The calendar and export buttons call onClickCalendar and onClickExport through ButterKnife's
 * debouncing listener, which drops a click that follows another too closely. The found views are
 * also kept here, so unbind can remove their listeners after the target's fields have been nulled.
 */
package com.lanvato.apps.hogar.presentation.view.custom;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.Spinner;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanvato.apps.hogar.R;

public class ToolbarSensorView_ViewBinding implements Unbinder {
    private ToolbarSensorView target;

    private View spinnerRangeGranularityView;
    private View btnCalendarView;
    private View btnExportView;

    /**
     * Uses the toolbar itself as the view tree to search.
     */
    public ToolbarSensorView_ViewBinding(ToolbarSensorView target) {
        this(target, target);
    }

    public ToolbarSensorView_ViewBinding(final ToolbarSensorView target, View source) {
        this.target = target;

        View view;
        // Each lookup is required: a layout without one of these ids fails here with an exception
        // instead of leaving the field null.
        view = Utils.findRequiredView(source, R.id.spinnerRangeGranularity, "field 'spinnerRangeGranularity' and method 'spinnerItemSelected'");
        target.spinnerRangeGranularity = Utils.castView(view, R.id.spinnerRangeGranularity, "field 'spinnerRangeGranularity'", Spinner.class);
        spinnerRangeGranularityView = view;
        ((AdapterView<?>) view).setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> p0, View p1, int p2, long p3) {
                target.spinnerItemSelected(p2);
            }

            // Clearing the selection has no effect on the toolbar.
            @Override
            public void onNothingSelected(AdapterView<?> p0) {
            }
        });
        view = Utils.findRequiredView(source, R.id.btnCalendar, "field 'btnCalendar' and method 'onClickCalendar'");
        target.btnCalendar = Utils.castView(view, R.id.btnCalendar, "field 'btnCalendar'", ImageView.class);
        btnCalendarView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickCalendar();
            }
        });
        view = Utils.findRequiredView(source, R.id.btnExport, "field 'btnExport' and method 'onClickExport'");
        target.btnExport = Utils.castView(view, R.id.btnExport, "field 'btnExport'", ImageView.class);
        btnExportView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickExport();
            }
        });
    }

    @Override
    public void unbind() {
        ToolbarSensorView target = this.target;
        // unbind works only once; a second call fails here because target was already cleared.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.spinnerRangeGranularity = null;
        target.btnCalendar = null;
        target.btnExport = null;

        ((AdapterView<?>) spinnerRangeGranularityView).setOnItemSelectedListener(null);
        spinnerRangeGranularityView = null;
        btnCalendarView.setOnClickListener(null);
        btnCalendarView = null;
        btnExportView.setOnClickListener(null);
        btnExportView = null;
    }
}
