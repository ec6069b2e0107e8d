/*
 * Fills the fridge row holder's view fields from a source view by id and clears them again on
 * unbind. Every lookup is required, so a missing id or a wrong view type ends binding with an
 * exception. No listeners are attached here, because the holder sets its own switch listener.
 * unbind may run only once: the second call finds target already null and throws.
 */
package com.lanvato.apps.hogar.presentation.viewmodel;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Switch;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lanvato.apps.hogar.R;

public class SensorFridgeViewModel_ViewBinding implements Unbinder {
  private SensorFridgeViewModel target;

  public SensorFridgeViewModel_ViewBinding(SensorFridgeViewModel target, View source) {
    this.target = target;

    target.itemFridgeContainer = Utils.findRequiredViewAsType(source, R.id.itemFridgeContainer, "field 'itemFridgeContainer'", ConstraintLayout.class);
    target.txtPercentFridge = Utils.findRequiredViewAsType(source, R.id.txtPercentFridge, "field 'txtPercentFridge'", TextView.class);
    target.txtTemperature = Utils.findRequiredViewAsType(source, R.id.txtTemperatureFridge, "field 'txtTemperature'", TextView.class);
    target.progressBarFridge = Utils.findRequiredViewAsType(source, R.id.progressBarFridge, "field 'progressBarFridge'", ProgressBar.class);
    target.imageState = Utils.findRequiredViewAsType(source, R.id.imageState, "field 'imageState'", ImageView.class);
    target.switchFridge = Utils.findRequiredViewAsType(source, R.id.switchFridge, "field 'switchFridge'", Switch.class);
    target.txtSwitchLabel = Utils.findRequiredViewAsType(source, R.id.textViewSwitchLabel, "field 'txtSwitchLabel'", TextView.class);
    target.loadingView = Utils.findRequiredViewAsType(source, R.id.loadingView, "field 'loadingView'", ConstraintLayout.class);
  }

  @Override
  public void unbind() {
    SensorFridgeViewModel target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Dropping target first leaves this binding with no reference to the holder, even before the
    // fields below are cleared.
    this.target = null;

    target.itemFridgeContainer = null;
    target.txtPercentFridge = null;
    target.txtTemperature = null;
    target.progressBarFridge = null;
    target.imageState = null;
    target.switchFridge = null;
    target.txtSwitchLabel = null;
    target.loadingView = null;
  }
}
