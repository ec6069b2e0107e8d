/*
 * Binds the loading row's progress bar: the constructor finds view progressBar1 inside source and
 * stores it on the holder, and unbind clears that field again.
 */
package com.lanvato.apps.hogar.presentation.adapter;

import android.view.View;
import android.widget.ProgressBar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lanvato.apps.hogar.R;

public class WifisAdapter$LoadingViewHolder_ViewBinding implements Unbinder {
  private WifisAdapter.LoadingViewHolder target;

  public WifisAdapter$LoadingViewHolder_ViewBinding(WifisAdapter.LoadingViewHolder target,
      View source) {
    this.target = target;

    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar1, "field 'progressBar'", ProgressBar.class);
  }

  @Override
  public void unbind() {
    WifisAdapter.LoadingViewHolder target = this.target;
    // A second unbind finds target already null and throws, so each binding can be released only
    // once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.progressBar = null;
  }
}
