/*
 * Connects TimelineFragment to its layout: six view fields are set, and the date text and the two
 * day arrows each get a debounced listener that calls the matching fragment method. The three
 * clickable views are kept in fields only so unbind can detach their listeners. unbind then
 * empties every field and rejects a second call.
 */
package com.lanvato.apps.hogar.presentation.view;

import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanvato.apps.hogar.R;

/**
 * Binds the timeline fragment's views and its three click handlers (previous day, next day and
 * the date). unbind reverses every step.
 */
public class TimelineFragment_ViewBinding implements Unbinder {
  /**
   * Null after unbind; the check at the top of unbind relies on it.
   */
  private TimelineFragment target;

  private View previousDayView;

  private View nextDayView;

  private View dateView;

  @UiThread
  public TimelineFragment_ViewBinding(final TimelineFragment target, View source) {
    this.target = target;

    View view;
    target.rvTimeline = Utils.findRequiredViewAsType(source, R.id.rv_timeline, "field 'rvTimeline'", RecyclerView.class);
    // One lookup serves both the tvDate field and the onClickDate listener, so the same view is
    // cast, stored in dateView and wired.
    view = Utils.findRequiredView(source, R.id.tv_date, "field 'tvDate' and method 'onClickDate'");
    target.tvDate = Utils.castView(view, R.id.tv_date, "field 'tvDate'", TextView.class);
    dateView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickDate();
      }
    });
    // view is reused for each clickable view, and its value is saved into the matching field
    // before the next lookup overwrites it.
    view = Utils.findRequiredView(source, R.id.btn_previous_day, "field 'btnPreviousDay' and method 'onClickPreviousDay'");
    target.btnPreviousDay = Utils.castView(view, R.id.btn_previous_day, "field 'btnPreviousDay'", ImageButton.class);
    previousDayView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickPreviousDay();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_next_day, "field 'btnNextDay' and method 'onClickNextDay'");
    target.btnNextDay = Utils.castView(view, R.id.btn_next_day, "field 'btnNextDay'", ImageButton.class);
    nextDayView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickNextDay();
      }
    });
    target.tvNoSteps = Utils.findRequiredViewAsType(source, R.id.tv_no_steps, "field 'tvNoSteps'", TextView.class);
    target.layoutLoading = Utils.findRequiredViewAsType(source, R.id.layoutLoading, "field 'layoutLoading'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    TimelineFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared first, so a later unbind hits the exception above even if a step below fails.
    this.target = null;

    target.rvTimeline = null;
    target.tvDate = null;
    target.btnPreviousDay = null;
    target.btnNextDay = null;
    target.tvNoSteps = null;
    target.layoutLoading = null;

    // Removing the listeners stops clicks from reaching a fragment whose view fields are now null.
    dateView.setOnClickListener(null);
    dateView = null;
    previousDayView.setOnClickListener(null);
    previousDayView = null;
    nextDayView.setOnClickListener(null);
    nextDayView = null;
  }
}
