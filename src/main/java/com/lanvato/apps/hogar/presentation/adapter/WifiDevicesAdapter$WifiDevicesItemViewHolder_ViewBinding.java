/*
 * Fills the device row holder's name, time, two buttons and icon from the inflated row, then nulls
 * them again on unbind. Each lookup is required and typed, so a missing id or a view of another
 * class stops construction with an exception naming the field.
 */
package com.lanvato.apps.hogar.presentation.adapter;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lanvato.apps.hogar.R;

public class WifiDevicesAdapter$WifiDevicesItemViewHolder_ViewBinding implements Unbinder {
  private WifiDevicesAdapter.WifiDevicesItemViewHolder target;

  @UiThread
  public WifiDevicesAdapter$WifiDevicesItemViewHolder_ViewBinding(WifiDevicesAdapter.WifiDevicesItemViewHolder target,
      View source) {
    this.target = target;

    target.textViewConnectedDevice = Utils.findRequiredViewAsType(source, R.id.textViewDevice, "field 'textViewConnectedDevice'", TextView.class);
    target.textViewConnectedSince = Utils.findRequiredViewAsType(source, R.id.textViewSince, "field 'textViewConnectedSince'", TextView.class);
    // Both buttons are bound as ImageButton, which lets the adapter tint the timer button with a
    // color filter.
    target.buttonDeviceAction = Utils.findRequiredViewAsType(source, R.id.buttonDeviceAction, "field 'buttonDeviceAction'", ImageButton.class);
    target.buttonDeviceTimer = Utils.findRequiredViewAsType(source, R.id.buttonDeviceTimer, "field 'buttonDeviceTimer'", ImageButton.class);
    target.imageDevice = Utils.findRequiredViewAsType(source, R.id.imageDevice, "field 'imageDevice'", ImageView.class);
  }

  @Override
  public void unbind() {
    WifiDevicesAdapter.WifiDevicesItemViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The stored target is nulled before the fields, so a repeat unbind hits the check above and
    // throws instead of clearing again.
    this.target = null;

    target.textViewConnectedDevice = null;
    target.textViewConnectedSince = null;
    target.buttonDeviceAction = null;
    target.buttonDeviceTimer = null;
    target.imageDevice = null;
  }
}
