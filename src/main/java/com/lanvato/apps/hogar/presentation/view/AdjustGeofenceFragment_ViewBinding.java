/*
 * Connects the layout's views to AdjustGeofenceFragment's four bound fields and the next button to
 * onClickBtNext, and undoes both in unbind. The constructor uses ButterKnife's required lookups,
 * which throw when an id is absent or the view has another type.
 */
package com.lanvato.apps.hogar.presentation.view;

import android.view.View;
import android.widget.Button;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.gms.maps.MapView;
import com.lanvato.apps.hogar.R;

public class AdjustGeofenceFragment_ViewBinding implements Unbinder {
  private AdjustGeofenceFragment target;

  /**
   * Kept so unbind can remove the click listener after the target fields are cleared.
   */
  private View btNextView;

  public AdjustGeofenceFragment_ViewBinding(final AdjustGeofenceFragment target,
      View source) {
    this.target = target;

    View view;
    target.mTvPlace = Utils.findRequiredViewAsType(source, R.id.tv_place, "field 'mTvPlace'", TextView.class);
    view = Utils.findRequiredView(source, R.id.bt_next, "field 'btNext' and method 'onClickBtNext'");
    target.btNext = Utils.castView(view, R.id.bt_next, "field 'btNext'", Button.class);
    btNextView = view;
    // The debouncing listener ignores further clicks that come in quick succession.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickBtNext();
      }
    });
    target.sbRadius = Utils.findRequiredViewAsType(source, R.id.sb_radius, "field 'sbRadius'", SeekBar.class);
    target.mvPlace = Utils.findRequiredViewAsType(source, R.id.mv_place, "field 'mvPlace'", MapView.class);
  }

  @Override
  public void unbind() {
    AdjustGeofenceFragment target = this.target;
    // The target is cleared first, so a second unbind throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvPlace = null;
    target.btNext = null;
    target.sbRadius = null;
    target.mvPlace = null;

    btNextView.setOnClickListener(null);
    btNextView = null;
  }
}
