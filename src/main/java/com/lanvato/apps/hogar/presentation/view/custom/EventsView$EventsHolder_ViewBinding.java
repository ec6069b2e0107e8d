/*
 * Connects an EventsHolder to its layout. The constructor finds each required view by id, checks
 * its type and stores it in the holder's field, and unbind nulls those fields so the holder stops
 * referencing the views. No click handlers are bound here because EventsView sets its own
 * listeners. unbind may run only once; a second call throws.
 */
package com.lanvato.apps.hogar.presentation.view.custom;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lanvato.apps.hogar.R;

public class EventsView$EventsHolder_ViewBinding implements Unbinder {
  private EventsView.EventsHolder target;

  public EventsView$EventsHolder_ViewBinding(EventsView.EventsHolder target, View source) {
    this.target = target;

    target.eventsCardTitle = Utils.findRequiredViewAsType(source, R.id.events_card_title, "field 'eventsCardTitle'", TextView.class);
    target.lastEvents = Utils.findRequiredViewAsType(source, R.id.list_records, "field 'lastEvents'", RecyclerView.class);
    // This loading overlay shares the layoutLoading id with the disconnected-devices card, which
    // works because each holder searches only within its own inflated view.
    target.progressBarLoadEvents = Utils.findRequiredViewAsType(source, R.id.layoutLoading, "field 'progressBarLoadEvents'", RelativeLayout.class);
    target.viewEventsPerDay = Utils.findRequiredViewAsType(source, R.id.viewEventsPerDay, "field 'viewEventsPerDay'", TextView.class);
    // The field btnVerTodos is bound to the viewAllEvents id, so the field name and the id differ.
    target.btnVerTodos = Utils.findRequiredViewAsType(source, R.id.viewAllEvents, "field 'btnVerTodos'", TextView.class);
    target.containerEvents = Utils.findRequiredViewAsType(source, R.id.containerRecords, "field 'containerEvents'", RelativeLayout.class);
    target.cardViewEvents = Utils.findRequiredViewAsType(source, R.id.cardViewEvents, "field 'cardViewEvents'", CardView.class);
    target.textNoEvents = Utils.findRequiredViewAsType(source, R.id.textNoEvents, "field 'textNoEvents'", TextView.class);
  }

  @Override
  public void unbind() {
    EventsView.EventsHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.eventsCardTitle = null;
    target.lastEvents = null;
    target.progressBarLoadEvents = null;
    target.viewEventsPerDay = null;
    target.btnVerTodos = null;
    target.containerEvents = null;
    target.cardViewEvents = null;
    target.textNoEvents = null;
  }
}
