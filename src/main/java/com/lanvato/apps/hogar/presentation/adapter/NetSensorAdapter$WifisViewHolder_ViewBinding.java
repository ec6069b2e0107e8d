/*
 * Binds the Wi-Fi holder's viewWifis field to the WifisView with id wifisView, and clears it on
 * unbind.
 */
package com.lanvato.apps.hogar.presentation.adapter;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lanvato.apps.hogar.R;
import com.lanvato.apps.hogar.presentation.view.custom.WifisView;

public class NetSensorAdapter$WifisViewHolder_ViewBinding implements Unbinder {
  private NetSensorAdapter.WifisViewHolder target;

  public NetSensorAdapter$WifisViewHolder_ViewBinding(
      NetSensorAdapter.WifisViewHolder target, View source) {
    this.target = target;

    // This fails with an error naming field 'viewWifis' when the layout lacks that id or holds
    // another view type there.
    target.viewWifis = Utils.findRequiredViewAsType(source, R.id.wifisView, "field 'viewWifis'", WifisView.class);
  }

  @Override
  public void unbind() {
    NetSensorAdapter.WifisViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.viewWifis = null;
  }
}
