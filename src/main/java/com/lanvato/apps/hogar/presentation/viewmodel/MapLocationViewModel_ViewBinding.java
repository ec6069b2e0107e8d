/*
 * Connects MapLocationViewModel to its layout. The constructor finds the map view and the history
 * text by id, stores the map view in the target's field and wires a click on the text to
 * showTimeLine. unbind undoes both and can run only once.
 */
package com.lanvato.apps.hogar.presentation.viewmodel;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanvato.apps.hogar.R;
import com.lanvato.apps.hogar.presentation.view.custom.CustomMapView;

public class MapLocationViewModel_ViewBinding implements Unbinder {
  private MapLocationViewModel target;

  /**
   * Kept so that unbind can detach the click listener from the same view.
   */
  private View view7f0a0531;

  public MapLocationViewModel_ViewBinding(final MapLocationViewModel target, View source) {
    this.target = target;

    View view;
    target.mvDevices = Utils.findRequiredViewAsType(source, R.id.mapView, "field 'mvDevices'", CustomMapView.class);
    view = Utils.findRequiredView(source, R.id.txtshowhistorico, "method 'showTimeLine'");
    view7f0a0531 = view;
    // DebouncingOnClickListener drops a click that arrives right after another, so a quick double
    // tap calls showTimeLine once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.showTimeLine();
      }
    });
  }

  @Override
  public void unbind() {
    MapLocationViewModel target = this.target;
    // A second unbind finds target null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mvDevices = null;

    view7f0a0531.setOnClickListener(null);
    view7f0a0531 = null;
  }
}
