/*
 * Binds the icon, status, last-update text and actions wrapper of a SensorOnlyStatus holder, and
 * clears the same four fields in unbind. A lookup that finds no view, or a view of another class,
 * throws IllegalStateException.
 */
package com.lanvato.apps.hogar.presentation.view.custom;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lanvato.apps.hogar.R;

public class SensorView$SensorOnlyStatus_ViewBinding implements Unbinder {
  private SensorView.SensorOnlyStatus target;

  public SensorView$SensorOnlyStatus_ViewBinding(SensorView.SensorOnlyStatus target, View source) {
    this.target = target;

    target.iconSensorItem = Utils.findRequiredViewAsType(source, R.id.icon_sensor_item, "field 'iconSensorItem'", TextView.class);
    target.sensorActive = Utils.findRequiredViewAsType(source, R.id.sensorActive, "field 'sensorActive'", TextView.class);
    // The holder field is lastUpdate while the layout id is lastUptade; the description string
    // carries the field name, so an error message points at the holder field.
    target.lastUpdate = Utils.findRequiredViewAsType(source, R.id.lastUptade, "field 'lastUpdate'", TextView.class);
    target.actionsWrapper = Utils.findRequiredViewAsType(source, R.id.actionsWrapper, "field 'actionsWrapper'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    SensorView.SensorOnlyStatus target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.iconSensorItem = null;
    target.sensorActive = null;
    target.lastUpdate = null;
    target.actionsWrapper = null;
  }
}
