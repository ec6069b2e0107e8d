/*
 * Binds the seven view fields of a RulesView.RulesHolder to children of a source view by resource
 * id, and clears them on unbind. The constructor fills each field through
 * Utils.findRequiredViewAsType, which throws when a view is missing or of another type; the quoted
 * string names the field in that error. unbind nulls every field and may run only once per
 * binding.
 */
package com.lanvato.apps.hogar.presentation.view.custom;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lanvato.apps.hogar.R;

public class RulesView$RulesHolder_ViewBinding implements Unbinder {
  /**
   * Holder whose fields this binding fills; null after unbind marks the bindings as cleared.
   */
  private RulesView.RulesHolder target;

  public RulesView$RulesHolder_ViewBinding(RulesView.RulesHolder target, View source) {
    this.target = target;

    target.recordsCardTitle = Utils.findRequiredViewAsType(source, R.id.textViewTitleRules, "field 'recordsCardTitle'", TextView.class);
    target.viewAllRules = Utils.findRequiredViewAsType(source, R.id.viewAllRules, "field 'viewAllRules'", TextView.class);
    target.buttonCreateRule = Utils.findRequiredViewAsType(source, R.id.buttonCreateRule, "field 'buttonCreateRule'", TextView.class);
    target.listRules = Utils.findRequiredViewAsType(source, R.id.list_scenario_rules, "field 'listRules'", RecyclerView.class);
    target.progressBarLoad = Utils.findRequiredViewAsType(source, R.id.layoutLoading, "field 'progressBarLoad'", RelativeLayout.class);
    target.containerRules = Utils.findRequiredViewAsType(source, R.id.containerRules, "field 'containerRules'", RelativeLayout.class);
    target.textNoRules = Utils.findRequiredViewAsType(source, R.id.txt_no_hay_reglas, "field 'textNoRules'", TextView.class);
  }

  @Override
  public void unbind() {
    RulesView.RulesHolder target = this.target;
    // Calling unbind a second time throws because the first call already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Dropped before the fields are cleared, so later unbind calls fail on the check above.
    this.target = null;

    target.recordsCardTitle = null;
    target.viewAllRules = null;
    target.buttonCreateRule = null;
    target.listRules = null;
    target.progressBarLoad = null;
    target.containerRules = null;
    target.textNoRules = null;
  }
}
