/*
 * Looks up three required views by id in the given layout, casts each to its expected type and
 * stores it in a field of the target. On unbind it clears those fields so the target no longer
 * holds any view references.
 */
package com.lanvato.apps.hogar.presentation.viewmodel;

import android.view.View;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lanvato.apps.hogar.R;

public class SensorThermostatSwitchModeManual_ViewBinding implements Unbinder {
  private SensorThermostatSwitchModeManual target;

  public SensorThermostatSwitchModeManual_ViewBinding(SensorThermostatSwitchModeManual target,
      View source) {
    this.target = target;

    target.cardInfoTimeThermostate = Utils.findRequiredViewAsType(source, R.id.cardInfoTimeThermostate, "field 'cardInfoTimeThermostate'", CardView.class);
    target.txtTempDate = Utils.findRequiredViewAsType(source, R.id.txtTempDate, "field 'txtTempDate'", TextView.class);
    target.txtTempHour = Utils.findRequiredViewAsType(source, R.id.txtTempHour, "field 'txtTempHour'", TextView.class);
  }

  @Override
  public void unbind() {
    SensorThermostatSwitchModeManual target = this.target;
    // The target is nulled on the first unbind, so a second call fails here instead of clearing
    // the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.cardInfoTimeThermostate = null;
    target.txtTempDate = null;
    target.txtTempHour = null;
  }
}
