/*
 * Connects a SensorOnlyMeasures holder to its status text, measures list, measures container and
 * actions wrapper, each found by id in the template view, and releases them in unbind. Each Utils
 * call throws IllegalStateException if the template lacks the id or holds a view of another class,
 * so the layout must provide all four.
 */
package com.lanvato.apps.hogar.presentation.view.custom;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lanvato.apps.hogar.R;

public class SensorView$SensorOnlyMeasures_ViewBinding implements Unbinder {
  private SensorView.SensorOnlyMeasures target;

  public SensorView$SensorOnlyMeasures_ViewBinding(SensorView.SensorOnlyMeasures target,
      View source) {
    this.target = target;

    target.sensorActive = Utils.findRequiredViewAsType(source, R.id.sensorActive, "field 'sensorActive'", TextView.class);
    target.measuresListview = Utils.findRequiredViewAsType(source, R.id.measures_listview, "field 'measuresListview'", RecyclerView.class);
    target.containerMeasures = Utils.findRequiredViewAsType(source, R.id.container_measures, "field 'containerMeasures'", LinearLayout.class);
    target.actionsWrapper = Utils.findRequiredViewAsType(source, R.id.actionsWrapper, "field 'actionsWrapper'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    SensorView.SensorOnlyMeasures target = this.target;
    // The guard makes unbind single-use: the first call sets target to null, so any later call
    // throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.sensorActive = null;
    target.measuresListview = null;
    target.containerMeasures = null;
    target.actionsWrapper = null;
  }
}
