/*
 * Connects a DisconnectedDevicesHolder to the views of its inflated layout. The constructor looks
 * up each required view by id, casts it into the holder's matching field, and routes clicks on the
 * card title and the toggle button to the holder's handlers. unbind reverses all of that.
 * ButterKnife.bind in the holder finds this class by the holder's class name, so the constructor
 * runs once per holder, and unbind may follow at most once.
 */
package com.lanvato.apps.hogar.presentation.view.custom;

import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanvato.apps.hogar.R;

public class DisconnectedDevicesView$DisconnectedDevicesHolder_ViewBinding implements Unbinder {
  private DisconnectedDevicesView.DisconnectedDevicesHolder target;

  /**
   * Keeps the card title view so unbind can remove the click listener set on it.
   */
  private View view2131362127;

  private View view2131361993;

  public DisconnectedDevicesView$DisconnectedDevicesHolder_ViewBinding(
      final DisconnectedDevicesView.DisconnectedDevicesHolder target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws with a message naming the field and method when the id is absent
    // from source, so a layout without this view fails at bind time rather than on first use.
    view = Utils.findRequiredView(source, R.id.disconnected_devices_card_title, "field 'disconnectedDevicesCardTitle' and method 'onClickCardTitle'");
    target.disconnectedDevicesCardTitle = Utils.castView(view, R.id.disconnected_devices_card_title, "field 'disconnectedDevicesCardTitle'", TextView.class);
    view2131362127 = view;
    // The debouncing listener drops repeated taps that arrive in quick succession, so a fast
    // double tap reports one toggle.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickCardTitle();
      }
    });
    target.rvDisconnectedDevices = Utils.findRequiredViewAsType(source, R.id.list_disconnected_devices, "field 'rvDisconnectedDevices'", RecyclerView.class);
    target.progressBarLoadWifis = Utils.findRequiredViewAsType(source, R.id.layoutLoading, "field 'progressBarLoadWifis'", RelativeLayout.class);
    target.containerDisconnectedDevices = Utils.findRequiredViewAsType(source, R.id.containerDisconnectedDevices, "field 'containerDisconnectedDevices'", RelativeLayout.class);
    target.cardViewDisconnectedDevices = Utils.findRequiredViewAsType(source, R.id.cardViewDisconnectedDevices, "field 'cardViewDisconnectedDevices'", CardView.class);
    target.textNoDisconnectedDevices = Utils.findRequiredViewAsType(source, R.id.textNoDisconnectedDevices, "field 'textNoDisconnectedDevices'", TextView.class);
    view = Utils.findRequiredView(source, R.id.buttonToggle, "field 'buttonToggle' and method 'onClickToggle'");
    target.buttonToggle = Utils.castView(view, R.id.buttonToggle, "field 'buttonToggle'", ImageButton.class);
    view2131361993 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickToggle();
      }
    });
    target.headerDisconnectedDevices = Utils.findRequiredViewAsType(source, R.id.header_disconnected_devices, "field 'headerDisconnectedDevices'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    DisconnectedDevicesView.DisconnectedDevicesHolder target = this.target;
    // Clearing target first makes a second unbind fail here instead of working on fields that are
    // already nulled.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.disconnectedDevicesCardTitle = null;
    target.rvDisconnectedDevices = null;
    target.progressBarLoadWifis = null;
    target.containerDisconnectedDevices = null;
    target.cardViewDisconnectedDevices = null;
    target.textNoDisconnectedDevices = null;
    target.buttonToggle = null;
    target.headerDisconnectedDevices = null;

    // Detaching the listeners stops the anonymous click handlers, which capture target, from
    // keeping the holder reachable through these views.
    view2131362127.setOnClickListener(null);
    view2131362127 = null;
    view2131361993.setOnClickListener(null);
    view2131361993 = null;
  }
}
