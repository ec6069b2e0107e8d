/*
 * Binds the switch, the progress bar and the two labels to the view holder's fields. Every checked
 * change of the switch is routed to onGenderSelected, which reads the new state from the switch
 * itself rather than from the callback's isChecked. Unbinding clears the fields and removes that
 * listener.
 */
package com.lanvato.apps.hogar.presentation.viewmodel;

import android.view.View;
import android.widget.CompoundButton;
import android.widget.ProgressBar;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lanvato.apps.hogar.R;

public class SensorThermostatSwitchViewModel_ViewBinding implements Unbinder {
  private SensorThermostatSwitchViewModel target;

  /**
   * Kept so that unbind can still detach the listener after the target's field has been nulled.
   */
  private View switchThermostateView;

  public SensorThermostatSwitchViewModel_ViewBinding(
      final SensorThermostatSwitchViewModel target, View source) {
    this.target = target;

    View view;
    // A missing id or a wrong view type throws here, with both the field and the method named in
    // the message.
    view = Utils.findRequiredView(source, R.id.switchThermostate, "field 'switchThermostate' and method 'onGenderSelected'");
    target.switchThermostate = Utils.castView(view, R.id.switchThermostate, "field 'switchThermostate'", Switch.class);
    switchThermostateView = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        target.onGenderSelected();
      }
    });
    target.progressBarLoadingThermostat = Utils.findRequiredViewAsType(source, R.id.progressBarLoadingThermostat, "field 'progressBarLoadingThermostat'", ProgressBar.class);
    target.txtAuto = Utils.findRequiredViewAsType(source, R.id.txtAuto, "field 'txtAuto'", TextView.class);
    target.txtManual = Utils.findRequiredViewAsType(source, R.id.txtManual, "field 'txtManual'", TextView.class);
  }

  @Override
  public void unbind() {
    SensorThermostatSwitchViewModel target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.switchThermostate = null;
    target.progressBarLoadingThermostat = null;
    target.txtAuto = null;
    target.txtManual = null;

    ((CompoundButton) switchThermostateView).setOnCheckedChangeListener(null);
    switchThermostateView = null;
  }
}
