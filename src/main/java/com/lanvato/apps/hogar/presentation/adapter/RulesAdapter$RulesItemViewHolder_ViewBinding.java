/*
 * Binds the title, arrow and switch views of one rule row into a RulesAdapter.RulesItemViewHolder.
 * The constructor throws if any id is missing from the row or has another type. unbind nulls the
 * three fields and throws on a second call, because it clears its target before touching them.
 */
package com.lanvato.apps.hogar.presentation.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lanvato.apps.hogar.R;

public final class RulesAdapter$RulesItemViewHolder_ViewBinding implements Unbinder {
  private RulesAdapter.RulesItemViewHolder target;

  public RulesAdapter$RulesItemViewHolder_ViewBinding(RulesAdapter.RulesItemViewHolder target,
      View source) {
    this.target = target;

    target.ruleTitle = Utils.findRequiredViewAsType(source, R.id.rule_title, "field 'ruleTitle'", TextView.class);
    target.ruleArrow = Utils.findRequiredViewAsType(source, R.id.rule_arrow, "field 'ruleArrow'", TextView.class);
    target.enabledSwitcher = Utils.findRequiredViewAsType(source, R.id.enabled_switcher, "field 'enabledSwitcher'", SwitchCompat.class);
  }

  @Override
  public void unbind() {
    RulesAdapter.RulesItemViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ruleTitle = null;
    target.ruleArrow = null;
    target.enabledSwitcher = null;
  }
}
