/*
 * Connects the measures fragment to its layout by assigning eleven view fields from the inflated
 * view, each checked against its expected type. unbind clears them again. No listeners are
 * attached, so unbinding only drops the references.
 */
package com.lanvato.apps.hogar.presentation.view;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.github.mikephil.charting.charts.LineChart;
import com.lanvato.apps.hogar.R;

@SuppressWarnings("deprecation")
public class PagerItemMeasures_ViewBinding implements Unbinder {
  private PagerItemMeasures target;

  /**
   * Each lookup throws if the id is missing or the view is not of the requested class. A layout
   * change that drops or retypes any of these views fails here.
   */
  public PagerItemMeasures_ViewBinding(PagerItemMeasures target, View source) {
    this.target = target;

    target.measuresStrings = Utils.findRequiredViewAsType(source, R.id.measuresStrings, "field 'measuresStrings'", RecyclerView.class);
    target.nameSensor = Utils.findRequiredViewAsType(source, R.id.nameSensor, "field 'nameSensor'", TextView.class);
    target.linechart = Utils.findRequiredViewAsType(source, R.id.linechart, "field 'linechart'", LineChart.class);
    target.leyenda = Utils.findRequiredViewAsType(source, R.id.leyenda_grafica, "field 'leyenda'", TextView.class);
    target.escala = Utils.findRequiredViewAsType(source, R.id.escala_grafica, "field 'escala'", TextView.class);
    target.layoutLoading = Utils.findRequiredViewAsType(source, R.id.layoutLoading, "field 'layoutLoading'", RelativeLayout.class);
    target.chartContainer = Utils.findRequiredViewAsType(source, R.id.chartContainer, "field 'chartContainer'", ConstraintLayout.class);
    target.layoutNoValues = Utils.findRequiredViewAsType(source, R.id.layoutNoValues, "field 'layoutNoValues'", TextView.class);
    target.measuresContainer = Utils.findRequiredViewAsType(source, R.id.measuresContainer, "field 'measuresContainer'", LinearLayout.class);
    target.measuresHeader = Utils.findRequiredViewAsType(source, R.id.measuresHeader, "field 'measuresHeader'", LinearLayout.class);
    target.localNetHeader = Utils.findRequiredViewAsType(source, R.id.localNetHeader, "field 'localNetHeader'", LinearLayout.class);
  }

  /**
   * Must be called at most once. It releases the target and nulls every bound field, so the
   * fragment must not touch these views afterwards.
   */
  @Override
  public void unbind() {
    PagerItemMeasures target = this.target;
    // A second call fails here because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.measuresStrings = null;
    target.nameSensor = null;
    target.linechart = null;
    target.leyenda = null;
    target.escala = null;
    target.layoutLoading = null;
    target.chartContainer = null;
    target.layoutNoValues = null;
    target.measuresContainer = null;
    target.measuresHeader = null;
    target.localNetHeader = null;
  }
}
