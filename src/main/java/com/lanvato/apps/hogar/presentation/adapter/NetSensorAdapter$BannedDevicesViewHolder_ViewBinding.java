/*
 * Binds the banned-devices holder's viewBannedDevices field to the BannedDevicesView with id
 * bannedDevicesView inside the item view, and clears that field again on unbind.
 */
package com.lanvato.apps.hogar.presentation.adapter;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lanvato.apps.hogar.R;
import com.lanvato.apps.hogar.presentation.view.custom.BannedDevicesView;

public class NetSensorAdapter$BannedDevicesViewHolder_ViewBinding implements Unbinder {
  private NetSensorAdapter.BannedDevicesViewHolder target;

  public NetSensorAdapter$BannedDevicesViewHolder_ViewBinding(
      NetSensorAdapter.BannedDevicesViewHolder target, View source) {
    this.target = target;

    target.viewBannedDevices = Utils.findRequiredViewAsType(source, R.id.bannedDevicesView, "field 'viewBannedDevices'", BannedDevicesView.class);
  }

  @Override
  public void unbind() {
    NetSensorAdapter.BannedDevicesViewHolder target = this.target;
    // A second unbind throws, because the first call nulls target; the holder's field is cleared
    // through the local copy taken just before.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.viewBannedDevices = null;
  }
}
