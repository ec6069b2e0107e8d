/*
 * Fills the five view fields of a ScenarioAdapter.ViewHolderItem from its row by id. It throws an
 * exception naming the field if an id is missing or has the wrong type. No listeners are set here;
 * ScenarioAdapter sets the goToTemplate click on each bind. unbind nulls the fields and may run
 * only once.
 */
package com.lanvato.apps.hogar.presentation.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lanvato.apps.hogar.R;

public class ScenarioAdapter$ViewHolderItem_ViewBinding implements Unbinder {
  private ScenarioAdapter.ViewHolderItem target;

  @UiThread
  public ScenarioAdapter$ViewHolderItem_ViewBinding(ScenarioAdapter.ViewHolderItem target, View source) {
    this.target = target;
    target.textViewTitle = Utils.findRequiredViewAsType(source, R.id.textViewTitle, "field 'textViewTitle'", TextView.class);
    target.textViewSubtitle = Utils.findRequiredViewAsType(source, R.id.textViewSubtitle, "field 'textViewSubtitle'", TextView.class);
    target.textViewSubtitle2 = Utils.findRequiredViewAsType(source, R.id.textViewSubtitle2, "field 'textViewSubtitle2'", TextView.class);
    target.listScenarioRules = Utils.findRequiredViewAsType(source, R.id.list_scenario_rules, "field 'listScenarioRules'", RecyclerView.class);
    // The field is typed View, so the lookup needs no cast.
    target.goToTemplate = Utils.findRequiredView(source, R.id.goToTemplate, "field 'goToTemplate'");
  }

  @Override
  @CallSuper
  public void unbind() {
    ScenarioAdapter.ViewHolderItem target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling target first makes a later unbind throw "Bindings already cleared."
    this.target = null;

    target.textViewTitle = null;
    target.textViewSubtitle = null;
    target.textViewSubtitle2 = null;
    target.listScenarioRules = null;
    target.goToTemplate = null;
  }
}
