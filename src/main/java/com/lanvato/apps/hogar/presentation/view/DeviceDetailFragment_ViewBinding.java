/*
 * Binds DeviceDetailFragment's view fields to views in its layout by id and sends clicks on the
 * Wi-Fi text to showFullSSID; unbind reverses both. Each lookup fails with an exception naming the
 * field if the view is missing or has the wrong type, so a changed layout fails on binding and not
 * on first use. The Wi-Fi view is also kept in its own field because it is the only view given a
 * listener, and unbind has to remove that listener.
 */
package com.lanvato.apps.hogar.presentation.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanvato.apps.hogar.R;

public class DeviceDetailFragment_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and nulled by unbind, which uses it to tell whether the bindings were
   * already cleared.
   */
  private DeviceDetailFragment target;

  private View wifiInfoView;

  @UiThread
  public DeviceDetailFragment_ViewBinding(final DeviceDetailFragment target, View source) {
    this.target = target;

    View view;
    target.ivAvatar = Utils.findRequiredViewAsType(source, R.id.iv_avatar, "field 'ivAvatar'", ImageView.class);
    target.tvAlias = Utils.findRequiredViewAsType(source, R.id.tv_alias, "field 'tvAlias'", TextView.class);
    target.tvModel = Utils.findRequiredViewAsType(source, R.id.tv_model, "field 'tvModel'", TextView.class);
    // The Wi-Fi text is both a field and a click target, so it is found once here and then cast to
    // TextView for the field.
    view = Utils.findRequiredView(source, R.id.tv_wifi_info, "field 'tvWifi' and method 'showFullSSID'");
    target.tvWifi = Utils.castView(view, R.id.tv_wifi_info, "field 'tvWifi'", TextView.class);
    wifiInfoView = view;
    // Debounced, so a quick double tap on the Wi-Fi text shows the toast once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.showFullSSID();
      }
    });
    target.tvAddress = Utils.findRequiredViewAsType(source, R.id.tv_address, "field 'tvAddress'", TextView.class);
    target.tvCity = Utils.findRequiredViewAsType(source, R.id.tv_city, "field 'tvCity'", TextView.class);
    target.tvBattery = Utils.findRequiredViewAsType(source, R.id.tv_battery, "field 'tvBattery'", TextView.class);
    target.tvLocation = Utils.findRequiredViewAsType(source, R.id.tv_location, "field 'tvLocation'", TextView.class);
    target.icBattery = Utils.findRequiredViewAsType(source, R.id.ic_battery, "field 'icBattery'", ImageView.class);
    target.mRecyclerDevicesDetail = Utils.findRequiredViewAsType(source, R.id.relativeDevices, "field 'mRecyclerDevicesDetail'", RecyclerView.class);
    target.progressLoadingData = Utils.findRequiredViewAsType(source, R.id.progressLoadingData, "field 'progressLoadingData'", ProgressBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DeviceDetailFragment target = this.target;
    // A second call finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling every field releases the views, and any later use of them from the fragment fails
    // with a NullPointerException.
    target.ivAvatar = null;
    target.tvAlias = null;
    target.tvModel = null;
    target.tvWifi = null;
    target.tvAddress = null;
    target.tvCity = null;
    target.tvBattery = null;
    target.tvLocation = null;
    target.icBattery = null;
    target.mRecyclerDevicesDetail = null;
    target.progressLoadingData = null;

    // The listener keeps a reference to the fragment, so removing it lets the fragment be freed
    // while the view lives on.
    wifiInfoView.setOnClickListener(null);
    wifiInfoView = null;
  }
}
