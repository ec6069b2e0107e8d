/*
 * Wires a RulesItemViewHolder to its inflated row. It looks up the title text and the enabled
 * switch by id and stores them in the holder's fields. Clicks on the title and on the arrow view
 * both go to the holder's onclickRuleItemView. Both clicked views are kept so unbind can detach
 * their listeners, and unbind may run only once.
 */
package com.lanvato.apps.hogar.presentation.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.SwitchCompat;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanvato.apps.hogar.R;

public final class RulesDetailUserAdapter$RulesItemViewHolder_ViewBinding implements Unbinder {
  private RulesDetailUserAdapter.RulesItemViewHolder target;

  private View view7f0a0398;

  private View view7f0a0395;

  @UiThread
  public RulesDetailUserAdapter$RulesItemViewHolder_ViewBinding(
      final RulesDetailUserAdapter.RulesItemViewHolder target, View source) {
    this.target = target;
    View view;
    // findRequiredView throws if the id is absent, so the row layout must contain rule_title,
    // enabled_switcher and rule_arrow.
    view = Utils.findRequiredView(source, R.id.rule_title, "field 'ruleTitle' and method 'onclickRuleItemView'");
    target.ruleTitle = Utils.castView(view, R.id.rule_title, "field 'ruleTitle'", TextView.class);
    view7f0a0398 = view;
    // The debouncing listener drops rapid repeat taps, so a quick double tap does not push two
    // detail screens.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onclickRuleItemView();
      }
    });
    target.enabledSwitcher = Utils.findRequiredViewAsType(source, R.id.enabled_switcher, "field 'enabledSwitcher'", SwitchCompat.class);
    // The arrow is kept only for its click listener and has no field on the holder.
    view = Utils.findRequiredView(source, R.id.rule_arrow, "method 'onclickRuleItemView'");
    view7f0a0395 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onclickRuleItemView();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    RulesDetailUserAdapter.RulesItemViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before the rest makes any second unbind throw instead of running again.
    this.target = null;

    target.ruleTitle = null;
    target.enabledSwitcher = null;

    // Removing the listeners drops the anonymous classes' references to the holder.
    view7f0a0398.setOnClickListener(null);
    view7f0a0398 = null;
    view7f0a0395.setOnClickListener(null);
    view7f0a0395 = null;
  }
}
