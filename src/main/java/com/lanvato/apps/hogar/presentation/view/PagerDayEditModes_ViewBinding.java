/*
 * Wires the day-edit pager's views to its target: it fills four item views and four TextView
 * fields from the inflated layout and sends clicks on four configuration buttons to the matching
 * showModes method. The constructor does all lookups and listener setup in one pass. unbind
 * reverses it. The four button views are kept in fields only so that unbind can detach their
 * listeners later.
 */
package com.lanvato.apps.hogar.presentation.view;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanvato.apps.hogar.R;

@SuppressWarnings("deprecation")
public class PagerDayEditModes_ViewBinding implements Unbinder {
  /**
   * Null after unbind. unbind uses this to reject a second call.
   */
  private PagerDayEditModes target;

  /**
   * Holds the night button so unbind can clear its click listener. The three fields below do the
   * same for their buttons.
   */
  private View viewConfigurationNight;

  private View viewConfigurationMorning;

  private View viewConfigurationMidDay;

  private View viewConfigurationAfternoon;

  /**
   * Each Utils.findRequiredView lookup throws if the id is missing from source, so a layout
   * lacking any of these ids fails here rather than at first use.
   */
  public PagerDayEditModes_ViewBinding(final PagerDayEditModes target, View source) {
    this.target = target;

    View view;
    target.itemsNight = Utils.findRequiredView(source, R.id.itemsNight, "field 'itemsNight'");
    target.itemsMorning = Utils.findRequiredView(source, R.id.itemsMorning, "field 'itemsMorning'");
    target.itemsMidDay = Utils.findRequiredView(source, R.id.itemsMidDay, "field 'itemsMidDay'");
    target.itemsAfternoon = Utils.findRequiredView(source, R.id.itemsAfternoon, "field 'itemsAfternoon'");
    target.showConfigurationNight = Utils.findRequiredViewAsType(source, R.id.showConfigurationNight, "field 'showConfigurationNight'", TextView.class);
    target.showConfiguratioMorning = Utils.findRequiredViewAsType(source, R.id.showConfiguratioMorning, "field 'showConfiguratioMorning'", TextView.class);
    target.showConfiguratioMidDay = Utils.findRequiredViewAsType(source, R.id.showConfiguratioMidDay, "field 'showConfiguratioMidDay'", TextView.class);
    target.showConfiguratioAfternoon = Utils.findRequiredViewAsType(source, R.id.showConfiguratioAfternoon, "field 'showConfiguratioAfternoon'", TextView.class);
    // The same local view is reused for each button, so it is copied into its field before it is
    // reassigned.
    view = Utils.findRequiredView(source, R.id.buttonConfigurationNight, "method 'showModesNight'");
    viewConfigurationNight = view;
    // DebouncingOnClickListener ignores rapid repeated clicks, so a double tap calls
    // showModesNight once, passing the clicked view.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.showModesNight(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.buttonConfigurationMorning, "method 'showModesMorning'");
    viewConfigurationMorning = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.showModesMorning(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.buttonConfigurationMidDay, "method 'showModesMidDay'");
    viewConfigurationMidDay = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.showModesMidDay(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.buttonConfigurationAfternoon, "method 'showModesAfternoon'");
    viewConfigurationAfternoon = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.showModesAfternoon(p0);
      }
    });
  }

  /**
   * Must be called at most once: it nulls the bound fields on the target and removes the button
   * listeners.
   */
  @Override
  public void unbind() {
    PagerDayEditModes target = this.target;
    // A second call fails here because target was set to null by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.itemsNight = null;
    target.itemsMorning = null;
    target.itemsMidDay = null;
    target.itemsAfternoon = null;
    target.showConfigurationNight = null;
    target.showConfiguratioMorning = null;
    target.showConfiguratioMidDay = null;
    target.showConfiguratioAfternoon = null;

    // The listeners are removed before the references are dropped, so the buttons no longer call
    // back into the target.
    viewConfigurationNight.setOnClickListener(null);
    viewConfigurationNight = null;
    viewConfigurationMorning.setOnClickListener(null);
    viewConfigurationMorning = null;
    viewConfigurationMidDay.setOnClickListener(null);
    viewConfigurationMidDay = null;
    viewConfigurationAfternoon.setOnClickListener(null);
    viewConfigurationAfternoon = null;
  }
}
