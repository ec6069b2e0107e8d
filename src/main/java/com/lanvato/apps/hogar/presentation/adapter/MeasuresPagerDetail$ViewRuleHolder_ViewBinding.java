/*
 * Wires the single TextView of a MeasuresPagerDetail row holder from its item view and releases it
 * again on unbind.
 */
package com.lanvato.apps.hogar.presentation.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lanvato.apps.hogar.R;

public final class MeasuresPagerDetail$ViewRuleHolder_ViewBinding implements Unbinder {
  private MeasuresPagerDetail.ViewRuleHolder target;

  public MeasuresPagerDetail$ViewRuleHolder_ViewBinding(MeasuresPagerDetail.ViewRuleHolder target,
      View source) {
    this.target = target;

    target.textView = Utils.findRequiredViewAsType(source, R.id.textViewTitleRules, "field 'textView'", TextView.class);
  }

  @Override
  public void unbind() {
    MeasuresPagerDetail.ViewRuleHolder target = this.target;
    // Unbind works only once; the target reference is cleared here, so a second call finds null
    // and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.textView = null;
  }
}
