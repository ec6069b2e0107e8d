/*
 * Binds the banned-devices holder's views by id and routes clicks on the card title and the toggle
 * button to the holder's handlers. Those two views are also kept in fields so that unbind can
 * detach their listeners. Clicks pass through a debouncing listener, which ignores rapid repeated
 * clicks. unbind nulls every bound field and both kept views, and a second call throws.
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

public class BannedDevicesView$BannedDevicesHolder_ViewBinding implements Unbinder {
  private BannedDevicesView.BannedDevicesHolder target;

  /**
   * Kept only so unbind can remove the title's click listener.
   */
  private View cardTitleView;

  private View buttonToggleView;

  public BannedDevicesView$BannedDevicesHolder_ViewBinding(
      final BannedDevicesView.BannedDevicesHolder target, View source) {
    this.target = target;

    View cardTitleView;
    // Looked up untyped first because the same view backs both the field and the click handler;
    // castView then checks its type against TextView.
    cardTitleView = Utils.findRequiredView(source, R.id.banned_devices_card_title, "field 'bannedDevicesCardTitle' and method 'onClickCardTitle'");
    target.bannedDevicesCardTitle = Utils.castView(cardTitleView, R.id.banned_devices_card_title, "field 'bannedDevicesCardTitle'", TextView.class);
    this.cardTitleView = cardTitleView;
    cardTitleView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickCardTitle();
      }
    });
    target.rvBannedDevices = Utils.findRequiredViewAsType(source, R.id.list_banned_devices, "field 'rvBannedDevices'", RecyclerView.class);
    target.progressBarLoadWifis = Utils.findRequiredViewAsType(source, R.id.layoutLoading, "field 'progressBarLoadWifis'", RelativeLayout.class);
    target.containerBannedDevices = Utils.findRequiredViewAsType(source, R.id.containerBannedDevices, "field 'containerBannedDevices'", RelativeLayout.class);
    target.cardViewBannedDevices = Utils.findRequiredViewAsType(source, R.id.cardViewBannedDevices, "field 'cardViewBannedDevices'", CardView.class);
    target.textNoBannedDevices = Utils.findRequiredViewAsType(source, R.id.textNoBannedDevices, "field 'textNoBannedDevices'", TextView.class);
    View buttonToggleView;
    // Same pattern as the title: the untyped view gets the listener, and the cast view goes into
    // the field.
    buttonToggleView = Utils.findRequiredView(source, R.id.buttonToggle, "field 'buttonToggle' and method 'onClickToggle'");
    target.buttonToggle = Utils.castView(buttonToggleView, R.id.buttonToggle, "field 'buttonToggle'", ImageButton.class);
    this.buttonToggleView = buttonToggleView;
    buttonToggleView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickToggle();
      }
    });
    target.headerBannedDevices = Utils.findRequiredViewAsType(source, R.id.header_banned_devices, "field 'headerBannedDevices'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    BannedDevicesView.BannedDevicesHolder target = this.target;
    // The first call nulls the target, so any later call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.bannedDevicesCardTitle = null;
    target.rvBannedDevices = null;
    target.progressBarLoadWifis = null;
    target.containerBannedDevices = null;
    target.cardViewBannedDevices = null;
    target.textNoBannedDevices = null;
    target.buttonToggle = null;
    target.headerBannedDevices = null;

    // Detaching the listeners means the views no longer reference the holder through them.
    cardTitleView.setOnClickListener(null);
    cardTitleView = null;
    buttonToggleView.setOnClickListener(null);
    buttonToggleView = null;
  }
}
