/*
 * Fills RuleDetailFragment's five view fields from an inflated layout. Clicks on textDeleteRule go
 * to removeRule, and clicks on buttonSetRule go to setRule. The constructor must run before the
 * fragment uses those fields. unbind nulls the fields, removes both listeners and throws if it is
 * called a second time.
 */
package com.lanvato.apps.hogar.presentation.view;

import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanvato.apps.hogar.R;

public class RuleDetailFragment_ViewBinding implements Unbinder {
  private RuleDetailFragment target;

  private View view7f0a043a;

  private View view7f0a00c3;

  public RuleDetailFragment_ViewBinding(final RuleDetailFragment target, View source) {
    this.target = target;

    View view;
    target.sublistRules = Utils.findRequiredViewAsType(source, R.id.sublistRules, "field 'sublistRules'", RecyclerView.class);
    // The delete text is both a field and a click target, so it is found once, cast to TextView
    // and kept in view7f0a043a for unbind.
    view = Utils.findRequiredView(source, R.id.textDeleteRule, "field 'textDeleteRule' and method 'removeRule'");
    target.textDeleteRule = Utils.castView(view, R.id.textDeleteRule, "field 'textDeleteRule'", TextView.class);
    view7f0a043a = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.removeRule();
      }
    });
    target.ruleTitle = Utils.findRequiredViewAsType(source, R.id.rule_title, "field 'ruleTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.buttonSetRule, "field 'buttonSetRule' and method 'setRule'");
    target.buttonSetRule = Utils.castView(view, R.id.buttonSetRule, "field 'buttonSetRule'", Button.class);
    view7f0a00c3 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setRule();
      }
    });
    target.layoutLoading = Utils.findRequiredViewAsType(source, R.id.layoutLoading, "field 'layoutLoading'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    // target is copied to a local first, so the fragment's fields can still be nulled after
    // this.target is cleared.
    RuleDetailFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.sublistRules = null;
    target.textDeleteRule = null;
    target.ruleTitle = null;
    target.buttonSetRule = null;
    target.layoutLoading = null;

    // Removing the listeners drops the anonymous classes' reference to the fragment.
    view7f0a043a.setOnClickListener(null);
    view7f0a043a = null;
    view7f0a00c3.setOnClickListener(null);
    view7f0a00c3 = null;
  }
}
