/*
 * Copies the CameraView with id viewCamera from an inflated camera row into the holder's
 * viewCamera field. The lookup fails when that view is missing or has another type. unbind later
 * nulls both that field and the stored holder.
 */
package com.lanvato.apps.hogar.presentation.adapter;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lanvato.apps.hogar.R;
import com.lanvato.apps.hogar.presentation.view.custom.CameraView;

public class HomeAdapter$VHCams_ViewBinding implements Unbinder {
  private HomeAdapter.VHCams target;

  @UiThread
  public HomeAdapter$VHCams_ViewBinding(HomeAdapter.VHCams target, View source) {
    this.target = target;

    target.viewCamera = Utils.findRequiredViewAsType(source, R.id.viewCamera, "field 'viewCamera'", CameraView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HomeAdapter.VHCams target = this.target;
    // Because target is cleared right after this check, a second unbind throws here instead of
    // silently repeating.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.viewCamera = null;
  }
}
