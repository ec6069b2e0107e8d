/*
 * Binds the icon, connected-devices text and measures list of a SensorLocalnet holder, and clears
 * them in unbind. The icon view is a TextView, and SensorView writes the count of connected hosts
 * into it as text. Each lookup throws IllegalStateException when the id is missing from the
 * template.
 */
package com.lanvato.apps.hogar.presentation.view.custom;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lanvato.apps.hogar.R;

public class SensorView$SensorLocalnet_ViewBinding implements Unbinder {
  private SensorView.SensorLocalnet target;

  public SensorView$SensorLocalnet_ViewBinding(SensorView.SensorLocalnet target, View source) {
    this.target = target;

    target.iconSensorItem = Utils.findRequiredViewAsType(source, R.id.icon_sensor_item, "field 'iconSensorItem'", TextView.class);
    target.devicesConected = Utils.findRequiredViewAsType(source, R.id.devices_conected, "field 'devicesConected'", TextView.class);
    target.measuresListview = Utils.findRequiredViewAsType(source, R.id.measures_listview, "field 'measuresListview'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    SensorView.SensorLocalnet target = this.target;
    // The first call sets target to null, so any later unbind throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.iconSensorItem = null;
    target.devicesConected = null;
    target.measuresListview = null;
  }
}
