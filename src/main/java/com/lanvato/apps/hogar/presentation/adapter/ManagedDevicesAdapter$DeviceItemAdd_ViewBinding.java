/*
 * Holds the three views of an add-device row: the constructor looks each one up by id in the row
 * view and casts it into the holder's fields, and unbind later clears them.
 */
package com.lanvato.apps.hogar.presentation.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lanvato.apps.hogar.R;

public final class ManagedDevicesAdapter$DeviceItemAdd_ViewBinding implements Unbinder {
  private ManagedDevicesAdapter.DeviceItemAdd target;

  public ManagedDevicesAdapter$DeviceItemAdd_ViewBinding(ManagedDevicesAdapter.DeviceItemAdd target,
      View source) {
    this.target = target;

    target.ivAvatar = Utils.findRequiredViewAsType(source, R.id.iv_avatar, "field 'ivAvatar'", ImageView.class);
    target.tvAlias = Utils.findRequiredViewAsType(source, R.id.tv_alias, "field 'tvAlias'", TextView.class);
    target.tvInfo = Utils.findRequiredViewAsType(source, R.id.tv_info, "field 'tvInfo'", TextView.class);
  }

  @Override
  public void unbind() {
    ManagedDevicesAdapter.DeviceItemAdd target = this.target;
    // Unbind works once per binding; a second call finds the target already cleared and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivAvatar = null;
    target.tvAlias = null;
    target.tvInfo = null;
  }
}
