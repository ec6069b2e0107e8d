/*
 * Connects ScenarioAddRulesFragment's view fields to the inflated layout and disconnects them
 * again. The constructor looks up each view by id and assigns it to the fragment. unbind sets
 * those fields back to null and may be called only once.
 */
package com.lanvato.apps.hogar.presentation.view;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lanvato.apps.hogar.R;

public class ScenarioAddRulesFragment_ViewBinding implements Unbinder {
  private ScenarioAddRulesFragment target;

  public ScenarioAddRulesFragment_ViewBinding(ScenarioAddRulesFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing from the layout or the view has another
    // type, and names the field in the message.
    target.layoutLoading = Utils.findRequiredViewAsType(source, R.id.layoutLoading, "field 'layoutLoading'", RelativeLayout.class);
    target.layoutButtonFilters = Utils.findRequiredViewAsType(source, R.id.layoutButtonFilters, "field 'layoutButtonFilters'", LinearLayout.class);
    target.titleFilters = Utils.findRequiredViewAsType(source, R.id.titleFilters, "field 'titleFilters'", TextView.class);
    target.listScenarioRules = Utils.findRequiredViewAsType(source, R.id.list_scenario_rules, "field 'listScenarioRules'", RecyclerView.class);
    target.txtNoHayReglas = Utils.findRequiredViewAsType(source, R.id.txt_no_hay_reglas, "field 'txtNoHayReglas'", TextView.class);
  }

  @Override
  public void unbind() {
    ScenarioAddRulesFragment target = this.target;
    // A second unbind fails here instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes any later unbind call take the failure branch.
    this.target = null;

    target.layoutLoading = null;
    target.layoutButtonFilters = null;
    target.titleFilters = null;
    target.listScenarioRules = null;
    target.txtNoHayReglas = null;
  }
}
