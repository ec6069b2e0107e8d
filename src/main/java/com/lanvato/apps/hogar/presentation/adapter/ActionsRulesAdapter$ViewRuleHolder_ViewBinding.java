/*
 * Binds the holder's lyActionRule field to the row's ly_action_rule view, failing if that view is
 * missing or is not a RuleActionView, and sets the field back to null on unbind.
 */
package com.lanvato.apps.hogar.presentation.adapter;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lanvato.apps.hogar.R;
import com.lanvato.apps.hogar.presentation.view.custom.RuleActionView;

public final class ActionsRulesAdapter$ViewRuleHolder_ViewBinding implements Unbinder {
  private ActionsRulesAdapter.ViewRuleHolder target;

  public ActionsRulesAdapter$ViewRuleHolder_ViewBinding(ActionsRulesAdapter.ViewRuleHolder target,
      View source) {
    this.target = target;

    target.lyActionRule = Utils.findRequiredViewAsType(source, R.id.ly_action_rule, "field 'lyActionRule'", RuleActionView.class);
  }

  @Override
  public void unbind() {
    ActionsRulesAdapter.ViewRuleHolder target = this.target;
    // Unbinding twice throws, because the first call nulls target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.lyActionRule = null;
  }
}
