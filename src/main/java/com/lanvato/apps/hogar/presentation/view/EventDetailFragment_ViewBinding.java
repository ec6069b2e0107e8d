/*
 * Connects the views of an event detail layout to the fields of an EventDetailFragment. Taps on
 * the left and right camera labels go to the fragment's camsLeft and camsRight methods. The
 * constructor finds each view by id in the given root and stores it on the fragment. unbind later
 * nulls those fields and removes both click listeners. A binding can be unbound only once.
 */
package com.lanvato.apps.hogar.presentation.view;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanvato.apps.hogar.R;
import com.lanvato.apps.hogar.presentation.view.custom.ViewPagerView;

public class EventDetailFragment_ViewBinding implements Unbinder {
  /**
   * Fragment that receives the views. unbind sets it to null, which is how a second unbind call is
   * detected.
   */
  private EventDetailFragment target;

  /**
   * Kept apart from target.viewpagerCamsLeft because unbind clears the fragment field before it
   * detaches the listener from this view.
   */
  private View viewpagerCamsLeftBoundView;
  private View viewpagerCamsRightBoundView;

  /**
   * Every lookup is required. If any of the nine ids is missing from source, or holds a view of
   * another type, construction throws with the quoted description in the message.
   */
  public EventDetailFragment_ViewBinding(final EventDetailFragment target, View source) {
    this.target = target;

    View view;
    target.textViewLabelMsg = Utils.findRequiredViewAsType(source, R.id.textViewLabelMsg, "field 'textViewLabelMsg'", TextView.class);
    target.textViewMsg = Utils.findRequiredViewAsType(source, R.id.textViewMsg, "field 'textViewMsg'", TextView.class);
    target.textViewLabelDate = Utils.findRequiredViewAsType(source, R.id.textViewLabelDate, "field 'textViewLabelDate'", TextView.class);
    target.textViewDate = Utils.findRequiredViewAsType(source, R.id.textViewDate, "field 'textViewDate'", TextView.class);
    target.viewpagerRecords = Utils.findRequiredViewAsType(source, R.id.viewpagerrecords, "field 'viewpagerRecords'", ViewPagerView.class);
    // Found as a plain View so the same instance can be cast for the field and also carry the
    // click listener. The description names both the field and the method for the error text.
    view = Utils.findRequiredView(source, R.id.viewpager_cams_left, "field 'viewpagerCamsLeft' and method 'camsLeft'");
    target.viewpagerCamsLeft = Utils.castView(view, R.id.viewpager_cams_left, "field 'viewpagerCamsLeft'", TextView.class);
    viewpagerCamsLeftBoundView = view;
    // The debouncing listener ignores taps that arrive before the previous one has been handled,
    // so a quick double tap does not run camsLeft twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.camsLeft();
      }
    });
    view = Utils.findRequiredView(source, R.id.viewpager_cams_right, "field 'viewpagerCamsRight' and method 'camsRight'");
    target.viewpagerCamsRight = Utils.castView(view, R.id.viewpager_cams_right, "field 'viewpagerCamsRight'", TextView.class);
    viewpagerCamsRightBoundView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.camsRight();
      }
    });
    target.cameraContainer = Utils.findRequiredViewAsType(source, R.id.cameraContainer, "field 'cameraContainer'", LinearLayout.class);
    target.layoutLoading = Utils.findRequiredViewAsType(source, R.id.layoutLoading, "field 'layoutLoading'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    EventDetailFragment target = this.target;
    // A second call finds target already null and throws, so each binding must be unbound exactly
    // once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.textViewLabelMsg = null;
    target.textViewMsg = null;
    target.textViewLabelDate = null;
    target.textViewDate = null;
    target.viewpagerRecords = null;
    target.viewpagerCamsLeft = null;
    target.viewpagerCamsRight = null;
    target.cameraContainer = null;
    target.layoutLoading = null;

    // Removing the listeners drops the anonymous classes' hold on the fragment, so these views no
    // longer keep it reachable.
    viewpagerCamsLeftBoundView.setOnClickListener(null);
    viewpagerCamsLeftBoundView = null;
    viewpagerCamsRightBoundView.setOnClickListener(null);
    viewpagerCamsRightBoundView = null;
  }
}
