/*
 * Copies the SensorView with id sensor from an inflated sensor cell into the holder's sensorView
 * field. The lookup fails when that view is missing or has another type. unbind later nulls both
 * that field and the stored holder.
 */
package com.lanvato.apps.hogar.presentation.adapter;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lanvato.apps.hogar.R;
import com.lanvato.apps.hogar.presentation.view.custom.SensorView;

public class HomeAdapter$VHSensor_ViewBinding implements Unbinder {
  private HomeAdapter.VHSensor target;

  @UiThread
  public HomeAdapter$VHSensor_ViewBinding(HomeAdapter.VHSensor target, View source) {
    this.target = target;

    target.sensorView = Utils.findRequiredViewAsType(source, R.id.sensor, "field 'sensorView'", SensorView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HomeAdapter.VHSensor target = this.target;
    // Because target is cleared right after this check, a second unbind throws here instead of
    // silently repeating.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.sensorView = null;
  }
}
