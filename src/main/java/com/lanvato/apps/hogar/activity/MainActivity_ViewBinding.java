/*
 * Connects MainActivity's annotated fields and click handlers to views found by id under the given
 * root, and detaches them on unbind. Four views get click listeners: layoutNoData and fab are
 * stored both as activity fields and here, while action_services and action_settings are kept only
 * here so their listeners can be removed later. Each listener is a DebouncingOnClickListener,
 * which ignores further clicks until the main thread has handled the current one.
 */
package com.lanvato.apps.hogar.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.lanvato.apps.hogar.R;
import com.lanvato.apps.hogar.presentation.view.custom.ServiceAlertsView;

public class MainActivity_ViewBinding implements Unbinder {
  private MainActivity target;

  /**
   * These views are kept so unbind can detach their listeners; the activity has no field for the
   * two action views.
   */
  private View viewActionServices;

  private View viewActionSettings;

  private View viewLayoutNoData;

  private View viewFab;

  public MainActivity_ViewBinding(MainActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * target is final so the anonymous listeners can call the activity's handlers. Each lookup fails
   * with a message naming the missing field or method.
   */
  public MainActivity_ViewBinding(final MainActivity target, View source) {
    this.target = target;

    View view;
    // Looking up and casting in two steps lets the same view serve both as the typed field and as
    // the listener holder.
    view = Utils.findRequiredView(source, R.id.layoutNoData, "field 'layoutNoData' and method 'clickLayoutNoData'");
    target.layoutNoData = Utils.castView(view, R.id.layoutNoData, "field 'layoutNoData'", RelativeLayout.class);
    viewLayoutNoData = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.clickLayoutNoData(clicked);
      }
    });
    target.toolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbarTitle'", TextView.class);
    target.toolbarMode = Utils.findRequiredViewAsType(source, R.id.toolbar_mode, "field 'toolbarMode'", TextView.class);
    target.backgroundNoData = Utils.findRequiredViewAsType(source, R.id.background_no_data, "field 'backgroundNoData'", ImageView.class);
    target.mToolBar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolBar'", Toolbar.class);
    target.titleNoData = Utils.findRequiredViewAsType(source, R.id.titleNoData, "field 'titleNoData'", TextView.class);
    target.subTtleNoData = Utils.findRequiredViewAsType(source, R.id.subTtleNoData, "field 'subTtleNoData'", TextView.class);
    view = Utils.findRequiredView(source, R.id.fab, "field 'fab' and method 'clickRefresh'");
    target.fab = Utils.castView(view, R.id.fab, "field 'fab'", FloatingActionButton.class);
    viewFab = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.clickRefresh(clicked);
      }
    });
    target.serviceAlertsView = Utils.findRequiredViewAsType(source, R.id.serviceAlertsView, "field 'serviceAlertsView'", ServiceAlertsView.class);
    // Bound only to a click method, so no activity field is set for this view.
    view = Utils.findRequiredView(source, R.id.action_services, "method 'clickbtn_services'");
    viewActionServices = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.clickbtn_services(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.action_settings, "method 'clickaction_settings'");
    viewActionSettings = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.clickaction_settings(clicked);
      }
    });
  }

  @Override
  public void unbind() {
    MainActivity target = this.target;
    // A second unbind throws, because target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.layoutNoData = null;
    target.toolbarTitle = null;
    target.toolbarMode = null;
    target.backgroundNoData = null;
    target.mToolBar = null;
    target.titleNoData = null;
    target.subTtleNoData = null;
    target.fab = null;
    target.serviceAlertsView = null;

    // Removing the listeners drops their references to the activity, so the views no longer hold
    // it after unbind.
    viewLayoutNoData.setOnClickListener(null);
    viewLayoutNoData = null;
    viewFab.setOnClickListener(null);
    viewFab = null;
    viewActionServices.setOnClickListener(null);
    viewActionServices = null;
    viewActionSettings.setOnClickListener(null);
    viewActionSettings = null;
  }
}
