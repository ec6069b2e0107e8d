/*
 * Binds the card frame of SensorView: header, warning icon, outer container, title, angle marker,
 * divider line, alias button and the container that receives the per-template content; unbind
 * clears all eight fields. ButterKnife.bind, called from the Sensor constructor, finds this class
 * by the holder's name plus _ViewBinding, so renaming either one breaks binding at runtime.
 */
package com.lanvato.apps.hogar.presentation.view.custom;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lanvato.apps.hogar.R;

public class SensorView$Sensor_ViewBinding implements Unbinder {
  private SensorView.Sensor target;

  public SensorView$Sensor_ViewBinding(SensorView.Sensor target, View source) {
    this.target = target;

    target.sensorHeader = Utils.findRequiredViewAsType(source, R.id.sensor_header, "field 'sensorHeader'", LinearLayout.class);
    target.warningIcon = Utils.findRequiredViewAsType(source, R.id.warning_icon, "field 'warningIcon'", TextView.class);
    target.sensorContainer = Utils.findRequiredViewAsType(source, R.id.sensor_container, "field 'sensorContainer'", LinearLayout.class);
    target.textViewNameSensor = Utils.findRequiredViewAsType(source, R.id.textViewNameSensor, "field 'textViewNameSensor'", TextView.class);
    target.angleTitleSensor = Utils.findRequiredViewAsType(source, R.id.angleTitleSensor, "field 'angleTitleSensor'", TextView.class);
    // lineDownHeader is fetched without a type check, since the holder declares it as a plain
    // View.
    target.lineDownHeader = Utils.findRequiredView(source, R.id.lineDownHeader, "field 'lineDownHeader'");
    // editAlias comes from id edit_date; SensorView attaches the alias dialog to it.
    target.editAlias = Utils.findRequiredViewAsType(source, R.id.edit_date, "field 'editAlias'", TextView.class);
    target.sensorTemplateContainer = Utils.findRequiredViewAsType(source, R.id.sensor_template_container, "field 'sensorTemplateContainer'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    SensorView.Sensor target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.sensorHeader = null;
    target.warningIcon = null;
    target.sensorContainer = null;
    target.textViewNameSensor = null;
    target.angleTitleSensor = null;
    target.lineDownHeader = null;
    target.editAlias = null;
    target.sensorTemplateContainer = null;
  }
}
