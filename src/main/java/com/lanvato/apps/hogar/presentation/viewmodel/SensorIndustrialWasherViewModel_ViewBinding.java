/*
 * Connects the four TextView fields of a SensorIndustrialWasherViewModel to the views in its row,
 * and nulls them on unbind. findRequiredViewAsType fails with an exception naming the field when
 * an id is absent under the source view or has another view type.
 */
package com.lanvato.apps.hogar.presentation.viewmodel;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lanvato.apps.hogar.R;

public class SensorIndustrialWasherViewModel_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which is how repeated unbinding is caught.
   */
  private SensorIndustrialWasherViewModel target;

  public SensorIndustrialWasherViewModel_ViewBinding(SensorIndustrialWasherViewModel target,
      View source) {
    this.target = target;

    target.washerStatus = Utils.findRequiredViewAsType(source, R.id.washerStatus, "field 'washerStatus'", TextView.class);
    target.lastUpdate = Utils.findRequiredViewAsType(source, R.id.lastUpdate, "field 'lastUpdate'", TextView.class);
    target.washerProgram = Utils.findRequiredViewAsType(source, R.id.washerProgram, "field 'washerProgram'", TextView.class);
    target.washerRemainingTime = Utils.findRequiredViewAsType(source, R.id.washerRemainingTime, "field 'washerRemainingTime'", TextView.class);
  }

  @Override
  public void unbind() {
    SensorIndustrialWasherViewModel target = this.target;
    // A repeated unbind throws IllegalStateException instead of being ignored.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Releases each bound view from the holder once the target has been detached.
    target.washerStatus = null;
    target.lastUpdate = null;
    target.washerProgram = null;
    target.washerRemainingTime = null;
  }
}
