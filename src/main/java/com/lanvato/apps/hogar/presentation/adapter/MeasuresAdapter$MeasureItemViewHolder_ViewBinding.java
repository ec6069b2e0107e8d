/*
 * Binds the icon and value text views of a measure row holder by required lookups by id, and nulls
 * them on unbind; unbind throws if called a second time.
 */
package com.lanvato.apps.hogar.presentation.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lanvato.apps.hogar.R;

public final class MeasuresAdapter$MeasureItemViewHolder_ViewBinding implements Unbinder {
  private MeasuresAdapter.MeasureItemViewHolder target;

  public MeasuresAdapter$MeasureItemViewHolder_ViewBinding(
      MeasuresAdapter.MeasureItemViewHolder target, View source) {
    this.target = target;

    // Both views are TextViews; the icon is drawn as text in a custom font by the adapter.
    target.iconMeasure = Utils.findRequiredViewAsType(source, R.id.icon_measure, "field 'iconMeasure'", TextView.class);
    target.valueMeasure = Utils.findRequiredViewAsType(source, R.id.value_measure, "field 'valueMeasure'", TextView.class);
  }

  @Override
  public void unbind() {
    MeasuresAdapter.MeasureItemViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.iconMeasure = null;
    target.valueMeasure = null;
  }
}
