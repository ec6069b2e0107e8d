/*
 * Binds the disconnected-devices holder's viewDisconnectedDevices field to the
 * DisconnectedDevicesView with id disconnectedDevicesView, and nulls it on unbind.
 */
package com.lanvato.apps.hogar.presentation.adapter;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lanvato.apps.hogar.R;
import com.lanvato.apps.hogar.presentation.view.custom.DisconnectedDevicesView;

public class NetSensorAdapter$DisconnectedDevicesViewHolder_ViewBinding implements Unbinder {
  private NetSensorAdapter.DisconnectedDevicesViewHolder target;

  public NetSensorAdapter$DisconnectedDevicesViewHolder_ViewBinding(
      NetSensorAdapter.DisconnectedDevicesViewHolder target, View source) {
    this.target = target;

    target.viewDisconnectedDevices = Utils.findRequiredViewAsType(source, R.id.disconnectedDevicesView, "field 'viewDisconnectedDevices'", DisconnectedDevicesView.class);
  }

  @Override
  public void unbind() {
    NetSensorAdapter.DisconnectedDevicesViewHolder target = this.target;
    // Unbind is one-shot: target is checked and then set to null before the field is cleared, so a
    // repeated call throws IllegalStateException instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.viewDisconnectedDevices = null;
  }
}
