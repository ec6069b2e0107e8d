/*
 * Attaches the status text and measures list of a SensorDesco holder to views found by id in an
 * inflated template, and detaches them again in unbind. Each lookup goes through ButterKnife's
 * Utils, which throws IllegalStateException if the id is absent from source or the view found is
 * not of the requested class.
 */
package com.lanvato.apps.hogar.presentation.view.custom;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lanvato.apps.hogar.R;

public class SensorView$SensorDesco_ViewBinding implements Unbinder {
  private SensorView.SensorDesco target;

  public SensorView$SensorDesco_ViewBinding(SensorView.SensorDesco target, View source) {
    this.target = target;

    target.sensorActive = Utils.findRequiredViewAsType(source, R.id.sensorActive, "field 'sensorActive'", TextView.class);
    target.measuresListview = Utils.findRequiredViewAsType(source, R.id.measures_listview, "field 'measuresListview'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    SensorView.SensorDesco target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.sensorActive = null;
    target.measuresListview = null;
  }
}
