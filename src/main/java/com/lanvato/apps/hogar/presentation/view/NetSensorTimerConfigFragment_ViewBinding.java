/*
 * Connects the fragment's fields and click handlers to the inflated view and disconnects them
 * again on unbind. The constructor looks up each required view by id, casts it to the field's type
 * and stores it in the fragment, and gives the seven day buttons and the save and delete buttons a
 * DebouncingOnClickListener that forwards to clickDay, onClickSaveTimerConfig or
 * onClickDeleteTimerConfig. The nine clickable views are also kept in private fields so unbind can
 * remove their listeners after clearing the fragment's fields.
 */
package com.lanvato.apps.hogar.presentation.view;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanvato.apps.hogar.R;
import com.lanvato.apps.hogar.presentation.view.custom.NumberPickerView;

public class NetSensorTimerConfigFragment_ViewBinding implements Unbinder {
    /**
     * Set by the constructor and cleared by unbind, so it also marks whether bindings are live.
     */
    private NetSensorTimerConfigFragment target;

    public NetSensorTimerConfigFragment_ViewBinding(NetSensorTimerConfigFragment target, View source) {
        this.target = target;

        // A required lookup throws when the id is missing from source, using the quoted
        // description in its message.
        target.loadingOverlay = Utils.findRequiredViewAsType(source, R.id.loadingOverlay, "field 'loadingOverlay'", LinearLayout.class);
        View view;
        // The day button is stored in the fragment before any click can arrive, which clickDay
        // relies on when it compares the clicked view against those fields to find the day index.
        view = Utils.findRequiredView(source, R.id.buttonLunes, "field 'buttonLunes' and method 'clickDay'");
        target.buttonLunes = Utils.castView(view, R.id.buttonLunes, "field 'buttonLunes'", Button.class);
        lunesView = view;
        // The debouncing listener suppresses rapid repeat clicks, so a quick double tap does not
        // toggle the same day twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.clickDay(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.buttonMartes, "field 'buttonMartes' and method 'clickDay'");
        target.buttonMartes = Utils.castView(view, R.id.buttonMartes, "field 'buttonMartes'", Button.class);
        martesView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.clickDay(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.buttonMiercoles, "field 'buttonMiercoles' and method 'clickDay'");
        target.buttonMiercoles = Utils.castView(view, R.id.buttonMiercoles, "field 'buttonMiercoles'", Button.class);
        miercolesView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.clickDay(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.buttonJueves, "field 'buttonJueves' and method 'clickDay'");
        target.buttonJueves = Utils.castView(view, R.id.buttonJueves, "field 'buttonJueves'", Button.class);
        juevesView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.clickDay(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.buttonViernes, "field 'buttonViernes' and method 'clickDay'");
        target.buttonViernes = Utils.castView(view, R.id.buttonViernes, "field 'buttonViernes'", Button.class);
        viernesView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.clickDay(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.buttonSabado, "field 'buttonSabado' and method 'clickDay'");
        target.buttonSabado = Utils.castView(view, R.id.buttonSabado, "field 'buttonSabado'", Button.class);
        sabadoView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.clickDay(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.buttonDomingo, "field 'buttonDomingo' and method 'clickDay'");
        target.buttonDomingo = Utils.castView(view, R.id.buttonDomingo, "field 'buttonDomingo'", Button.class);
        domingoView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.clickDay(clicked);
            }
        });
        // The pickers are only assigned as fields; they get no click handling.
        target.pickerViewHoursDesde = Utils.findRequiredViewAsType(source, R.id.timePickerHoursDesde, "field 'pickerViewHoursDesde'", NumberPickerView.class);
        target.pickerViewMinutesDesde = Utils.findRequiredViewAsType(source, R.id.timePickerMinutesDesde, "field 'pickerViewMinutesDesde'", NumberPickerView.class);
        target.pickerViewHoursHasta = Utils.findRequiredViewAsType(source, R.id.timePickerHoursHasta, "field 'pickerViewHoursHasta'", NumberPickerView.class);
        target.pickerViewMinutesHasta = Utils.findRequiredViewAsType(source, R.id.timePickerMinutesHasta, "field 'pickerViewMinutesHasta'", NumberPickerView.class);
        // Save and delete have no fragment field; only their listener is set, and the view is kept
        // here for unbind.
        view = Utils.findRequiredView(source, R.id.buttonSaveTimerConfig, "method 'onClickSaveTimerConfig'");
        saveView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClickSaveTimerConfig();
            }
        });
        view = Utils.findRequiredView(source, R.id.buttonDeleteTimerConfig, "method 'onClickDeleteTimerConfig'");
        deleteView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClickDeleteTimerConfig();
            }
        });
    }

    @Override
    public void unbind() {
        // this.target is nulled before clearing, so a second call hits the check above and throws
        // IllegalStateException.
        NetSensorTimerConfigFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Clearing the fragment's view fields stops it from holding views once the layout is gone.
        target.loadingOverlay = null;
        target.buttonLunes = null;
        target.buttonMartes = null;
        target.buttonMiercoles = null;
        target.buttonJueves = null;
        target.buttonViernes = null;
        target.buttonSabado = null;
        target.buttonDomingo = null;
        target.pickerViewHoursDesde = null;
        target.pickerViewMinutesDesde = null;
        target.pickerViewHoursHasta = null;
        target.pickerViewMinutesHasta = null;

        // Removing each listener drops the listener objects that reference the fragment, then the
        // stored view is released.
        lunesView.setOnClickListener(null);
        lunesView = null;
        martesView.setOnClickListener(null);
        martesView = null;
        miercolesView.setOnClickListener(null);
        miercolesView = null;
        juevesView.setOnClickListener(null);
        juevesView = null;
        viernesView.setOnClickListener(null);
        viernesView = null;
        sabadoView.setOnClickListener(null);
        sabadoView = null;
        domingoView.setOnClickListener(null);
        domingoView = null;
        saveView.setOnClickListener(null);
        saveView = null;
        deleteView.setOnClickListener(null);
        deleteView = null;
    }

    /**
     * Kept only so unbind can reach the views whose listeners it must remove.
     */
    private View lunesView;
    private View martesView;
    private View miercolesView;
    private View juevesView;
    private View viernesView;
    private View sabadoView;
    private View domingoView;
    private View saveView;
    private View deleteView;
}
