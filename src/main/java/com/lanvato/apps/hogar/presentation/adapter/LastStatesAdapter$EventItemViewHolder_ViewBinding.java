/*
 * Looks up the two text views of a LastStatesAdapter row holder in the row view and stores them on
 * the holder, and unbind clears those fields again. A binding can be unbound only once.
 */
package com.lanvato.apps.hogar.presentation.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lanvato.apps.hogar.R;

public final class LastStatesAdapter$EventItemViewHolder_ViewBinding implements Unbinder {
  private LastStatesAdapter.EventItemViewHolder target;

  public LastStatesAdapter$EventItemViewHolder_ViewBinding(
      LastStatesAdapter.EventItemViewHolder target, View source) {
    this.target = target;

    target.stateText = Utils.findRequiredViewAsType(source, R.id.state_text, "field 'stateText'", TextView.class);
    target.stateDate = Utils.findRequiredViewAsType(source, R.id.state_date, "field 'stateDate'", TextView.class);
  }

  @Override
  public void unbind() {
    LastStatesAdapter.EventItemViewHolder target = this.target;
    // The first unbind nulls target, so a second call fails here rather than silently doing
    // nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.stateText = null;
    target.stateDate = null;
  }
}
