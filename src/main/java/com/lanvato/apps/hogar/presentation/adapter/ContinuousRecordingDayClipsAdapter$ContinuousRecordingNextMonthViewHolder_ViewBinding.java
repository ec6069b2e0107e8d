/*
 * Binds the next-month button of its row into ContinuousRecordingNextMonthViewHolder during that
 * holder's construction. unbind sets it back to null and throws if called again.
 */
package com.lanvato.apps.hogar.presentation.adapter;

import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lanvato.apps.hogar.R;

public class ContinuousRecordingDayClipsAdapter$ContinuousRecordingNextMonthViewHolder_ViewBinding implements Unbinder {
  private ContinuousRecordingDayClipsAdapter.ContinuousRecordingNextMonthViewHolder target;

  public ContinuousRecordingDayClipsAdapter$ContinuousRecordingNextMonthViewHolder_ViewBinding(
      ContinuousRecordingDayClipsAdapter.ContinuousRecordingNextMonthViewHolder target,
      View source) {
    this.target = target;

    // The adapter sets this button's click listener at every bind, so the id must be present in
    // the next-month layout; a missing id makes the lookup throw.
    target.buttonNextMonth = Utils.findRequiredViewAsType(source, R.id.buttonNextMonth, "field 'buttonNextMonth'", Button.class);
  }

  @Override
  public void unbind() {
    ContinuousRecordingDayClipsAdapter.ContinuousRecordingNextMonthViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.buttonNextMonth = null;
  }
}
