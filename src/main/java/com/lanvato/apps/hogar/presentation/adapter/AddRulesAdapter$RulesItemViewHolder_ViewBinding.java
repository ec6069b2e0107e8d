/*
 * Wires the fields and click handlers of an AddRulesAdapter row holder to its inflated views, and
 * undoes both on unbind. A view that carries both a field and a handler is looked up once, cast
 * for the field and kept in this binding so unbind can remove its listener. The header has only a
 * handler. A second unbind throws.
 */
package com.lanvato.apps.hogar.presentation.adapter;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanvato.apps.hogar.R;

public final class AddRulesAdapter$RulesItemViewHolder_ViewBinding implements Unbinder {
  private AddRulesAdapter.RulesItemViewHolder target;

  private View buttonCreateRuleView;

  private View ruleErrorLinkView;

  private View headerRuleAddView;

  public AddRulesAdapter$RulesItemViewHolder_ViewBinding(final AddRulesAdapter.RulesItemViewHolder target,
      View source) {
    this.target = target;

    // Each required lookup throws if the id is not in the row or the view has another type, naming
    // the field in the message.
    target.ruleTitle = Utils.findRequiredViewAsType(source, R.id.rule_title, "field 'ruleTitle'", TextView.class);
    target.ruleArrow = Utils.findRequiredViewAsType(source, R.id.rule_arrow, "field 'ruleArrow'", TextView.class);
    target.sublistRules = Utils.findRequiredViewAsType(source, R.id.sublistRules, "field 'sublistRules'", RecyclerView.class);
    View view;
    // The view is found once and cast separately because it serves both the field and the
    // onClickAddRule handler.
    view = Utils.findRequiredView(source, R.id.buttonCreateRule, "field 'buttonCreateRule' and method 'onClickAddRule'");
    target.buttonCreateRule = Utils.castView(view, R.id.buttonCreateRule, "field 'buttonCreateRule'", TextView.class);
    buttonCreateRuleView = view;
    // ButterKnife's debouncing listener drops clicks that arrive before the main thread has
    // processed the previous one.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClickAddRule();
      }
    });
    target.messagesContainer = Utils.findRequiredViewAsType(source, R.id.messages_container, "field 'messagesContainer'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.rule_error_link, "field 'ruleErrorLink' and method 'onClickRuleErrorLink'");
    target.ruleErrorLink = Utils.castView(view, R.id.rule_error_link, "field 'ruleErrorLink'", TextView.class);
    ruleErrorLinkView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClickRuleErrorLink();
      }
    });
    target.viewFin = Utils.findRequiredView(source, R.id.view_fin, "field 'viewFin'");
    // The header is bound only to onClickArrow, so its view is kept here just for removing the
    // listener on unbind.
    view = Utils.findRequiredView(source, R.id.header_rule_add, "method 'onClickArrow'");
    headerRuleAddView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClickArrow();
      }
    });
  }

  @Override
  public void unbind() {
    AddRulesAdapter.RulesItemViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ruleTitle = null;
    target.ruleArrow = null;
    target.sublistRules = null;
    target.buttonCreateRule = null;
    target.messagesContainer = null;
    target.ruleErrorLink = null;
    target.viewFin = null;

    // Clearing the listeners stops the views from calling into the released holder.
    buttonCreateRuleView.setOnClickListener(null);
    buttonCreateRuleView = null;
    ruleErrorLinkView.setOnClickListener(null);
    ruleErrorLinkView = null;
    headerRuleAddView.setOnClickListener(null);
    headerRuleAddView = null;
  }
}
