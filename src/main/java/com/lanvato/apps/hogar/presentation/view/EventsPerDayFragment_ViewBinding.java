/*
 * Binds the loading overlay, current-day label, empty-list message, event list and date row of the
 * per-day events layout to an EventsPerDayFragment. A tap on the date row calls showCalendar.
 * unbind clears those five fields and the row's listener, and throws if it is called a second
 * time.
 */
package com.lanvato.apps.hogar.presentation.view;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanvato.apps.hogar.R;

public class EventsPerDayFragment_ViewBinding implements Unbinder {
  private EventsPerDayFragment target;

  /**
   * Held separately so that unbind can still remove the listener after target.layoutDate has been
   * nulled.
   */
  private View layoutDateBoundView;

  public EventsPerDayFragment_ViewBinding(final EventsPerDayFragment target, View source) {
    this.target = target;

    View view;
    target.layoutLoading = Utils.findRequiredViewAsType(source, R.id.layoutLoading, "field 'layoutLoading'", RelativeLayout.class);
    target.currentDay = Utils.findRequiredViewAsType(source, R.id.currentDay, "field 'currentDay'", TextView.class);
    target.txtNoHayEvents = Utils.findRequiredViewAsType(source, R.id.txt_no_hay_events, "field 'txtNoHayEvents'", TextView.class);
    target.allEvents = Utils.findRequiredViewAsType(source, R.id.list_all_events, "field 'allEvents'", RecyclerView.class);
    // Found as a plain View so the same instance serves both the field cast and the click
    // listener.
    view = Utils.findRequiredView(source, R.id.layoutDate, "field 'layoutDate' and method 'showCalendar'");
    target.layoutDate = Utils.castView(view, R.id.layoutDate, "field 'layoutDate'", LinearLayout.class);
    layoutDateBoundView = view;
    // Debounced tap. Each accepted tap makes the fragment build and show a fresh date dialog.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.showCalendar();
      }
    });
  }

  @Override
  public void unbind() {
    EventsPerDayFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.layoutLoading = null;
    target.currentDay = null;
    target.txtNoHayEvents = null;
    target.allEvents = null;
    target.layoutDate = null;

    layoutDateBoundView.setOnClickListener(null);
    layoutDateBoundView = null;
  }
}
