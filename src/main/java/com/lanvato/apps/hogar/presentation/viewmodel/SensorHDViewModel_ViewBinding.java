/*
 * Connects the view fields of a SensorHDViewModel to the views in its row by resource id, and
 * clears them again on unbind. The constructor looks up each id under the source view.
 * findRequiredViewAsType throws if an id is missing or its view has a different type, and it names
 * the field in the message.
 */
package com.lanvato.apps.hogar.presentation.viewmodel;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lanvato.apps.hogar.R;

public class SensorHDViewModel_ViewBinding implements Unbinder {
  /**
   * Becomes null once unbind has run; this is how a second unbind is detected.
   */
  private SensorHDViewModel target;

  public SensorHDViewModel_ViewBinding(SensorHDViewModel target, View source) {
    this.target = target;

    target.sensorActive = Utils.findRequiredViewAsType(source, R.id.sensorActive, "field 'sensorActive'", TextView.class);
    target.usageCapacity = Utils.findRequiredViewAsType(source, R.id.usageCapacity, "field 'usageCapacity'", TextView.class);
    target.pbUsageCapacity = Utils.findRequiredViewAsType(source, R.id.progressBarUsageCapacity, "field 'pbUsageCapacity'", ProgressBar.class);
    target.lastConnection = Utils.findRequiredViewAsType(source, R.id.lastConnection, "field 'lastConnection'", TextView.class);
    target.lastRecord = Utils.findRequiredViewAsType(source, R.id.lastRecord, "field 'lastRecord'", TextView.class);
  }

  @Override
  public void unbind() {
    SensorHDViewModel target = this.target;
    // A second unbind throws IllegalStateException instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // The fields are nulled after the target reference is cleared, so the holder no longer keeps
    // the row views alive.
    target.sensorActive = null;
    target.usageCapacity = null;
    target.pbUsageCapacity = null;
    target.lastConnection = null;
    target.lastRecord = null;
  }
}
