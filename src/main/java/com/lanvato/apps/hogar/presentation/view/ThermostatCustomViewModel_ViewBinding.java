/*
 * Wires the thermostat dialog into its target: four view fields are looked up and set, and nine
 * clickable views get debounced listeners that pick a target method by the view's id. unbind
 * undoes both and may run only once.
 */
package com.lanvato.apps.hogar.presentation.view;

import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanvato.apps.hogar.R;

/**
 * Binds the thermostat dialog's mode radios and texts, and routes its clicks to the target's
 * annotated methods.
 */
public class ThermostatCustomViewModel_ViewBinding implements Unbinder {
  private ThermostatCustomViewModel target;

  private View[] clickViews;

  public ThermostatCustomViewModel_ViewBinding(final ThermostatCustomViewModel target, View source) {
    this.target = target;

    target.radioButtonModeManual = Utils.findRequiredViewAsType(source, R.id.radioButtonModeManual, "field 'radioButtonModeManual'", RadioButton.class);
    // The field radioButtonModeProgram is bound to the radioButtonModeAuto view, the same id that
    // routes to onclickRadioButtonModeProgram below.
    target.radioButtonModeProgram = Utils.findRequiredViewAsType(source, R.id.radioButtonModeAuto, "field 'radioButtonModeProgram'", RadioButton.class);
    target.txtData = Utils.findRequiredViewAsType(source, R.id.txtData, "field 'txtData'", TextView.class);
    target.txtModeManual = Utils.findRequiredViewAsType(source, R.id.txtModeManual, "field 'txtModeManual'", TextView.class);

    // clickViews follows this array's order, so each listener set here is the one unbind later
    // removes; nine ids give nine listeners.
    int[] ids = {R.id.labelModeAuto, R.id.radioButtonModeAuto, R.id.radioButtonModeManual, R.id.labelModeManual,
        R.id.txtModeManual, R.id.btnAddTimer, R.id.btnRemoveTimer, R.id.btnCancel, R.id.btnSave};
    clickViews = new View[ids.length];
    for (int i = 0; i < ids.length; i++) {
      // Copied on each pass because the anonymous listener must capture a fixed value, not the
      // changing index.
      final int id = ids[i];
      clickViews[i] = Utils.findRequiredView(source, id, "method for click");
      clickViews[i].setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          if (id == R.id.labelModeAuto || id == R.id.radioButtonModeAuto) {
            target.onclickRadioButtonModeProgram();
          } else if (id == R.id.btnAddTimer) {
            target.oncliCkbtnAddTimer();
          } else if (id == R.id.btnRemoveTimer) {
            target.oncliCkbtnRemoveTimer();
          } else if (id == R.id.btnCancel) {
            target.onClickBtnCancel();
          } else if (id == R.id.btnSave) {
            target.onClickBtnSave();
          } else {
            // Reached by the three remaining ids, radioButtonModeManual, labelModeManual and
            // txtModeManual, so any id later added to the array without its own branch also lands
            // here.
            target.onclickRadioButtonModeManual();
          }
        }
      });
    }
  }

  @Override
  public void unbind() {
    ThermostatCustomViewModel target = this.target;
    // A second unbind throws here, because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.radioButtonModeManual = null;
    target.radioButtonModeProgram = null;
    target.txtData = null;
    target.txtModeManual = null;

    for (View view : clickViews) {
      view.setOnClickListener(null);
    }
    clickViews = null;
  }
}
