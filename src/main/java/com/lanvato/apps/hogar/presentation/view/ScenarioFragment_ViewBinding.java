/*
 * Connects ScenarioFragment's view fields to its layout and routes clicks on viewOutAssistent to
 * clickOutAssistent. The constructor resolves every id, failing if one is missing or has the wrong
 * type, and installs the click listener. unbind may run only once; it clears the fields and the
 * listener.
 */
package com.lanvato.apps.hogar.presentation.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanvato.apps.hogar.R;

public class ScenarioFragment_ViewBinding implements Unbinder {
  private ScenarioFragment target;

  /**
   * Kept so unbind can remove the listener it installed.
   */
  private View viewOutAssistent;

  public ScenarioFragment_ViewBinding(final ScenarioFragment target, View source) {
    this.target = target;

    View view;
    target.layoutLoading = Utils.findRequiredViewAsType(source, R.id.layoutLoading, "field 'layoutLoading'", RelativeLayout.class);
    target.iconScenario = Utils.findRequiredViewAsType(source, R.id.iconScenario, "field 'iconScenario'", ImageView.class);
    target.labelScenario = Utils.findRequiredViewAsType(source, R.id.labelScenario, "field 'labelScenario'", TextView.class);
    target.listScenarioTemplates = Utils.findRequiredViewAsType(source, R.id.list_scenario_templates, "field 'listScenarioTemplates'", RecyclerView.class);
    target.textViewOutAssistent = Utils.findRequiredViewAsType(source, R.id.textViewOutAssistent, "field 'textViewOutAssistent'", TextView.class);
    // The description names the bound method and appears in the exception if the id is missing.
    view = Utils.findRequiredView(source, R.id.viewOutAssistent, "method 'clickOutAssistent'");
    viewOutAssistent = view;
    // Debouncing drops a second click made before the listener re-enables, so the home screen is
    // not pushed twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        // The clicked view is not passed on because clickOutAssistent takes no argument.
        target.clickOutAssistent();
      }
    });
  }

  @Override
  public void unbind() {
    ScenarioFragment target = this.target;
    // Repeated calls fail here instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.layoutLoading = null;
    target.iconScenario = null;
    target.labelScenario = null;
    target.listScenarioTemplates = null;
    target.textViewOutAssistent = null;

    // Detaching the listener drops the view's indirect reference to the fragment.
    viewOutAssistent.setOnClickListener(null);
    viewOutAssistent = null;
  }
}
