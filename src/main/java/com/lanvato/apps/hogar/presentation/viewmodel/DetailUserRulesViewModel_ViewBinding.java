/*
 * Connects DetailUserRulesViewModel's fields and its create-rules click handler to the row's
 * views, and disconnects them on unbind. The btn_crear_reglas view serves both as the
 * btnCreateRules field and as the click source, so it is looked up once and then cast. unbind
 * clears all five fields and the listener, and it throws if called a second time.
 */
package com.lanvato.apps.hogar.presentation.viewmodel;

import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanvato.apps.hogar.R;

public class DetailUserRulesViewModel_ViewBinding implements Unbinder {
  private DetailUserRulesViewModel target;

  private View view7f0a0085;

  public DetailUserRulesViewModel_ViewBinding(final DetailUserRulesViewModel target, View source) {
    this.target = target;

    View view;
    target.rvHubsRules = Utils.findRequiredViewAsType(source, R.id.rvHubsRules, "field 'rvHubsRules'", RecyclerView.class);
    target.progressBarLoading = Utils.findRequiredViewAsType(source, R.id.pbloading, "field 'progressBarLoading'", ProgressBar.class);
    target.txtError = Utils.findRequiredViewAsType(source, R.id.txtError, "field 'txtError'", TextView.class);
    // layout1 is a plain View, so no cast is needed.
    target.layout1 = Utils.findRequiredView(source, R.id.include2, "field 'layout1'");
    view = Utils.findRequiredView(source, R.id.btn_crear_reglas, "field 'btnCreateRules' and method 'clickCrearReglas'");
    // Fails with an exception when the view is not a Button.
    target.btnCreateRules = Utils.castView(view, R.id.btn_crear_reglas, "field 'btnCreateRules'", Button.class);
    view7f0a0085 = view;
    // Debouncing drops clicks that arrive too soon after the previous one, so clickCrearReglas is
    // not run twice for one quick double tap.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickCrearReglas();
      }
    });
  }

  @Override
  public void unbind() {
    DetailUserRulesViewModel target = this.target;
    // A second unbind throws instead of doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvHubsRules = null;
    target.progressBarLoading = null;
    target.txtError = null;
    target.layout1 = null;
    target.btnCreateRules = null;

    view7f0a0085.setOnClickListener(null);
    view7f0a0085 = null;
  }
}
