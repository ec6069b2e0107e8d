/*
 * Binds the commute row holder's activity label and icon from an inflated row view into the
 * holder's fields, and clears them again on unbind. The constructor must run before unbind, and
 * unbind works only once per instance.
 */
package com.lanvato.apps.hogar.presentation.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lanvato.apps.hogar.R;

public class TimelineFragmentRecyclerViewAdapter$ViewHolderCommuteItem_ViewBinding implements Unbinder {
  private TimelineFragmentRecyclerViewAdapter.ViewHolderCommuteItem target;

  @UiThread
  public TimelineFragmentRecyclerViewAdapter$ViewHolderCommuteItem_ViewBinding(TimelineFragmentRecyclerViewAdapter.ViewHolderCommuteItem target,
      View source) {
    this.target = target;

    target.tvActivity = Utils.findRequiredViewAsType(source, R.id.tv_activity, "field 'tvActivity'", TextView.class);
    target.ivActivity = Utils.findRequiredViewAsType(source, R.id.iv_activity, "field 'ivActivity'", ImageView.class);
  }

  @Override
  public void unbind() {
    TimelineFragmentRecyclerViewAdapter.ViewHolderCommuteItem target = this.target;
    // A second unbind finds target already null and throws, so each binding can be released only
    // once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvActivity = null;
    target.ivActivity = null;
  }
}
