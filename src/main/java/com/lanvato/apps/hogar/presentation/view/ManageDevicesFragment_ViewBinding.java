/*
 * Connects ManageDevicesFragment's view fields and click handlers to a layout, and releases them
 * again. The constructor finds each required view in source by id, and fails with the quoted field
 * or method name when a view is absent. It also keeps the two clickable views so unbind can detach
 * their listeners. unbind clears every field and listener, and may run only once.
 */
package com.lanvato.apps.hogar.presentation.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanvato.apps.hogar.R;

public class ManageDevicesFragment_ViewBinding implements Unbinder {
  private ManageDevicesFragment target;

  private View view2131362316;

  private View view2131362210;

  public ManageDevicesFragment_ViewBinding(final ManageDevicesFragment target, View source) {
    this.target = target;

    View view;
    // The avatar view is both a field and a click target, so it is found once, cast, stored and
    // given a listener.
    target.ivAvatar = Utils.castView(view = Utils.findRequiredView(source, R.id.iv_avatar, "field 'ivAvatar' and method 'onClickAvatar'"), R.id.iv_avatar, "field 'ivAvatar'", ImageView.class);
    view2131362316 = view;
    // The debouncing listener ignores repeated clicks that arrive before the first one is handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickAvatar();
      }
    });
    target.tvAvatarOverlay = Utils.findRequiredViewAsType(source, R.id.tv_avatar_overlay, "field 'tvAvatarOverlay'", TextView.class);
    target.tvAlias = Utils.findRequiredViewAsType(source, R.id.tv_alias, "field 'tvAlias'", TextView.class);
    target.tvLocation = Utils.findRequiredViewAsType(source, R.id.tv_location, "field 'tvLocation'", TextView.class);
    target.tvModel = Utils.findRequiredViewAsType(source, R.id.tv_model, "field 'tvModel'", TextView.class);
    target.tvWifi = Utils.findRequiredViewAsType(source, R.id.tv_wifi_info, "field 'tvWifi'", TextView.class);
    target.tvAddress = Utils.findRequiredViewAsType(source, R.id.tv_address, "field 'tvAddress'", TextView.class);
    target.tvCity = Utils.findRequiredViewAsType(source, R.id.tv_city, "field 'tvCity'", TextView.class);
    target.tvBattery = Utils.findRequiredViewAsType(source, R.id.tv_battery, "field 'tvBattery'", TextView.class);
    target.icBattery = Utils.findRequiredViewAsType(source, R.id.ic_battery, "field 'icBattery'", ImageView.class);
    target.mLayoutReveal = Utils.findRequiredViewAsType(source, R.id.layout_reveal, "field 'mLayoutReveal'", RelativeLayout.class);
    target.mLvDevices = Utils.findRequiredViewAsType(source, R.id.lv_devices, "field 'mLvDevices'", RecyclerView.class);
    target.progressLoadingData = Utils.findRequiredViewAsType(source, R.id.progressLoadingData, "field 'progressLoadingData'", ProgressBar.class);
    // The add-device button only needs a click handler, so it is kept here and not stored on the
    // fragment.
    view = Utils.findRequiredView(source, R.id.fab_add_device, "method 'onClickAddDevice'");
    view2131362210 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickAddDevice();
      }
    });
  }

  @Override
  public void unbind() {
    ManageDevicesFragment target = this.target;
    // A second unbind throws IllegalStateException, because target was already cleared by the
    // first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivAvatar = null;
    target.tvAvatarOverlay = null;
    target.tvAlias = null;
    target.tvLocation = null;
    target.tvModel = null;
    target.tvWifi = null;
    target.tvAddress = null;
    target.tvCity = null;
    target.tvBattery = null;
    target.icBattery = null;
    target.mLayoutReveal = null;
    target.mLvDevices = null;
    target.progressLoadingData = null;

    view2131362316.setOnClickListener(null);
    view2131362316 = null;
    view2131362210.setOnClickListener(null);
    view2131362210 = null;
  }
}
