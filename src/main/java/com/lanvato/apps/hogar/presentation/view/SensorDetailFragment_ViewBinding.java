/*
 * Binds sixteen views from an inflated layout into the fields of a SensorDetailFragment, and later
 * clears them again. The constructor looks up each view by its resource id inside the given root
 * and assigns it to the matching field. unbind sets the same fields back to null. Construction has
 * to come first, and unbind can run only once, because it clears the target reference before it
 * clears the fields.
 */
package com.lanvato.apps.hogar.presentation.view;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lanvato.apps.hogar.R;
import com.lanvato.apps.hogar.presentation.view.custom.CustomViewPager;
import com.lanvato.apps.hogar.presentation.view.custom.EventsView;
import com.lanvato.apps.hogar.presentation.view.custom.RecordsView;
import com.lanvato.apps.hogar.presentation.view.custom.RulesView;
import com.lanvato.apps.hogar.presentation.view.custom.ThermostateControlView;
import com.lanvato.apps.hogar.presentation.view.custom.ToolbarSensorView;

public class SensorDetailFragment_ViewBinding implements Unbinder {
  /**
   * Fragment whose fields were filled. It becomes null once unbind has run, and that is how a
   * second unbind call is detected.
   */
  private SensorDetailFragment target;

  public SensorDetailFragment_ViewBinding(SensorDetailFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is not found under source or the view found is of
    // another class. The quoted field name is used in that error message.
    target.viewpagertab = Utils.findRequiredViewAsType(source, R.id.viewpagertab, "field 'viewpagertab'", RecyclerView.class);
    target.viewpager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'viewpager'", CustomViewPager.class);
    target.containerMeasures = Utils.findRequiredViewAsType(source, R.id.containerMeasures, "field 'containerMeasures'", LinearLayout.class);
    target.secondContainer = Utils.findRequiredViewAsType(source, R.id.secondContainer, "field 'secondContainer'", LinearLayout.class);
    target.viewEvents = Utils.findRequiredViewAsType(source, R.id.viewEvents, "field 'viewEvents'", EventsView.class);
    target.viewThermostat = Utils.findRequiredViewAsType(source, R.id.viewThermostat, "field 'viewThermostat'", ThermostateControlView.class);
    target.viewRules = Utils.findRequiredViewAsType(source, R.id.viewRules, "field 'viewRules'", RulesView.class);
    target.viewToolbarSensorView = Utils.findRequiredViewAsType(source, R.id.viewToolbarSensorView, "field 'viewToolbarSensorView'", ToolbarSensorView.class);
    target.viewRecords = Utils.findRequiredViewAsType(source, R.id.viewRecords, "field 'viewRecords'", RecordsView.class);
    target.layoutLoading = Utils.findRequiredViewAsType(source, R.id.layoutLoading, "field 'layoutLoading'", RelativeLayout.class);
    target.actionsWrapper = Utils.findRequiredViewAsType(source, R.id.actionsWrapper, "field 'actionsWrapper'", LinearLayout.class);
    // Plain View lookup with no cast, so any view class is accepted for this field.
    target.bottomLineAnctions = Utils.findRequiredView(source, R.id.bottomLineAnctions, "field 'bottomLineAnctions'");
    target.cardviewRules = Utils.findRequiredViewAsType(source, R.id.cardviewRules, "field 'cardviewRules'", CardView.class);
    target.cardviewEvents = Utils.findRequiredViewAsType(source, R.id.cardviewEvents, "field 'cardviewEvents'", CardView.class);
    target.cardviewRecords = Utils.findRequiredViewAsType(source, R.id.cardviewRecords, "field 'cardviewRecords'", CardView.class);
    target.cardviewThermostat = Utils.findRequiredViewAsType(source, R.id.cardviewThermostat, "field 'cardviewThermostat'", CardView.class);
  }

  @Override
  public void unbind() {
    // The reference is copied to a local and the field is nulled before the views are cleared, so
    // a repeated call fails at the check above.
    SensorDetailFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Every bound view is nulled so the fragment keeps no references into the destroyed view tree.
    target.viewpagertab = null;
    target.viewpager = null;
    target.containerMeasures = null;
    target.secondContainer = null;
    target.viewEvents = null;
    target.viewThermostat = null;
    target.viewRules = null;
    target.viewToolbarSensorView = null;
    target.viewRecords = null;
    target.layoutLoading = null;
    target.actionsWrapper = null;
    target.bottomLineAnctions = null;
    target.cardviewRules = null;
    target.cardviewEvents = null;
    target.cardviewRecords = null;
    target.cardviewThermostat = null;
  }
}
