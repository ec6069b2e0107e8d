/*
 * Connects the progress bar of a loading row in the device list to its holder and releases it on
 * unbind. The lookup throws if the layout has no progressBar1 view of that type, and unbind throws
 * if called a second time.
 */
package com.lanvato.apps.hogar.presentation.adapter;

import android.view.View;
import android.widget.ProgressBar;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lanvato.apps.hogar.R;

public class WifiDevicesAdapter$LoadingViewHolder_ViewBinding implements Unbinder {
  private WifiDevicesAdapter.LoadingViewHolder target;

  @UiThread
  public WifiDevicesAdapter$LoadingViewHolder_ViewBinding(WifiDevicesAdapter.LoadingViewHolder target,
      View source) {
    this.target = target;

    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar1, "field 'progressBar'", ProgressBar.class);
  }

  @Override
  public void unbind() {
    WifiDevicesAdapter.LoadingViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.progressBar = null;
  }
}
