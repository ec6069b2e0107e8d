/*
 * Binds the title, edit-link and enable-switch views of a rule row to the holder's fields when
 * constructed, failing if a required view is missing or mistyped. unbind clears those fields.
 */
package com.lanvato.apps.hogar.presentation.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lanvato.apps.hogar.R;

public final class AssistentRulesAdapter$RulesItemViewHolder_ViewBinding implements Unbinder {
  private AssistentRulesAdapter.RulesItemViewHolder target;

  public AssistentRulesAdapter$RulesItemViewHolder_ViewBinding(
      AssistentRulesAdapter.RulesItemViewHolder target, View source) {
    this.target = target;

    target.ruleTitle = Utils.findRequiredViewAsType(source, R.id.rule_title, "field 'ruleTitle'", TextView.class);
    target.goToEditRule = Utils.findRequiredViewAsType(source, R.id.goToEditRule, "field 'goToEditRule'", TextView.class);
    target.enabledSwitcher = Utils.findRequiredViewAsType(source, R.id.enabled_switcher, "field 'enabledSwitcher'", SwitchCompat.class);
  }

  @Override
  public void unbind() {
    AssistentRulesAdapter.RulesItemViewHolder target = this.target;
    // unbind works only once: after target is nulled, a further call throws rather than clearing
    // fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ruleTitle = null;
    target.goToEditRule = null;
    target.enabledSwitcher = null;
  }
}
