/*
 * Binds two views from a source view into an AllEventsFragment's fields, and clears those fields
 * again when unbind runs.
 */
package com.lanvato.apps.hogar.presentation.view;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lanvato.apps.hogar.R;

public class AllEventsFragment_ViewBinding implements Unbinder {
  private AllEventsFragment target;

  public AllEventsFragment_ViewBinding(AllEventsFragment target, View source) {
    this.target = target;

    target.layoutLoading = Utils.findRequiredViewAsType(source, R.id.layoutLoading, "field 'layoutLoading'", RelativeLayout.class);
    target.all_events = Utils.findRequiredViewAsType(source, R.id.list_all_events, "field 'all_events'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    AllEventsFragment target = this.target;
    // A second unbind finds target already null and throws, so each binding can be unbound only
    // once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.layoutLoading = null;
    target.all_events = null;
  }
}
