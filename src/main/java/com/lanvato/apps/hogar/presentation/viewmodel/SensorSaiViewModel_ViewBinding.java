/*
 * Connects the battery image and the three text fields of a SensorSaiViewModel to its row views by
 * id, and clears them on unbind. A missing id or a view of an unexpected type makes the lookup
 * throw, with the field named in the message.
 */
package com.lanvato.apps.hogar.presentation.viewmodel;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lanvato.apps.hogar.R;

public class SensorSaiViewModel_ViewBinding implements Unbinder {
  /**
   * Null after unbind; this is how cleared bindings are detected.
   */
  private SensorSaiViewModel target;

  public SensorSaiViewModel_ViewBinding(SensorSaiViewModel target, View source) {
    this.target = target;

    target.ivBattery = Utils.findRequiredViewAsType(source, R.id.imageViewBattery, "field 'ivBattery'", ImageView.class);
    target.tvStatus = Utils.findRequiredViewAsType(source, R.id.textViewStatus, "field 'tvStatus'", TextView.class);
    target.tvLastTime = Utils.findRequiredViewAsType(source, R.id.textViewLastTime, "field 'tvLastTime'", TextView.class);
    target.tvPercent = Utils.findRequiredViewAsType(source, R.id.textViewPercent, "field 'tvPercent'", TextView.class);
  }

  @Override
  public void unbind() {
    SensorSaiViewModel target = this.target;
    // A second unbind throws IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // The holder's view fields are released after the target link is dropped.
    target.ivBattery = null;
    target.tvStatus = null;
    target.tvLastTime = null;
    target.tvPercent = null;
  }
}
