/*
 * Finds the twelve views of the thermostat row layout, assigns them to the holder's fields and
 * clears them again on unbind. Several fields are named differently from their ids: txtTemperature
 * comes from txtTemperatureThermostat, txtError from textViewLoading, sbTemperature from
 * seekBarTemprature and pbloading from progressBar. No listeners are attached here; the holder
 * registers its own seek bar listener, so unbind leaves that listener in place.
 */
package com.lanvato.apps.hogar.presentation.viewmodel;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lanvato.apps.hogar.R;

public class SensorThermostatViewModel_ViewBinding implements Unbinder {
  private SensorThermostatViewModel target;

  public SensorThermostatViewModel_ViewBinding(SensorThermostatViewModel target, View source) {
    this.target = target;

    // Each lookup throws if the id is absent or the view is not of the requested type.
    target.ivPowerOffThermostat = Utils.findRequiredViewAsType(source, R.id.ivPowerOffThermostat, "field 'ivPowerOffThermostat'", ImageView.class);
    target.txtTemperature = Utils.findRequiredViewAsType(source, R.id.txtTemperatureThermostat, "field 'txtTemperature'", TextView.class);
    target.txtprogram = Utils.findRequiredViewAsType(source, R.id.txtprogram, "field 'txtprogram'", TextView.class);
    target.txtTermperatureCurrent = Utils.findRequiredViewAsType(source, R.id.txtTermperatureCurrent, "field 'txtTermperatureCurrent'", TextView.class);
    target.txtMinTemperature = Utils.findRequiredViewAsType(source, R.id.txtMinTemperature, "field 'txtMinTemperature'", TextView.class);
    target.txtMaxTemperature = Utils.findRequiredViewAsType(source, R.id.txtMaxTemperature, "field 'txtMaxTemperature'", TextView.class);
    target.txtError = Utils.findRequiredViewAsType(source, R.id.textViewLoading, "field 'txtError'", TextView.class);
    target.sbTemperature = Utils.findRequiredViewAsType(source, R.id.seekBarTemprature, "field 'sbTemperature'", SeekBar.class);
    target.circularSecondBackgroundProgressBar = Utils.findRequiredViewAsType(source, R.id.circular_secondBackground_progress_bar, "field 'circularSecondBackgroundProgressBar'", ProgressBar.class);
    target.mprogressBar = Utils.findRequiredViewAsType(source, R.id.circular_progress_bar, "field 'mprogressBar'", ProgressBar.class);
    target.pbloading = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'pbloading'", ProgressBar.class);
    // Taken as a plain View with no cast, since the holder only changes its visibility.
    target.loadintText = Utils.findRequiredView(source, R.id.loadintText, "field 'loadintText'");
  }

  @Override
  public void unbind() {
    SensorThermostatViewModel target = this.target;
    // A second unbind throws, because the target reference was cleared on the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivPowerOffThermostat = null;
    target.txtTemperature = null;
    target.txtprogram = null;
    target.txtTermperatureCurrent = null;
    target.txtMinTemperature = null;
    target.txtMaxTemperature = null;
    target.txtError = null;
    target.sbTemperature = null;
    target.circularSecondBackgroundProgressBar = null;
    target.mprogressBar = null;
    target.pbloading = null;
    target.loadintText = null;
  }
}
