/*
 * Connects ScenarioDetailFragment's view fields to its layout and routes clicks on viewCreateRule
 * to clickbtnCreateRules. The constructor resolves each id, failing if one is missing or has the
 * wrong type, and installs the click listener. unbind may run only once; it nulls the fields and
 * removes the listener.
 */
package com.lanvato.apps.hogar.presentation.view;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanvato.apps.hogar.R;

public class ScenarioDetailFragment_ViewBinding implements Unbinder {
  private ScenarioDetailFragment target;

  /**
   * Kept so unbind can detach the click listener that the constructor installed.
   */
  private View viewCreateRule;

  public ScenarioDetailFragment_ViewBinding(final ScenarioDetailFragment target, View source) {
    this.target = target;

    View view;
    target.layoutLoading = Utils.findRequiredViewAsType(source, R.id.layoutLoading, "field 'layoutLoading'", RelativeLayout.class);
    target.textViewTitle = Utils.findRequiredViewAsType(source, R.id.textViewTitle, "field 'textViewTitle'", TextView.class);
    target.textViewSubtitle = Utils.findRequiredViewAsType(source, R.id.textViewSubtitle, "field 'textViewSubtitle'", TextView.class);
    target.textViewNoRules = Utils.findRequiredViewAsType(source, R.id.textViewNoRules, "field 'textViewNoRules'", TextView.class);
    target.listScenarioRules = Utils.findRequiredViewAsType(source, R.id.list_scenario_rules, "field 'listScenarioRules'", RecyclerView.class);
    target.textViewCreateRule = Utils.findRequiredViewAsType(source, R.id.textViewCreateRule, "field 'textViewCreateRule'", TextView.class);
    // The description string names the method bound to this view and appears in the exception if
    // the id is missing.
    view = Utils.findRequiredView(source, R.id.viewCreateRule, "method 'clickbtnCreateRules'");
    viewCreateRule = view;
    // DebouncingOnClickListener drops clicks that arrive before it re-enables itself after the
    // first one, so a quick double tap does not push the add-rule screen twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.clickbtnCreateRules(clicked);
      }
    });
  }

  @Override
  public void unbind() {
    ScenarioDetailFragment target = this.target;
    // A second unbind fails here instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.layoutLoading = null;
    target.textViewTitle = null;
    target.textViewSubtitle = null;
    target.textViewNoRules = null;
    target.listScenarioRules = null;
    target.textViewCreateRule = null;

    // Removing the listener drops the reference to the fragment that the view held through it.
    viewCreateRule.setOnClickListener(null);
    viewCreateRule = null;
  }
}
