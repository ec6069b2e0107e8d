/*
 * Attaches the six views of an event record row to its holder and detaches them again. The
 * constructor finds each required view by id in the row and stores it in the matching holder
 * field, naming that field in the error when a view is missing. unbind nulls the stored target
 * first and then every field, so calling it twice throws IllegalStateException.
 */
package com.lanvato.apps.hogar.presentation.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lanvato.apps.hogar.R;

public class EventRecordsAdapter$EventItemViewHolder_ViewBinding implements Unbinder {
  private EventRecordsAdapter.EventItemViewHolder target;

  public EventRecordsAdapter$EventItemViewHolder_ViewBinding(EventRecordsAdapter.EventItemViewHolder target,
      View source) {
    this.target = target;

    target.eventItemIconImage = Utils.findRequiredViewAsType(source, R.id.event_item_icon_image, "field 'eventItemIconImage'", ImageView.class);
    target.eventItemText = Utils.findRequiredViewAsType(source, R.id.event_item_text, "field 'eventItemText'", TextView.class);
    target.textViewDuration = Utils.findRequiredViewAsType(source, R.id.textViewDuration, "field 'textViewDuration'", TextView.class);
    target.textViewItemIcon = Utils.findRequiredViewAsType(source, R.id.textViewItemIcon, "field 'textViewItemIcon'", TextView.class);
    target.textViewDurationIcon = Utils.findRequiredViewAsType(source, R.id.textViewDurationIcon, "field 'textViewDurationIcon'", TextView.class);
    target.textViewSensorIcon = Utils.findRequiredViewAsType(source, R.id.textViewSensorIcon, "field 'textViewSensorIcon'", TextView.class);
  }

  @Override
  public void unbind() {
    // The target is read into a local before being cleared, so its fields can still be nulled
    // after this instance drops its reference to the holder.
    EventRecordsAdapter.EventItemViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.eventItemIconImage = null;
    target.eventItemText = null;
    target.textViewDuration = null;
    target.textViewItemIcon = null;
    target.textViewDurationIcon = null;
    target.textViewSensorIcon = null;
  }
}
