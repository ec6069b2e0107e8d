/*
 * Binds the events holder's viewEvents field to the EventsView with id viewEvents in the item
 * view, and nulls it on unbind.
 */
package com.lanvato.apps.hogar.presentation.adapter;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lanvato.apps.hogar.R;
import com.lanvato.apps.hogar.presentation.view.custom.EventsView;

public class NetSensorAdapter$EventsViewHolder_ViewBinding implements Unbinder {
  private NetSensorAdapter.EventsViewHolder target;

  public NetSensorAdapter$EventsViewHolder_ViewBinding(NetSensorAdapter.EventsViewHolder target,
      View source) {
    this.target = target;

    target.viewEvents = Utils.findRequiredViewAsType(source, R.id.viewEvents, "field 'viewEvents'", EventsView.class);
  }

  @Override
  public void unbind() {
    NetSensorAdapter.EventsViewHolder target = this.target;
    // A repeated unbind throws, because target was already set to null by the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.viewEvents = null;
  }
}
