/*
 * Binds the value, date and hour text views of a measure-detail row by required lookups by id. On
 * unbind it nulls them, and it throws if unbind runs twice.
 */
package com.lanvato.apps.hogar.presentation.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lanvato.apps.hogar.R;

public final class MeasuresDetailAdapter$MeasureItemViewHolder_ViewBinding implements Unbinder {
  private MeasuresDetailAdapter.MeasureItemViewHolder target;

  public MeasuresDetailAdapter$MeasureItemViewHolder_ViewBinding(
      MeasuresDetailAdapter.MeasureItemViewHolder target, View source) {
    this.target = target;

    target.textValue = Utils.findRequiredViewAsType(source, R.id.textValue, "field 'textValue'", TextView.class);
    target.textDate = Utils.findRequiredViewAsType(source, R.id.textDate, "field 'textDate'", TextView.class);
    target.textDateHour = Utils.findRequiredViewAsType(source, R.id.textDateHour, "field 'textDateHour'", TextView.class);
  }

  @Override
  public void unbind() {
    MeasuresDetailAdapter.MeasureItemViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.textValue = null;
    target.textDate = null;
    target.textDateHour = null;
  }
}
