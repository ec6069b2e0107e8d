/*
 * Binds a TimeLineViewModel's view fields to views looked up by id in a source view and sends
 * clicks on the show-timeline button to onclickShowTimeLineComple. unbind clears those fields and
 * the listener, and it can succeed only once.
 */
package com.lanvato.apps.hogar.presentation.viewmodel;

import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanvato.apps.hogar.R;

public class TimeLineViewModel_ViewBinding implements Unbinder {
  /**
   * Held until unbind runs; a null here means the bindings are already cleared.
   */
  private TimeLineViewModel target;

  /**
   * Kept so unbind can detach the click listener from the button view.
   */
  private View view7f0a0084;

  public TimeLineViewModel_ViewBinding(TimeLineViewModel target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws if the id is missing or the view has another type, so a layout
    // that lacks any of these views fails at bind time.
    target.rvOptions = Utils.findRequiredViewAsType(source, R.id.rvOptions, "field 'rvOptions'", RecyclerView.class);
    target.lvTimeline = Utils.findRequiredViewAsType(source, R.id.rvTimeline, "field 'lvTimeline'", RecyclerView.class);
    target.txtError = Utils.findRequiredViewAsType(source, R.id.txtError, "field 'txtError'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btnShowtimeLine, "field 'btnShowtimeLine' and method 'onclickShowTimeLineComple'");
    target.btnShowtimeLine = Utils.castView(view, R.id.btnShowtimeLine, "field 'btnShowtimeLine'", Button.class);
    view7f0a0084 = view;
    // The debouncing listener drops rapid repeat clicks before it calls into the target.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onclickShowTimeLineComple();
      }
    });
    target.progressLoading = Utils.findRequiredViewAsType(source, R.id.pbloading, "field 'progressLoading'", ProgressBar.class);
  }

  @Override
  public void unbind() {
    TimeLineViewModel target = this.target;
    // A second unbind throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvOptions = null;
    target.lvTimeline = null;
    target.txtError = null;
    target.btnShowtimeLine = null;
    target.progressLoading = null;

    view7f0a0084.setOnClickListener(null);
    view7f0a0084 = null;
  }
}
