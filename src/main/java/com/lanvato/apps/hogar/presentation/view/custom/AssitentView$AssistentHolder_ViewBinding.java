/*
 * Binds the five views of the assistant holder by id from a source view, then clears them on
 * unbind. Each lookup is a required, typed lookup, so a missing id or a view of the wrong class
 * fails while binding, not later.
 */
package com.lanvato.apps.hogar.presentation.view.custom;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lanvato.apps.hogar.R;

public class AssitentView$AssistentHolder_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and nulled by the first unbind call; null marks the bindings as
   * cleared.
   */
  private AssitentView.AssistentHolder target;

  public AssitentView$AssistentHolder_ViewBinding(AssitentView.AssistentHolder target,
      View source) {
    this.target = target;

    target.pantallaPresentacion = Utils.findRequiredViewAsType(source, R.id.pantallaPresentacion, "field 'pantallaPresentacion'", RelativeLayout.class);
    target.titleAssistent = Utils.findRequiredViewAsType(source, R.id.titleAssistent, "field 'titleAssistent'", TextView.class);
    target.subTitleAssistent = Utils.findRequiredViewAsType(source, R.id.subTitleAssistent, "field 'subTitleAssistent'", TextView.class);
    target.buttonStartAssistent = Utils.findRequiredViewAsType(source, R.id.buttonStartAssistent, "field 'buttonStartAssistent'", TextView.class);
    target.buttonLater = Utils.findRequiredViewAsType(source, R.id.buttonLater, "field 'buttonLater'", TextView.class);
  }

  @Override
  public void unbind() {
    AssitentView.AssistentHolder target = this.target;
    // A second unbind call throws rather than doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.pantallaPresentacion = null;
    target.titleAssistent = null;
    target.subTitleAssistent = null;
    target.buttonStartAssistent = null;
    target.buttonLater = null;
  }
}
