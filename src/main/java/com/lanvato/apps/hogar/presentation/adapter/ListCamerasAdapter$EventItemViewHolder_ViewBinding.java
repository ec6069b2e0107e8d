/*
 * Looks up the icon and title text views of a ListCamerasAdapter row holder and stores them on the
 * holder, and unbind nulls them. The binding can be cleared only once.
 */
package com.lanvato.apps.hogar.presentation.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lanvato.apps.hogar.R;

public class ListCamerasAdapter$EventItemViewHolder_ViewBinding implements Unbinder {
  private ListCamerasAdapter.EventItemViewHolder target;

  public ListCamerasAdapter$EventItemViewHolder_ViewBinding(
      ListCamerasAdapter.EventItemViewHolder target, View source) {
    this.target = target;

    target.iconCamera = Utils.findRequiredViewAsType(source, R.id.icon_cam, "field 'iconCamera'", TextView.class);
    target.titleCamera = Utils.findRequiredViewAsType(source, R.id.cam_name, "field 'titleCamera'", TextView.class);
  }

  @Override
  public void unbind() {
    ListCamerasAdapter.EventItemViewHolder target = this.target;
    // After the first unbind target is null, so a repeated call throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.iconCamera = null;
    target.titleCamera = null;
  }
}
