/*
 * Binds the views of one record row into a RecordsAdapter.EventItemViewHolder and later clears
 * them again. The constructor looks up the five views by id in the row and stores them in the
 * holder's fields. unbind drops those references and may run only once, because it clears its
 * target first and a second call then throws.
 */
package com.lanvato.apps.hogar.presentation.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lanvato.apps.hogar.R;

public class RecordsAdapter$EventItemViewHolder_ViewBinding implements Unbinder {
  private RecordsAdapter.EventItemViewHolder target;

  public RecordsAdapter$EventItemViewHolder_ViewBinding(RecordsAdapter.EventItemViewHolder target,
      View source) {
    this.target = target;

    // Each lookup throws an exception naming the field if the id is missing from the row or the
    // view has another type, so the layout must contain all five views.
    target.eventItemIconImage = Utils.findRequiredViewAsType(source, R.id.event_item_icon_image, "field 'eventItemIconImage'", ImageView.class);
    target.eventItemText = Utils.findRequiredViewAsType(source, R.id.event_item_text, "field 'eventItemText'", TextView.class);
    target.textViewDuration = Utils.findRequiredViewAsType(source, R.id.textViewDuration, "field 'textViewDuration'", TextView.class);
    target.textViewItemIcon = Utils.findRequiredViewAsType(source, R.id.textViewItemIcon, "field 'textViewItemIcon'", TextView.class);
    target.textViewDurationIcon = Utils.findRequiredViewAsType(source, R.id.textViewDurationIcon, "field 'textViewDurationIcon'", TextView.class);
  }

  @Override
  public void unbind() {
    RecordsAdapter.EventItemViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.eventItemIconImage = null;
    target.eventItemText = null;
    target.textViewDuration = null;
    target.textViewItemIcon = null;
    target.textViewDurationIcon = null;
  }
}
