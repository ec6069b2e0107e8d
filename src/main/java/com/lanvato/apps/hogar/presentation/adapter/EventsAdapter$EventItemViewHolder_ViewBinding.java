/*
 * Connects an event group row's description, date and nested record list views to its holder and
 * releases them. The constructor looks each required view up by id and assigns it, using the
 * quoted field name in the error if the view is absent. unbind clears the target reference and all
 * three fields, and throws if called again.
 */
package com.lanvato.apps.hogar.presentation.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lanvato.apps.hogar.R;
import com.lanvato.apps.hogar.presentation.view.custom.ExpandedListView;

public final class EventsAdapter$EventItemViewHolder_ViewBinding implements Unbinder {
  private EventsAdapter.EventItemViewHolder target;

  public EventsAdapter$EventItemViewHolder_ViewBinding(EventsAdapter.EventItemViewHolder target,
      View source) {
    this.target = target;

    target.eventItemText = Utils.findRequiredViewAsType(source, R.id.textViewDesciption, "field 'eventItemText'", TextView.class);
    target.eventItemLastUptade = Utils.findRequiredViewAsType(source, R.id.textViewDate, "field 'eventItemLastUptade'", TextView.class);
    target.listRecords = Utils.findRequiredViewAsType(source, R.id.listRecords, "field 'listRecords'", ExpandedListView.class);
  }

  @Override
  public void unbind() {
    EventsAdapter.EventItemViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.eventItemText = null;
    target.eventItemLastUptade = null;
    target.listRecords = null;
  }
}
