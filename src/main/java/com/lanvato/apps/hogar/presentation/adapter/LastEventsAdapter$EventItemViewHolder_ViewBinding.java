/*
 * Fills the four views of an event row holder by id from the inflated row: the date text, the
 * message text, the record-preview container and the row container. Binding fails on a missing
 * view or a wrong type, and unbind nulls all four fields and the stored holder.
 */
package com.lanvato.apps.hogar.presentation.adapter;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lanvato.apps.hogar.R;

public final class LastEventsAdapter$EventItemViewHolder_ViewBinding implements Unbinder {
  private LastEventsAdapter.EventItemViewHolder target;

  @UiThread
  public LastEventsAdapter$EventItemViewHolder_ViewBinding(LastEventsAdapter.EventItemViewHolder target,
      View source) {
    this.target = target;

    target.eventItemLastUpdate = Utils.findRequiredViewAsType(source, R.id.event_item_lastUptade, "field 'eventItemLastUpdate'", TextView.class);
    target.eventItemText = Utils.findRequiredViewAsType(source, R.id.event_item_text, "field 'eventItemText'", TextView.class);
    target.containerPreviewRecord = Utils.findRequiredViewAsType(source, R.id.containerPreviewRecord, "field 'containerPreviewRecord'", LinearLayout.class);
    target.containerItemEvent = Utils.findRequiredViewAsType(source, R.id.container_item_event, "field 'containerItemEvent'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LastEventsAdapter.EventItemViewHolder target = this.target;
    // Because target is cleared right after this check, a second unbind throws here instead of
    // repeating the work.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.eventItemLastUpdate = null;
    target.eventItemText = null;
    target.containerPreviewRecord = null;
    target.containerItemEvent = null;
  }
}
