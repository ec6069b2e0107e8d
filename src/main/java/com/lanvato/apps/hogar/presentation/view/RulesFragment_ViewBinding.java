/*
 * Assigns RulesFragment's eleven view fields from an inflated layout. Clicks on viewCreateRule go
 * to clickBtnCreateRules and clicks on viewInitAssistant go to clickBtnInitAssistant, each
 * receiving the clicked view. Every view is looked up by id with a description that names the
 * field or method if the id is missing. The two clickable views are also kept in fields of this
 * class so unbind can remove their listeners. unbind nulls every field, detaches both listeners
 * and throws if it is called a second time.
 */
package com.lanvato.apps.hogar.presentation.view;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanvato.apps.hogar.R;
import com.lanvato.apps.hogar.presentation.view.custom.AssitentView;

public class RulesFragment_ViewBinding implements Unbinder {
  private RulesFragment target;

  private View view7f0a0542;

  private View view7f0a0546;

  public RulesFragment_ViewBinding(final RulesFragment target, View source) {
    this.target = target;

    View view;
    target.titleFilters = Utils.findRequiredViewAsType(source, R.id.titleFilters, "field 'titleFilters'", TextView.class);
    // viewShowFilters only gets a field here. Its click listener is set later by
    // onTagsRulesRetrieverSuccess, so unbind does not remove that listener.
    target.viewShowFilters = Utils.findRequiredView(source, R.id.viewShowFilters, "field 'viewShowFilters'");
    view = Utils.findRequiredView(source, R.id.viewCreateRule, "field 'viewCreateRule' and method 'clickBtnCreateRules'");
    target.viewCreateRule = view;
    view7f0a0542 = view;
    // DebouncingOnClickListener ignores further clicks until the first one has been handled, so a
    // quick double tap does not push the add screen twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickBtnCreateRules(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.viewInitAssistant, "field 'viewInitAssistant' and method 'clickBtnInitAssistant'");
    target.viewInitAssistant = view;
    view7f0a0546 = view;
    // The assistant button follows the same pattern: the view is stored for unbind and forwarded
    // to the fragment's method.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickBtnInitAssistant(p0);
      }
    });
    target.textViewCreateRule = Utils.findRequiredViewAsType(source, R.id.textViewCreateRule, "field 'textViewCreateRule'", TextView.class);
    target.textViewInitAssistant = Utils.findRequiredViewAsType(source, R.id.textViewInitAssistant, "field 'textViewInitAssistant'", TextView.class);
    target.layoutLoading = Utils.findRequiredViewAsType(source, R.id.layoutLoading, "field 'layoutLoading'", RelativeLayout.class);
    target.layoutButtonFilters = Utils.findRequiredViewAsType(source, R.id.layoutButtonFilters, "field 'layoutButtonFilters'", LinearLayout.class);
    target.assistentView = Utils.findRequiredViewAsType(source, R.id.assistentView, "field 'assistentView'", AssitentView.class);
    target.txtNoHayReglas = Utils.findRequiredViewAsType(source, R.id.txt_no_hay_reglas, "field 'txtNoHayReglas'", TextView.class);
    // The list's layout manager and adapter are not set here; the fragment sets them in
    // onCreateView and showData.
    target.listScenarioRules = Utils.findRequiredViewAsType(source, R.id.list_scenario_rules, "field 'listScenarioRules'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    RulesFragment target = this.target;
    // A null target means unbind has already run.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields lets the inflated views be released while the fragment instance itself
    // lives on.
    target.titleFilters = null;
    target.viewShowFilters = null;
    target.viewCreateRule = null;
    target.viewInitAssistant = null;
    target.textViewCreateRule = null;
    target.textViewInitAssistant = null;
    target.layoutLoading = null;
    target.layoutButtonFilters = null;
    target.assistentView = null;
    target.txtNoHayReglas = null;
    target.listScenarioRules = null;

    // Only these two views got listeners from this class, so only they are cleared here.
    view7f0a0542.setOnClickListener(null);
    view7f0a0542 = null;
    view7f0a0546.setOnClickListener(null);
    view7f0a0546 = null;
  }
}
