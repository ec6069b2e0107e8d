/*
 * Connects FinalizeGeofenceFragment's annotated fields and handlers to its inflated layout. The
 * constructor finds each view by id in source, casts it and stores it in the target's field. It
 * routes focus changes on the place field to onFocus, and clicks on the switch and save button to
 * onclickSwich and onclickBtSave. The three views that get listeners are kept so unbind can detach
 * them and clear the target's fields.
 */
package com.lanvato.apps.hogar.presentation.view;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.SwitchCompat;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.gms.maps.MapView;
import com.lanvato.apps.hogar.R;

public class FinalizeGeofenceFragment_ViewBinding implements Unbinder {
  private FinalizeGeofenceFragment target;

  /**
   * Held only so unbind can remove the listeners; bt_save has no matching field on the target.
   */
  private View etPlaceView;
  private View swAvisarView;
  private View btSaveView;

  @UiThread
  public FinalizeGeofenceFragment_ViewBinding(final FinalizeGeofenceFragment target,
      View source) {
    this.target = target;

    View view;
    // findRequiredView and findRequiredViewAsType throw if the id is missing from the layout or
    // the view has the wrong type; the quoted text names the field or method in that error.
    target.mvPlace = Utils.findRequiredViewAsType(source, R.id.mv_place, "field 'mvPlace'", MapView.class);
    view = Utils.findRequiredView(source, R.id.et_place, "field 'mEtPlace' and method 'onFocus'");
    target.mEtPlace = Utils.castView(view, R.id.et_place, "field 'mEtPlace'", EditText.class);
    etPlaceView = view;
    view.setOnFocusChangeListener(new View.OnFocusChangeListener() {
      @Override
      public void onFocusChange(View focusedView, boolean hasFocus) {
        target.onFocus(focusedView, hasFocus);
      }
    });
    target.rvGeofenceTypes = Utils.findRequiredViewAsType(source, R.id.rv_geofence_types, "field 'rvGeofenceTypes'", RecyclerView.class);
    target.rvGeofenceDevices = Utils.findRequiredViewAsType(source, R.id.rv_geofence_devices, "field 'rvGeofenceDevices'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.sw_avisar, "field 'swAvisar' and method 'onclickSwich'");
    target.swAvisar = Utils.castView(view, R.id.sw_avisar, "field 'swAvisar'", SwitchCompat.class);
    swAvisarView = view;
    // DebouncingOnClickListener drops clicks that arrive in quick succession, so a double tap
    // triggers a handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onclickSwich();
      }
    });
    target.linearLayoutDevices = Utils.findRequiredViewAsType(source, R.id.containerGeofecesDevices, "field 'linearLayoutDevices'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.bt_save, "method 'onclickBtSave'");
    btSaveView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onclickBtSave();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    FinalizeGeofenceFragment target = this.target;
    // A second unbind throws, because target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mvPlace = null;
    target.mEtPlace = null;
    target.rvGeofenceTypes = null;
    target.rvGeofenceDevices = null;
    target.swAvisar = null;
    target.linearLayoutDevices = null;

    // Removing the listeners stops late events from calling into a fragment whose view fields are
    // now null.
    etPlaceView.setOnFocusChangeListener(null);
    etPlaceView = null;
    swAvisarView.setOnClickListener(null);
    swAvisarView = null;
    btSaveView.setOnClickListener(null);
    btSaveView = null;
  }
}
