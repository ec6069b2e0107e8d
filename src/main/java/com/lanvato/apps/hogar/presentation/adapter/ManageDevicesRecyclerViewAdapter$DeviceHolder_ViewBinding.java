/*
 * Binds a ManageDevicesRecyclerViewAdapter row holder to its views. The constructor looks up three
 * text views, two image views and two layouts in the row and stores them on the holder. The item
 * container also gets a debounced click listener that calls the holder's onclikItem. unbind clears
 * every holder field, then removes that listener and drops the kept view reference. It can run
 * only once per binding.
 */
package com.lanvato.apps.hogar.presentation.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanvato.apps.hogar.R;

public class ManageDevicesRecyclerViewAdapter$DeviceHolder_ViewBinding implements Unbinder {
  private ManageDevicesRecyclerViewAdapter.DeviceHolder target;

  /**
   * Kept so that unbind can remove the click listener from the same view it was set on.
   */
  private View view7f0a0126;

  public ManageDevicesRecyclerViewAdapter$DeviceHolder_ViewBinding(
      final ManageDevicesRecyclerViewAdapter.DeviceHolder target, View source) {
    this.target = target;

    View view;
    target.tvAlias = Utils.findRequiredViewAsType(source, R.id.tv_alias, "field 'tvAlias'", TextView.class);
    target.tvInfo = Utils.findRequiredViewAsType(source, R.id.tv_info, "field 'tvInfo'", TextView.class);
    target.tvBatteryStatus = Utils.findRequiredViewAsType(source, R.id.tv_battery_status, "field 'tvBatteryStatus'", TextView.class);
    target.ivAvatar = Utils.findRequiredViewAsType(source, R.id.iv_avatar, "field 'ivAvatar'", ImageView.class);
    target.ivBatteryStatus = Utils.findRequiredViewAsType(source, R.id.iv_battery_status, "field 'ivBatteryStatus'", ImageView.class);
    // A single lookup serves both the field and the click handler; castView then checks that the
    // view is a LinearLayout.
    view = Utils.findRequiredView(source, R.id.container_item_device, "field 'itemContainer' and method 'onclikItem'");
    target.itemContainer = Utils.castView(view, R.id.container_item_device, "field 'itemContainer'", LinearLayout.class);
    view7f0a0126 = view;
    // ButterKnife's debouncing listener filters rapid repeat taps before doClick runs.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onclikItem();
      }
    });
    target.innerItemContainer = Utils.findRequiredViewAsType(source, R.id.inner_container_item_device, "field 'innerItemContainer'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    ManageDevicesRecyclerViewAdapter.DeviceHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvAlias = null;
    target.tvInfo = null;
    target.tvBatteryStatus = null;
    target.ivAvatar = null;
    target.ivBatteryStatus = null;
    target.itemContainer = null;
    target.innerItemContainer = null;

    // Removing the listener stops the row view from holding a reference to the unbound holder.
    view7f0a0126.setOnClickListener(null);
    view7f0a0126 = null;
  }
}
