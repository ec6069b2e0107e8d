/*
 * Binds the views of one event group row into a RecordsGroupAdapter.EventItemViewHolder: the
 * description and date text views and the nested ExpandedListView of recordings. The constructor
 * fails if any id is missing or has another type. unbind nulls the three fields and throws if
 * called a second time, because it clears its target first.
 */
package com.lanvato.apps.hogar.presentation.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lanvato.apps.hogar.R;
import com.lanvato.apps.hogar.presentation.view.custom.ExpandedListView;

public final class RecordsGroupAdapter$EventItemViewHolder_ViewBinding implements Unbinder {
  private RecordsGroupAdapter.EventItemViewHolder target;

  public RecordsGroupAdapter$EventItemViewHolder_ViewBinding(
      RecordsGroupAdapter.EventItemViewHolder target, View source) {
    this.target = target;

    target.eventItemText = Utils.findRequiredViewAsType(source, R.id.textViewDesciption, "field 'eventItemText'", TextView.class);
    target.eventItemLastUptade = Utils.findRequiredViewAsType(source, R.id.textViewDate, "field 'eventItemLastUptade'", TextView.class);
    target.listRecords = Utils.findRequiredViewAsType(source, R.id.listRecords, "field 'listRecords'", ExpandedListView.class);
  }

  @Override
  public void unbind() {
    RecordsGroupAdapter.EventItemViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.eventItemText = null;
    target.eventItemLastUptade = null;
    target.listRecords = null;
  }
}
