/*
 * Binds the connected-devices holder's viewConnectedDevices field to the ConnectedDevicesView with
 * id connectedDevicesView in the item view, and nulls the field on unbind.
 */
package com.lanvato.apps.hogar.presentation.adapter;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lanvato.apps.hogar.R;
import com.lanvato.apps.hogar.presentation.view.custom.ConnectedDevicesView;

public class NetSensorAdapter$ConnectedDevicesViewHolder_ViewBinding implements Unbinder {
  private NetSensorAdapter.ConnectedDevicesViewHolder target;

  public NetSensorAdapter$ConnectedDevicesViewHolder_ViewBinding(
      NetSensorAdapter.ConnectedDevicesViewHolder target, View source) {
    this.target = target;

    // findRequiredViewAsType fails if the id is absent or the view is not a ConnectedDevicesView,
    // and the quoted field name goes into that error message.
    target.viewConnectedDevices = Utils.findRequiredViewAsType(source, R.id.connectedDevicesView, "field 'viewConnectedDevices'", ConnectedDevicesView.class);
  }

  @Override
  public void unbind() {
    NetSensorAdapter.ConnectedDevicesViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.viewConnectedDevices = null;
  }
}
