/*
 * Binds the camera selector row's views to the fields of its view holder and later releases them.
 * The constructor looks up each view by id in the inflated row and assigns it to the matching
 * holder field; unbind clears every field again. The 24 plain views view_0 through view_23 are the
 * hour cells that the holder then lists in hour order. Unbind may run only once per binding: a
 * second call finds no target and throws.
 */
package com.lanvato.apps.hogar.presentation.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lanvato.apps.hogar.R;
import com.lanvato.apps.hogar.presentation.adapter.ContinuousRecordingCameraSelectorAdapter.ContinuousRecordingCameraSelectorItemViewHolder;

public final class ContinuousRecordingCameraSelectorAdapter$ContinuousRecordingCameraSelectorItemViewHolder_ViewBinding implements Unbinder {
  /**
   * Holder whose fields are filled; set to null by unbind, which is how a repeated unbind is
   * detected.
   */
  private ContinuousRecordingCameraSelectorItemViewHolder target;

  @UiThread
  public ContinuousRecordingCameraSelectorAdapter$ContinuousRecordingCameraSelectorItemViewHolder_ViewBinding(ContinuousRecordingCameraSelectorItemViewHolder target,
                                                                                                              View source) {
    this.target = target;

    // Required lookups throw if the row layout lacks the id, and the quoted field description is
    // used in that error message.
    target.layoutCameraSelectorItem = Utils.findRequiredViewAsType(source, R.id.layoutCameraSelectorItem, "field 'layoutCameraSelectorItem'", ConstraintLayout.class);
    target.tvCameraName = Utils.findRequiredViewAsType(source, R.id.textViewCameraName, "field 'tvCameraName'", TextView.class);
    // The hour cells are found as plain View with no cast, so any widget type with these ids is
    // accepted; each id number must match the field number, because the holder uses the field
    // number as the hour.
    target.view0 = Utils.findRequiredView(source, R.id.view_0, "field 'view0'");
    target.view1 = Utils.findRequiredView(source, R.id.view_1, "field 'view1'");
    target.view2 = Utils.findRequiredView(source, R.id.view_2, "field 'view2'");
    target.view3 = Utils.findRequiredView(source, R.id.view_3, "field 'view3'");
    target.view4 = Utils.findRequiredView(source, R.id.view_4, "field 'view4'");
    target.view5 = Utils.findRequiredView(source, R.id.view_5, "field 'view5'");
    target.view6 = Utils.findRequiredView(source, R.id.view_6, "field 'view6'");
    target.view7 = Utils.findRequiredView(source, R.id.view_7, "field 'view7'");
    target.view8 = Utils.findRequiredView(source, R.id.view_8, "field 'view8'");
    target.view9 = Utils.findRequiredView(source, R.id.view_9, "field 'view9'");
    target.view10 = Utils.findRequiredView(source, R.id.view_10, "field 'view10'");
    target.view11 = Utils.findRequiredView(source, R.id.view_11, "field 'view11'");
    target.view12 = Utils.findRequiredView(source, R.id.view_12, "field 'view12'");
    target.view13 = Utils.findRequiredView(source, R.id.view_13, "field 'view13'");
    target.view14 = Utils.findRequiredView(source, R.id.view_14, "field 'view14'");
    target.view15 = Utils.findRequiredView(source, R.id.view_15, "field 'view15'");
    target.view16 = Utils.findRequiredView(source, R.id.view_16, "field 'view16'");
    target.view17 = Utils.findRequiredView(source, R.id.view_17, "field 'view17'");
    target.view18 = Utils.findRequiredView(source, R.id.view_18, "field 'view18'");
    target.view19 = Utils.findRequiredView(source, R.id.view_19, "field 'view19'");
    target.view20 = Utils.findRequiredView(source, R.id.view_20, "field 'view20'");
    target.view21 = Utils.findRequiredView(source, R.id.view_21, "field 'view21'");
    target.view22 = Utils.findRequiredView(source, R.id.view_22, "field 'view22'");
    target.view23 = Utils.findRequiredView(source, R.id.view_23, "field 'view23'");
  }

  @Override
  @CallSuper
  public void unbind() {
    // The field is copied to a local and cleared before the fields are nulled, so a second unbind
    // fails at the null check instead of clearing twice.
    ContinuousRecordingCameraSelectorItemViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields drops the holder's references to the row views, so the views are not held
    // after the row is released.
    target.layoutCameraSelectorItem = null;
    target.tvCameraName = null;
    target.view0 = null;
    target.view1 = null;
    target.view2 = null;
    target.view3 = null;
    target.view4 = null;
    target.view5 = null;
    target.view6 = null;
    target.view7 = null;
    target.view8 = null;
    target.view9 = null;
    target.view10 = null;
    target.view11 = null;
    target.view12 = null;
    target.view13 = null;
    target.view14 = null;
    target.view15 = null;
    target.view16 = null;
    target.view17 = null;
    target.view18 = null;
    target.view19 = null;
    target.view20 = null;
    target.view21 = null;
    target.view22 = null;
    target.view23 = null;
  }
}
