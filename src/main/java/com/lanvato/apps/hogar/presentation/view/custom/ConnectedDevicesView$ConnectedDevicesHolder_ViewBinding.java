/*
 * Binds ConnectedDevicesView's holder to the inflated card: eight view fields are set, and the
 * card title and the toggle button each get a debounced listener that calls the holder's click
 * method. Both of those views are saved in fields because unbind must detach their listeners after
 * it has nulled the holder's fields. unbind clears target first, so it works only once per
 * binding.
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

/**
 * Binds the holder's fields to the card's views and wires the title and toggle clicks. It keeps
 * those two views so unbind can remove their click listeners.
 */
public class ConnectedDevicesView$ConnectedDevicesHolder_ViewBinding implements Unbinder {
  private ConnectedDevicesView.ConnectedDevicesHolder target;

  private View cardTitleView;

  private View buttonToggleView;

  public ConnectedDevicesView$ConnectedDevicesHolder_ViewBinding(
      final ConnectedDevicesView.ConnectedDevicesHolder target, View source) {
    this.target = target;

    // This local shadows the field of the same name; the assignment through this below stores it
    // for unbind.
    View cardTitleView;
    cardTitleView = Utils.findRequiredView(source, R.id.connected_devices_card_title, "field 'connectedDevicesCardTitle' and method 'onClickCardTitle'");
    target.connectedDevicesCardTitle = Utils.castView(cardTitleView, R.id.connected_devices_card_title, "field 'connectedDevicesCardTitle'", TextView.class);
    this.cardTitleView = cardTitleView;
    cardTitleView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickCardTitle();
      }
    });
    target.rvConnectedDevices = Utils.findRequiredViewAsType(source, R.id.list_connected_devices, "field 'rvConnectedDevices'", RecyclerView.class);
    // progressBarLoadWifis is bound to the layoutLoading view, the overlay that
    // ConnectedDevicesView shows in start and hides when onConnectedDevices arrives.
    target.progressBarLoadWifis = Utils.findRequiredViewAsType(source, R.id.layoutLoading, "field 'progressBarLoadWifis'", RelativeLayout.class);
    // ConnectedDevicesView's init reads this container's layout height right after the holder is
    // built, so it must be set by the time this constructor returns.
    target.containerConnectedDevices = Utils.findRequiredViewAsType(source, R.id.containerConnectedDevices, "field 'containerConnectedDevices'", RelativeLayout.class);
    target.cardViewConnectedDevices = Utils.findRequiredViewAsType(source, R.id.cardViewConnectedDevices, "field 'cardViewConnectedDevices'", CardView.class);
    target.textNoConnectedDevices = Utils.findRequiredViewAsType(source, R.id.textNoConnectedDevices, "field 'textNoConnectedDevices'", TextView.class);
    View buttonToggleView;
    buttonToggleView = Utils.findRequiredView(source, R.id.buttonToggle, "field 'buttonToggle' and method 'onClickToggle'");
    // castView checks that the found view is an ImageButton, the type start uses for
    // setImageDrawable.
    target.buttonToggle = Utils.castView(buttonToggleView, R.id.buttonToggle, "field 'buttonToggle'", ImageButton.class);
    this.buttonToggleView = buttonToggleView;
    buttonToggleView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickToggle();
      }
    });
    target.headerConnectedDevices = Utils.findRequiredViewAsType(source, R.id.header_connected_devices, "field 'headerConnectedDevices'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    ConnectedDevicesView.ConnectedDevicesHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.connectedDevicesCardTitle = null;
    target.rvConnectedDevices = null;
    target.progressBarLoadWifis = null;
    target.containerConnectedDevices = null;
    target.cardViewConnectedDevices = null;
    target.textNoConnectedDevices = null;
    target.buttonToggle = null;
    target.headerConnectedDevices = null;

    // These are the fields, not the constructor's locals; nulling them after detaching keeps the
    // binding from holding on to the card's views.
    cardTitleView.setOnClickListener(null);
    cardTitleView = null;
    buttonToggleView.setOnClickListener(null);
    buttonToggleView = null;
  }
}
