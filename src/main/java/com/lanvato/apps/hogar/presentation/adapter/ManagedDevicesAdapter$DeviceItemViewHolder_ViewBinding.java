/*
 * Fills the six view fields of a device row holder by finding each view by id in the row view and
 * checking its type, and clears the same fields on unbind. Each lookup is required, so a layout
 * lacking any of these ids fails when the holder is created rather than on first use.
 */
package com.lanvato.apps.hogar.presentation.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lanvato.apps.hogar.R;

public final class ManagedDevicesAdapter$DeviceItemViewHolder_ViewBinding implements Unbinder {
  private ManagedDevicesAdapter.DeviceItemViewHolder target;

  public ManagedDevicesAdapter$DeviceItemViewHolder_ViewBinding(
      ManagedDevicesAdapter.DeviceItemViewHolder target, View source) {
    this.target = target;

    target.ivAvatar = Utils.findRequiredViewAsType(source, R.id.iv_avatar, "field 'ivAvatar'", ImageView.class);
    target.tvAlias = Utils.findRequiredViewAsType(source, R.id.tv_alias, "field 'tvAlias'", TextView.class);
    // The field tvInfo is looked up by the id tv_last_time and tvLastTime by the id tv_info, the
    // same pairing the holder's annotations declare, so text written to one field lands in the
    // view with the other name.
    target.tvInfo = Utils.findRequiredViewAsType(source, R.id.tv_last_time, "field 'tvInfo'", TextView.class);
    target.tvLastTime = Utils.findRequiredViewAsType(source, R.id.tv_info, "field 'tvLastTime'", TextView.class);
    target.llContainerItemDevice = Utils.findRequiredViewAsType(source, R.id.container_item_device, "field 'llContainerItemDevice'", LinearLayout.class);
    target.innerContainerItemDevice = Utils.findRequiredViewAsType(source, R.id.inner_container_item_device, "field 'innerContainerItemDevice'", ConstraintLayout.class);
  }

  @Override
  public void unbind() {
    ManagedDevicesAdapter.DeviceItemViewHolder target = this.target;
    // Only the first unbind succeeds; the target reference is dropped before the fields are
    // nulled, so a repeat call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivAvatar = null;
    target.tvAlias = null;
    target.tvInfo = null;
    target.tvLastTime = null;
    target.llContainerItemDevice = null;
    target.innerContainerItemDevice = null;
  }
}
