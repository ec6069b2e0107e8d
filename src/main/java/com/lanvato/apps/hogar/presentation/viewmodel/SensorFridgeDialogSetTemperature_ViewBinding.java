/*
 * Connects the temperature dialog's fields and handlers to the views inside a source view, and
 * later disconnects them. The constructor looks up each view by id and stores it in the target's
 * field. It installs listeners that forward switch changes and button clicks to the target's
 * handler methods, and it keeps its own reference to every view that got a listener. unbind clears
 * the target's fields, removes those listeners, and may run only once.
 */
package com.lanvato.apps.hogar.presentation.viewmodel;

import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.NumberPicker;
import android.widget.Switch;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanvato.apps.hogar.R;

public class SensorFridgeDialogSetTemperature_ViewBinding implements Unbinder {
  private SensorFridgeDialogSetTemperature target;

  /**
   * These hold the views that received a listener so unbind can remove it; the cancel button has
   * no field on the target and is held only here.
   */
  private View view7f0a0081;

  private View view7f0a041d;

  private View view7f0a041c;

  private View view7f0a00c4;

  public SensorFridgeDialogSetTemperature_ViewBinding(SensorFridgeDialogSetTemperature target,
      View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is missing or the view has another type, so a layout
    // without these views stops binding at once.
    target.numberPickerFridgeMin = Utils.findRequiredViewAsType(source, R.id.numberPickerFridgeMin, "field 'numberPickerFridgeMin'", NumberPicker.class);
    target.numberPickerFridgeMax = Utils.findRequiredViewAsType(source, R.id.numberPickerFridgeMax, "field 'numberPickerFridgeMax'", NumberPicker.class);
    view = Utils.findRequiredView(source, R.id.switchEnableMinFridge, "field 'switchEnableMinFridge' and method 'onChangeSwitchMin'");
    target.switchEnableMinFridge = Utils.castView(view, R.id.switchEnableMinFridge, "field 'switchEnableMinFridge'", Switch.class);
    view7f0a041d = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton p0, boolean p1) {
         target.onChangeSwitchMin(p1);
      }
    });
    view = Utils.findRequiredView(source, R.id.switchEnableMaxFridge, "field 'switchEnableMaxFridge' and method 'onChangeSwitchMax'");
    target.switchEnableMaxFridge = Utils.castView(view, R.id.switchEnableMaxFridge, "field 'switchEnableMaxFridge'", Switch.class);
    view7f0a041c = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton p0, boolean p1) {
         target.onChangeSwitchMax(p1);
      }
    });
    view = Utils.findRequiredView(source, R.id.buttonSetTemperatureSave, "field 'buttonSaveTemperature' and method 'onClickSaveRange'");
    target.buttonSaveTemperature = Utils.castView(view, R.id.buttonSetTemperatureSave, "field 'buttonSaveTemperature'", Button.class);
    view7f0a00c4 = view;
    // DebouncingOnClickListener drops clicks that arrive in quick succession, so a double tap does
    // not run onClickSaveRange twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickSaveRange();
      }
    });
    // Only the click handler is wired for the cancel button; its view is kept just so unbind can
    // detach the listener.
    view = Utils.findRequiredView(source, R.id.btnCancelSetTemperature, "method 'onClickCancel'");
    view7f0a0081 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickCancel();
      }
    });
  }

  @Override
  public void unbind() {
    SensorFridgeDialogSetTemperature target = this.target;
    // A second call throws because target was already set to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.numberPickerFridgeMin = null;
    target.numberPickerFridgeMax = null;
    target.switchEnableMinFridge = null;
    target.switchEnableMaxFridge = null;
    target.buttonSaveTemperature = null;

    ((CompoundButton) view7f0a041d).setOnCheckedChangeListener(null);
    view7f0a041d = null;
    ((CompoundButton) view7f0a041c).setOnCheckedChangeListener(null);
    view7f0a041c = null;
    view7f0a00c4.setOnClickListener(null);
    view7f0a00c4 = null;
    view7f0a0081.setOnClickListener(null);
    view7f0a0081 = null;
  }
}
