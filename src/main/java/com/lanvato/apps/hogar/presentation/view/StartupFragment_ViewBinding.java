/*
 * Wires a StartupFragment to its inflated views. The constructor looks up seven required views
 * under the source view and stores them in the fragment's fields. For six of them it also keeps
 * its own reference and installs a debouncing click listener that calls the matching fragment
 * handler. unbind reverses this: it nulls the fragment fields, removes the listeners and drops the
 * kept references. It can run only once per binding, because a second call finds target null and
 * throws.
 */
package com.lanvato.apps.hogar.presentation.view;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanvato.apps.hogar.R;

public class StartupFragment_ViewBinding implements Unbinder {
  /**
   * Held only until unbind runs. A null value marks the binding as already cleared.
   */
  private StartupFragment target;

  /**
   * Each view-typed field keeps a clicked view so unbind can still remove its listener after the
   * fragment's own fields have been nulled.
   */
  private View view2131362123;

  private View view2131362124;

  private View view2131362125;

  private View view2131361934;

  private View view2131361936;

  private View view2131361935;

  public StartupFragment_ViewBinding(final StartupFragment target, View source) {
    this.target = target;

    View view;
    // mLayoutParent gets no click handler, so no separate reference is kept for it. The quoted
    // description appears in the error raised when the view is missing or has the wrong type.
    target.mLayoutParent = Utils.findRequiredViewAsType(source, R.id.layout_parent, "field 'mLayoutParent'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.layout_admin, "field 'mLayoutAdmin' and method 'onClickAdmin'");
    target.mLayoutAdmin = Utils.castView(view, R.id.layout_admin, "field 'mLayoutAdmin'", RelativeLayout.class);
    view2131362123 = view;
    // The debouncing listener filters rapid repeated taps before passing the click to doClick,
    // which calls the fragment handler. The anonymous class captures target.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickAdmin();
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_help, "field 'mLayoutHelp' and method 'onClickHelp'");
    target.mLayoutHelp = Utils.castView(view, R.id.layout_help, "field 'mLayoutHelp'", RelativeLayout.class);
    view2131362124 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickHelp();
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_slave, "field 'mLayoutSlave' and method 'onClickSlave'");
    target.mLayoutSlave = Utils.castView(view, R.id.layout_slave, "field 'mLayoutSlave'", RelativeLayout.class);
    view2131362125 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickSlave();
      }
    });
    // All three close buttons call the same onClickCloseLayout, so that call alone does not tell
    // the fragment which button was pressed.
    view = Utils.findRequiredView(source, R.id.bt_close_admin, "field 'mBtnCloseAdmin' and method 'onClickCloseLayout'");
    target.mBtnCloseAdmin = Utils.castView(view, R.id.bt_close_admin, "field 'mBtnCloseAdmin'", Button.class);
    view2131361934 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickCloseLayout();
      }
    });
    view = Utils.findRequiredView(source, R.id.bt_close_help, "field 'mBtnCloseHelp' and method 'onClickCloseLayout'");
    target.mBtnCloseHelp = Utils.castView(view, R.id.bt_close_help, "field 'mBtnCloseHelp'", Button.class);
    view2131361936 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickCloseLayout();
      }
    });
    view = Utils.findRequiredView(source, R.id.bt_close_slave, "field 'mBtnCloseSlave' and method 'onClickCloseLayout'");
    target.mBtnCloseSlave = Utils.castView(view, R.id.bt_close_slave, "field 'mBtnCloseSlave'", Button.class);
    view2131361935 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickCloseLayout();
      }
    });
  }

  @Override
  public void unbind() {
    StartupFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before anything else makes a repeated unbind fail at the check above,
    // instead of touching references that are already null.
    this.target = null;

    target.mLayoutParent = null;
    target.mLayoutAdmin = null;
    target.mLayoutHelp = null;
    target.mLayoutSlave = null;
    target.mBtnCloseAdmin = null;
    target.mBtnCloseHelp = null;
    target.mBtnCloseSlave = null;

    // Listeners are removed through the kept references because the fragment's fields were nulled
    // just above. Removing them also drops each anonymous listener's hold on the fragment.
    view2131362123.setOnClickListener(null);
    view2131362123 = null;
    view2131362124.setOnClickListener(null);
    view2131362124 = null;
    view2131362125.setOnClickListener(null);
    view2131362125 = null;
    view2131361934.setOnClickListener(null);
    view2131361934 = null;
    view2131361936.setOnClickListener(null);
    view2131361936 = null;
    view2131361935.setOnClickListener(null);
    view2131361935 = null;
  }
}
