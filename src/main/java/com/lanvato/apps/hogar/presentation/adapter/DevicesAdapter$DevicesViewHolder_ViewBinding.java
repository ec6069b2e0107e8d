/*
 * Binds the devices row's name text, action text and switch to the holder's fields by id, throwing
 * if any id is missing; unbind nulls them and throws if called a second time.
 */
package com.lanvato.apps.hogar.presentation.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.SwitchCompat;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lanvato.apps.hogar.R;
import com.lanvato.apps.hogar.presentation.adapter.DevicesAdapter.DevicesViewHolder;

public class DevicesAdapter$DevicesViewHolder_ViewBinding implements Unbinder {
  private DevicesViewHolder target;

  @UiThread
  public DevicesAdapter$DevicesViewHolder_ViewBinding(DevicesViewHolder target, View source) {
    this.target = target;

    target.textViewNameDevice = Utils.findRequiredViewAsType(source, R.id.textViewName, "field 'textViewNameDevice'", TextView.class);
    target.textViewActionDevice = Utils.findRequiredViewAsType(source, R.id.textViewAction, "field 'textViewActionDevice'", TextView.class);
    target.switchDevice = Utils.findRequiredViewAsType(source, R.id.switchItem, "field 'switchDevice'", SwitchCompat.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DevicesViewHolder target = this.target;
    // A null target means unbind already ran, since the field is cleared right after this check.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.textViewNameDevice = null;
    target.textViewActionDevice = null;
    target.switchDevice = null;
  }
}
