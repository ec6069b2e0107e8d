/*
 * Binds the previous-month button of its row into ContinuousRecordingPrevMonthViewHolder during
 * that holder's construction. unbind sets it back to null and throws if called again.
 */
package com.lanvato.apps.hogar.presentation.adapter;

import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lanvato.apps.hogar.R;

public class ContinuousRecordingDayClipsAdapter$ContinuousRecordingPrevMonthViewHolder_ViewBinding implements Unbinder {
  private ContinuousRecordingDayClipsAdapter.ContinuousRecordingPrevMonthViewHolder target;

  public ContinuousRecordingDayClipsAdapter$ContinuousRecordingPrevMonthViewHolder_ViewBinding(
      ContinuousRecordingDayClipsAdapter.ContinuousRecordingPrevMonthViewHolder target,
      View source) {
    this.target = target;

    // The adapter sets this button's click listener at every bind, so the id must be present in
    // the previous-month layout; a missing id makes the lookup throw.
    target.buttonPrevMonth = Utils.findRequiredViewAsType(source, R.id.buttonPrevMonth, "field 'buttonPrevMonth'", Button.class);
  }

  @Override
  public void unbind() {
    ContinuousRecordingDayClipsAdapter.ContinuousRecordingPrevMonthViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.buttonPrevMonth = null;
  }
}
