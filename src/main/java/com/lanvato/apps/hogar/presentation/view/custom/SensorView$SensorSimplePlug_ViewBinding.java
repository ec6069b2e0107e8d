/*
 * Binds the icon, status, last-update text, SwitchCompat and actions wrapper of a SensorSimplePlug
 * holder, which has no measures list, and nulls the same five fields in unbind. Lookups throw
 * IllegalStateException when the template lacks an id or holds a view of another class, so the
 * simple-plug layout must contain all five ids.
 */
package com.lanvato.apps.hogar.presentation.view.custom;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lanvato.apps.hogar.R;

public class SensorView$SensorSimplePlug_ViewBinding implements Unbinder {
  private SensorView.SensorSimplePlug target;

  public SensorView$SensorSimplePlug_ViewBinding(SensorView.SensorSimplePlug target, View source) {
    this.target = target;

    target.iconSensorItem = Utils.findRequiredViewAsType(source, R.id.icon_sensor_item, "field 'iconSensorItem'", TextView.class);
    target.sensorActive = Utils.findRequiredViewAsType(source, R.id.sensorActive, "field 'sensorActive'", TextView.class);
    target.lastUptade = Utils.findRequiredViewAsType(source, R.id.lastUptade, "field 'lastUptade'", TextView.class);
    target.switchPlug = Utils.findRequiredViewAsType(source, R.id.switchPlug, "field 'switchPlug'", SwitchCompat.class);
    target.actionsWrapper = Utils.findRequiredViewAsType(source, R.id.actionsWrapper, "field 'actionsWrapper'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    SensorView.SensorSimplePlug target = this.target;
    // Taking the local copy before clearing this.target lets the fields be nulled once; a repeat
    // call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.iconSensorItem = null;
    target.sensorActive = null;
    target.lastUptade = null;
    target.switchPlug = null;
    target.actionsWrapper = null;
  }
}
