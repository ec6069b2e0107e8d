/*
 * Binds the six views of a SensorPlug holder, among them the SwitchCompat that SensorView wires to
 * the hidden action switch, and nulls them in unbind. The string passed with each lookup only
 * names the field in the IllegalStateException thrown when the view is missing or of another
 * class.
 */
package com.lanvato.apps.hogar.presentation.view.custom;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lanvato.apps.hogar.R;

public class SensorView$SensorPlug_ViewBinding implements Unbinder {
  private SensorView.SensorPlug target;

  public SensorView$SensorPlug_ViewBinding(SensorView.SensorPlug target, View source) {
    this.target = target;

    target.iconSensorItem = Utils.findRequiredViewAsType(source, R.id.icon_sensor_item, "field 'iconSensorItem'", TextView.class);
    target.sensorActive = Utils.findRequiredViewAsType(source, R.id.sensorActive, "field 'sensorActive'", TextView.class);
    target.lastUptade = Utils.findRequiredViewAsType(source, R.id.lastUptade, "field 'lastUptade'", TextView.class);
    target.measuresListview = Utils.findRequiredViewAsType(source, R.id.measures_listview, "field 'measuresListview'", RecyclerView.class);
    // switchPlug must be a SwitchCompat in the layout; a plain android.widget.Switch would fail
    // the type check here.
    target.switchPlug = Utils.findRequiredViewAsType(source, R.id.switchPlug, "field 'switchPlug'", SwitchCompat.class);
    target.actionsWrapper = Utils.findRequiredViewAsType(source, R.id.actionsWrapper, "field 'actionsWrapper'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    SensorView.SensorPlug target = this.target;
    // Only the first unbind succeeds; after it target is null and this guard throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.iconSensorItem = null;
    target.sensorActive = null;
    target.lastUptade = null;
    target.measuresListview = null;
    target.switchPlug = null;
    target.actionsWrapper = null;
  }
}
