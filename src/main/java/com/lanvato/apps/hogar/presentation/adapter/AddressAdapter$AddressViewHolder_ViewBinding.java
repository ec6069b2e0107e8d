/*
 * Binds the three views of an address row to the holder's fields when constructed, failing if a
 * required view is missing or has the wrong type. unbind clears those fields.
 */
package com.lanvato.apps.hogar.presentation.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lanvato.apps.hogar.R;

public class AddressAdapter$AddressViewHolder_ViewBinding implements Unbinder {
  private AddressAdapter.AddressViewHolder target;

  public AddressAdapter$AddressViewHolder_ViewBinding(AddressAdapter.AddressViewHolder target,
      View source) {
    this.target = target;

    target.addressTextview = Utils.findRequiredViewAsType(source, R.id.textViewName, "field 'addressTextview'", TextView.class);
    target.textViewDeleteAddress = Utils.findRequiredViewAsType(source, R.id.textViewAction, "field 'textViewDeleteAddress'", TextView.class);
    target.enabledSwitcher = Utils.findRequiredViewAsType(source, R.id.switchItem, "field 'enabledSwitcher'", SwitchCompat.class);
  }

  @Override
  public void unbind() {
    AddressAdapter.AddressViewHolder target = this.target;
    // unbind works only once: the first call nulls target, so a second call throws here instead of
    // clearing fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.addressTextview = null;
    target.textViewDeleteAddress = null;
    target.enabledSwitcher = null;
  }
}
