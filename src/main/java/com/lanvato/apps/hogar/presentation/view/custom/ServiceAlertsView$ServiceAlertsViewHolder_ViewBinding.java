/*
 * Looks up the icon, message and close button inside an inflated alert layout and assigns them to
 * a ServiceAlertsViewHolder's fields, then clears those fields again in unbind. Each lookup is
 * required, so a layout lacking one of these ids fails in the constructor rather than leaving a
 * field null.
 */
package com.lanvato.apps.hogar.presentation.view.custom;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lanvato.apps.hogar.R;

public class ServiceAlertsView$ServiceAlertsViewHolder_ViewBinding implements Unbinder {
  private ServiceAlertsView.ServiceAlertsViewHolder target;

  public ServiceAlertsView$ServiceAlertsViewHolder_ViewBinding(
      ServiceAlertsView.ServiceAlertsViewHolder target, View source) {
    this.target = target;

    target.imageViewIcon = Utils.findRequiredViewAsType(source, R.id.imageViewIcon, "field 'imageViewIcon'", ImageView.class);
    target.textViewMessage = Utils.findRequiredViewAsType(source, R.id.textViewMessage, "field 'textViewMessage'", TextView.class);
    target.imageButtonClose = Utils.findRequiredViewAsType(source, R.id.imageButtonClose, "field 'imageButtonClose'", ImageButton.class);
  }

  @Override
  public void unbind() {
    ServiceAlertsView.ServiceAlertsViewHolder target = this.target;
    // unbind may run only once; the target reference is dropped first, so a second call hits this
    // check.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imageViewIcon = null;
    target.textViewMessage = null;
    target.imageButtonClose = null;
  }
}
