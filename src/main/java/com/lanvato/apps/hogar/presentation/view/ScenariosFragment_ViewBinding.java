/*
 * Binds three views of an inflated layout into a ScenariosFragment's fields when the binding is
 * constructed, and sets them back to null on unbind, so the fragment keeps no view references once
 * the binding is released.
 */
package com.lanvato.apps.hogar.presentation.view;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lanvato.apps.hogar.R;

public class ScenariosFragment_ViewBinding implements Unbinder {
  private ScenariosFragment target;

  public ScenariosFragment_ViewBinding(ScenariosFragment target, View source) {
    this.target = target;

    target.layoutLoading = Utils.findRequiredViewAsType(source, R.id.layoutLoading, "field 'layoutLoading'", RelativeLayout.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.recyclerviewScenarios = Utils.findRequiredViewAsType(source, R.id.recyclerviewScenarios, "field 'recyclerviewScenarios'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    ScenariosFragment target = this.target;
    // A second unbind call finds target already cleared and throws, so each binding can be
    // released only once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.layoutLoading = null;
    target.title = null;
    target.recyclerviewScenarios = null;
  }
}
