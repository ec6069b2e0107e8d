/*
 * Fills the two text views of an empty-day row into ContinuousRecordingEmptyDayViewHolder when
 * ButterKnife.bind runs in that holder's constructor. unbind sets them back to null, and a second
 * unbind throws.
 */
package com.lanvato.apps.hogar.presentation.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lanvato.apps.hogar.R;

public class ContinuousRecordingDayClipsAdapter$ContinuousRecordingEmptyDayViewHolder_ViewBinding implements Unbinder {
  private ContinuousRecordingDayClipsAdapter.ContinuousRecordingEmptyDayViewHolder target;

  public ContinuousRecordingDayClipsAdapter$ContinuousRecordingEmptyDayViewHolder_ViewBinding(
      ContinuousRecordingDayClipsAdapter.ContinuousRecordingEmptyDayViewHolder target,
      View source) {
    this.target = target;

    // Both ids must exist in the empty-day layout. If one is missing, the lookup throws and the
    // error names that field.
    target.textViewDayHeader = Utils.findRequiredViewAsType(source, R.id.textViewDayHeader, "field 'textViewDayHeader'", TextView.class);
    target.textViewNoRecordingHeader = Utils.findRequiredViewAsType(source, R.id.textViewNoRecordingHeader, "field 'textViewNoRecordingHeader'", TextView.class);
  }

  @Override
  public void unbind() {
    ContinuousRecordingDayClipsAdapter.ContinuousRecordingEmptyDayViewHolder target = this.target;
    // A null target means the bindings were already cleared, so a repeated unbind fails loudly.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.textViewDayHeader = null;
    target.textViewNoRecordingHeader = null;
  }
}
