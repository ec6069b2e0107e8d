/*
 * Wires the five views of a timeline position row into its holder and releases them in unbind.
 * Each lookup is required, so a layout that lacks any of these ids fails in the constructor rather
 * than leaving a null field.
 */
package com.lanvato.apps.hogar.presentation.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lanvato.apps.hogar.R;

public class TimelineFragmentRecyclerViewAdapter$ViewHolderPositionItem_ViewBinding implements Unbinder {
  private TimelineFragmentRecyclerViewAdapter.ViewHolderPositionItem target;

  @UiThread
  public TimelineFragmentRecyclerViewAdapter$ViewHolderPositionItem_ViewBinding(TimelineFragmentRecyclerViewAdapter.ViewHolderPositionItem target,
      View source) {
    this.target = target;

    // The two bar views are looked up as plain View, with no type check, and the adapter only
    // changes their visibility.
    target.ivSuperiorBar = Utils.findRequiredView(source, R.id.iv_superior_bar, "field 'ivSuperiorBar'");
    target.ivInferiorBar = Utils.findRequiredView(source, R.id.iv_inferior_bar, "field 'ivInferiorBar'");
    target.tvDescription = Utils.findRequiredViewAsType(source, R.id.tv_description, "field 'tvDescription'", TextView.class);
    target.tvAddress = Utils.findRequiredViewAsType(source, R.id.tv_address, "field 'tvAddress'", TextView.class);
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tvTime'", TextView.class);
  }

  @Override
  public void unbind() {
    TimelineFragmentRecyclerViewAdapter.ViewHolderPositionItem target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the stored target first makes any later unbind throw.
    this.target = null;

    target.ivSuperiorBar = null;
    target.ivInferiorBar = null;
    target.tvDescription = null;
    target.tvAddress = null;
    target.tvTime = null;
  }
}
