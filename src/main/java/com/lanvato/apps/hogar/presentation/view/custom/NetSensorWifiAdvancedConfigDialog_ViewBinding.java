/*
 * Connects NetSensorWifiAdvancedConfigDialog to its layout: it sets the SSID and password fields
 * and wires the save, cancel and close buttons to the dialog's methods. unbind later undoes all of
 * it.
 */
package com.lanvato.apps.hogar.presentation.view.custom;

import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanvato.apps.hogar.R;

public class NetSensorWifiAdvancedConfigDialog_ViewBinding implements Unbinder {
  private NetSensorWifiAdvancedConfigDialog target;

  /**
   * Clickable views are kept so unbind can detach their listeners.
   */
  private View view7f0a00bd;

  private View view7f0a009a;

  private View view7f0a01e6;

  public NetSensorWifiAdvancedConfigDialog_ViewBinding(
      final NetSensorWifiAdvancedConfigDialog target, View source) {
    this.target = target;

    View view;
    // Both text fields are required; a missing view or one of the wrong type stops binding with an
    // exception.
    target.wifiSsid = Utils.findRequiredViewAsType(source, R.id.et_wifi_ssid, "field 'wifiSsid'", EditText.class);
    target.wifiPass = Utils.findRequiredViewAsType(source, R.id.et_wifi_pass, "field 'wifiPass'", EditText.class);
    view = Utils.findRequiredView(source, R.id.buttonSaveAdvancedConfig, "method 'clickSaveAdvancedConfig'");
    view7f0a00bd = view;
    // Repeat clicks are dropped until the previous click has been handled, so Save cannot fire
    // twice from a quick double tap.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickSaveAdvancedConfig();
      }
    });
    view = Utils.findRequiredView(source, R.id.buttonCancelAdvancedConfig, "method 'clickCancelAdvancedConfig'");
    view7f0a009a = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickCancelAdvancedConfig();
      }
    });
    view = Utils.findRequiredView(source, R.id.imageButtonCloseDialog, "method 'clickCloseDialog'");
    view7f0a01e6 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickCloseDialog();
      }
    });
  }

  /**
   * Calling unbind twice throws. The first call nulls the two fields and removes every click
   * listener.
   */
  @Override
  public void unbind() {
    NetSensorWifiAdvancedConfigDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.wifiSsid = null;
    target.wifiPass = null;

    view7f0a00bd.setOnClickListener(null);
    view7f0a00bd = null;
    view7f0a009a.setOnClickListener(null);
    view7f0a009a = null;
    view7f0a01e6.setOnClickListener(null);
    view7f0a01e6 = null;
  }
}
