/*
 * Connects DetailUserEventsViewModel's annotated fields and click handler to views in the row
 * layout, and disconnects them again. The constructor fills the three view fields and sends clicks
 * on tv_ver_todos to clickVerTodos through a debouncing listener. unbind clears those fields and
 * the listener, and it may be called only once.
 */
package com.lanvato.apps.hogar.presentation.viewmodel;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanvato.apps.hogar.R;

public class DetailUserEventsViewModel_ViewBinding implements Unbinder {
  private DetailUserEventsViewModel target;

  private View view7f0a051a;

  public DetailUserEventsViewModel_ViewBinding(final DetailUserEventsViewModel target,
      View source) {
    this.target = target;

    View view;
    // Fails with an exception that names the field when the view is missing or of another type.
    target.rvHubsRules = Utils.findRequiredViewAsType(source, R.id.rvHubsRules, "field 'rvHubsRules'", RecyclerView.class);
    target.progressBarLoading = Utils.findRequiredViewAsType(source, R.id.pbloading, "field 'progressBarLoading'", ProgressBar.class);
    target.txtError = Utils.findRequiredViewAsType(source, R.id.txtError, "field 'txtError'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_ver_todos, "method 'clickVerTodos'");
    view7f0a051a = view;
    // Debouncing drops clicks that arrive too soon after the previous one.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickVerTodos();
      }
    });
  }

  @Override
  public void unbind() {
    DetailUserEventsViewModel target = this.target;
    // A second unbind throws instead of doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvHubsRules = null;
    target.progressBarLoading = null;
    target.txtError = null;

    view7f0a051a.setOnClickListener(null);
    view7f0a051a = null;
  }
}
