/*
 * Wires a drawer row holder to its three text views and later releases them. The constructor looks
 * up each required view by id in the row and assigns it to the holder's field, using the quoted
 * field name in the error if a view is absent. unbind clears the fields and the stored target, so
 * a second call throws.
 */
package com.lanvato.apps.hogar.presentation.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lanvato.apps.hogar.R;

public class DrawerAdapter$ViewHolderItem_ViewBinding implements Unbinder {
  private DrawerAdapter.ViewHolderItem target;

  public DrawerAdapter$ViewHolderItem_ViewBinding(DrawerAdapter.ViewHolderItem target, View source) {
    this.target = target;

    target.icon = Utils.findRequiredViewAsType(source, R.id.drawer_item_icon, "field 'icon'", TextView.class);
    target.indicator = Utils.findRequiredViewAsType(source, R.id.drawer_item_indicator, "field 'indicator'", TextView.class);
    target.text = Utils.findRequiredViewAsType(source, R.id.drawer_item_text, "field 'text'", TextView.class);
  }

  @Override
  public void unbind() {
    DrawerAdapter.ViewHolderItem target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.icon = null;
    target.indicator = null;
    target.text = null;
  }
}
