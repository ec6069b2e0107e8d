/*
 * Copies the EventsView with id viewEvents from an inflated events row into the holder's
 * viewEvents field. The lookup fails when that view is missing or has another type. unbind later
 * nulls both that field and the stored holder.
 */
package com.lanvato.apps.hogar.presentation.adapter;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lanvato.apps.hogar.R;
import com.lanvato.apps.hogar.presentation.view.custom.EventsView;

public class HomeAdapter$VHEvents_ViewBinding implements Unbinder {
  private HomeAdapter.VHEvents target;

  @UiThread
  public HomeAdapter$VHEvents_ViewBinding(HomeAdapter.VHEvents target, View source) {
    this.target = target;

    target.viewEvents = Utils.findRequiredViewAsType(source, R.id.viewEvents, "field 'viewEvents'", EventsView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HomeAdapter.VHEvents target = this.target;
    // Because target is cleared right after this check, a second unbind throws here instead of
    // silently repeating.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.viewEvents = null;
  }
}
