/*
 * Connects the four view fields of a SensorIndustrialDryerViewModel to the views in its row by
 * resource id, and clears them on unbind. Each lookup throws if the id is missing under the source
 * view or its view is not a TextView.
 */
package com.lanvato.apps.hogar.presentation.viewmodel;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lanvato.apps.hogar.R;

public class SensorIndustrialDryerViewModel_ViewBinding implements Unbinder {
  /**
   * Becomes null after unbind, which marks the bindings as cleared.
   */
  private SensorIndustrialDryerViewModel target;

  public SensorIndustrialDryerViewModel_ViewBinding(SensorIndustrialDryerViewModel target,
      View source) {
    this.target = target;

    target.dryerStatus = Utils.findRequiredViewAsType(source, R.id.dryerStatus, "field 'dryerStatus'", TextView.class);
    target.lastUpdate = Utils.findRequiredViewAsType(source, R.id.lastUpdate, "field 'lastUpdate'", TextView.class);
    target.dryerProgram = Utils.findRequiredViewAsType(source, R.id.dryerProgram, "field 'dryerProgram'", TextView.class);
    target.dryerRemainingTime = Utils.findRequiredViewAsType(source, R.id.dryerRemainingTime, "field 'dryerRemainingTime'", TextView.class);
  }

  @Override
  public void unbind() {
    SensorIndustrialDryerViewModel target = this.target;
    // Calling unbind a second time throws IllegalStateException rather than doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // The fields are released after the target reference is dropped, so the holder no longer
    // refers to the row views.
    target.dryerStatus = null;
    target.lastUpdate = null;
    target.dryerProgram = null;
    target.dryerRemainingTime = null;
  }
}
