/*
 * Connects the grid, the loading view, the error text and the spinner of a
 * SensorThermostatCalendarViewModel to its row by id, and nulls them on unbind. loadingText is
 * looked up with findRequiredView and no type check, because its field is a plain View. The other
 * fields are checked against their declared classes.
 */
package com.lanvato.apps.hogar.presentation.viewmodel;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lanvato.apps.hogar.R;

public class SensorThermostatCalendarViewModel_ViewBinding implements Unbinder {
  /**
   * Null once unbind has run, which marks the bindings as cleared.
   */
  private SensorThermostatCalendarViewModel target;

  public SensorThermostatCalendarViewModel_ViewBinding(SensorThermostatCalendarViewModel target,
      View source) {
    this.target = target;

    target.rvCalendar = Utils.findRequiredViewAsType(source, R.id.rv_calendar, "field 'rvCalendar'", RecyclerView.class);
    target.loadingText = Utils.findRequiredView(source, R.id.loadingText, "field 'loadingText'");
    target.txtError = Utils.findRequiredViewAsType(source, R.id.txtError, "field 'txtError'", TextView.class);
    target.pbloading = Utils.findRequiredViewAsType(source, R.id.pbloading, "field 'pbloading'", ProgressBar.class);
  }

  @Override
  public void unbind() {
    SensorThermostatCalendarViewModel target = this.target;
    // A second unbind fails with IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Releases the four views from the holder after the target is detached.
    target.rvCalendar = null;
    target.loadingText = null;
    target.txtError = null;
    target.pbloading = null;
  }
}
