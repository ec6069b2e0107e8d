/*
 * Binds a LocalNetMapAdapter row holder to its views. The constructor looks up five text views and
 * the name container in the row and stores them on the holder. Each lookup is required and typed,
 * so a missing id or a wrong view class fails here. unbind nulls the same six fields, and a
 * binding can be unbound only once.
 */
package com.lanvato.apps.hogar.presentation.adapter;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lanvato.apps.hogar.R;

public final class LocalNetMapAdapter$ItemViewHolder_ViewBinding implements Unbinder {
  private LocalNetMapAdapter.ItemViewHolder target;

  public LocalNetMapAdapter$ItemViewHolder_ViewBinding(LocalNetMapAdapter.ItemViewHolder target,
      View source) {
    this.target = target;

    target.textViewName = Utils.findRequiredViewAsType(source, R.id.textViewName, "field 'textViewName'", TextView.class);
    target.textViewMAC = Utils.findRequiredViewAsType(source, R.id.textViewMAC, "field 'textViewMAC'", TextView.class);
    target.textViewIP = Utils.findRequiredViewAsType(source, R.id.textViewIP, "field 'textViewIP'", TextView.class);
    target.textViewLastConexion = Utils.findRequiredViewAsType(source, R.id.textViewLastConexion, "field 'textViewLastConexion'", TextView.class);
    // Looked up as a TextView to match the holder field; only its text color is changed when
    // binding.
    target.checkBoxConnected = Utils.findRequiredViewAsType(source, R.id.checkBoxConnected, "field 'checkBoxConnected'", TextView.class);
    target.containerNameLocalNet = Utils.findRequiredViewAsType(source, R.id.containerNameLocalNet, "field 'containerNameLocalNet'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    LocalNetMapAdapter.ItemViewHolder target = this.target;
    // A cleared binding has a null target, so a second unbind throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.textViewName = null;
    target.textViewMAC = null;
    target.textViewIP = null;
    target.textViewLastConexion = null;
    target.checkBoxConnected = null;
    target.containerNameLocalNet = null;
  }
}
