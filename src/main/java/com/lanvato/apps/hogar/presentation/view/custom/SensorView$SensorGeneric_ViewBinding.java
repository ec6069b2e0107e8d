/*
 * Fills the five @BindView fields of a SensorGeneric holder from its template view and nulls them
 * in unbind. ButterKnife.bind finds this class from the holder's class name with _ViewBinding
 * appended, so the two names must stay in step. A missing or wrongly typed view makes the
 * constructor throw IllegalStateException, which leaves the later fields unset.
 */
package com.lanvato.apps.hogar.presentation.view.custom;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lanvato.apps.hogar.R;

public class SensorView$SensorGeneric_ViewBinding implements Unbinder {
  private SensorView.SensorGeneric target;

  public SensorView$SensorGeneric_ViewBinding(SensorView.SensorGeneric target, View source) {
    this.target = target;

    target.iconSensorItem = Utils.findRequiredViewAsType(source, R.id.icon_sensor_item, "field 'iconSensorItem'", TextView.class);
    target.sensorActive = Utils.findRequiredViewAsType(source, R.id.sensorActive, "field 'sensorActive'", TextView.class);
    target.lastUptade = Utils.findRequiredViewAsType(source, R.id.lastUptade, "field 'lastUptade'", TextView.class);
    target.measuresListview = Utils.findRequiredViewAsType(source, R.id.measures_listview, "field 'measuresListview'", RecyclerView.class);
    target.actionsWrapper = Utils.findRequiredViewAsType(source, R.id.actionsWrapper, "field 'actionsWrapper'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    SensorView.SensorGeneric target = this.target;
    // Copying target to a local before clearing the field lets the nulling below run once; a
    // second unbind then sees null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.iconSensorItem = null;
    target.sensorActive = null;
    target.lastUptade = null;
    target.measuresListview = null;
    target.actionsWrapper = null;
  }
}
