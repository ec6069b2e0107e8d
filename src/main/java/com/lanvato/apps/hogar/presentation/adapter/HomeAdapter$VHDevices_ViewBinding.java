/*
 * Copies the DevicesView with id viewDevices from an inflated devices row into the holder's
 * viewDevices field. The lookup fails when that view is missing or has another type. unbind later
 * nulls both that field and the stored holder.
 */
package com.lanvato.apps.hogar.presentation.adapter;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lanvato.apps.hogar.R;
import com.lanvato.apps.hogar.presentation.view.custom.DevicesView;

public class HomeAdapter$VHDevices_ViewBinding implements Unbinder {
  private HomeAdapter.VHDevices target;

  @UiThread
  public HomeAdapter$VHDevices_ViewBinding(HomeAdapter.VHDevices target, View source) {
    this.target = target;

    target.viewDevices = Utils.findRequiredViewAsType(source, R.id.viewDevices, "field 'viewDevices'", DevicesView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HomeAdapter.VHDevices target = this.target;
    // Because target is cleared right after this check, a second unbind throws here instead of
    // silently repeating.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.viewDevices = null;
  }
}
