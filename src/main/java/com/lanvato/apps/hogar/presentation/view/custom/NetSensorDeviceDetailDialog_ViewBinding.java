/*
 * Connects NetSensorDeviceDetailDialog to its layout: it looks up each annotated view in the given
 * root and sets the dialog's fields. It wires the three buttons to the dialog's click methods and
 * can later undo all of that through unbind.
 */
package com.lanvato.apps.hogar.presentation.view.custom;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanvato.apps.hogar.R;

public class NetSensorDeviceDetailDialog_ViewBinding implements Unbinder {
  /**
   * Held so unbind can clear the dialog's fields; it is set to null after the first unbind.
   */
  private NetSensorDeviceDetailDialog target;

  /**
   * Each clickable view is kept so unbind can remove its listener.
   */
  private View view7f0a0093;

  private View view7f0a0092;

  private View view7f0a01e6;

  /**
   * Every lookup is required: a view missing from the root, or of the wrong type, stops binding
   * with an exception naming the field or method.
   */
  public NetSensorDeviceDetailDialog_ViewBinding(final NetSensorDeviceDetailDialog target,
      View source) {
    this.target = target;

    View view;
    target.editTextDeviceName = Utils.findRequiredViewAsType(source, R.id.editTextDeviceName, "field 'editTextDeviceName'", EditText.class);
    target.textViewMac = Utils.findRequiredViewAsType(source, R.id.textViewDeviceDetailMac, "field 'textViewMac'", TextView.class);
    target.textViewIp = Utils.findRequiredViewAsType(source, R.id.textViewDeviceDetailIp, "field 'textViewIp'", TextView.class);
    target.textViewTipoConexion = Utils.findRequiredViewAsType(source, R.id.textViewDeviceDetailTipoConexion, "field 'textViewTipoConexion'", TextView.class);
    target.textViewFabricante = Utils.findRequiredViewAsType(source, R.id.textViewDeviceDetailFabricante, "field 'textViewFabricante'", TextView.class);
    target.textViewTitleConectadoDesde = Utils.findRequiredViewAsType(source, R.id.textViewDeviceDetailTitleConectadoDesde, "field 'textViewTitleConectadoDesde'", TextView.class);
    target.textViewConectadoDesde = Utils.findRequiredViewAsType(source, R.id.textViewDeviceDetailConectadoDesde, "field 'textViewConectadoDesde'", TextView.class);
    // The action button is both a field and a click target, so it is looked up once and then cast
    // for the field.
    view = Utils.findRequiredView(source, R.id.buttonActionDeviceDetail, "field 'buttonActionDeviceDetail' and method 'onClickAction'");
    target.buttonActionDeviceDetail = Utils.castView(view, R.id.buttonActionDeviceDetail, "field 'buttonActionDeviceDetail'", Button.class);
    view7f0a0093 = view;
    // DebouncingOnClickListener drops a second click that arrives before the first one has
    // finished, so a double tap does not run the action twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickAction();
      }
    });
    // The accept button has no field in the dialog; only its click listener is set.
    view = Utils.findRequiredView(source, R.id.buttonAcceptDeviceDetail, "method 'clickAccept'");
    view7f0a0092 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickAccept();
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
   * A second unbind throws because target is already null. Otherwise the dialog's view fields are
   * cleared and all three click listeners are removed.
   */
  @Override
  public void unbind() {
    NetSensorDeviceDetailDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.editTextDeviceName = null;
    target.textViewMac = null;
    target.textViewIp = null;
    target.textViewTipoConexion = null;
    target.textViewFabricante = null;
    target.textViewTitleConectadoDesde = null;
    target.textViewConectadoDesde = null;
    target.buttonActionDeviceDetail = null;

    view7f0a0093.setOnClickListener(null);
    view7f0a0093 = null;
    view7f0a0092.setOnClickListener(null);
    view7f0a0092 = null;
    view7f0a01e6.setOnClickListener(null);
    view7f0a01e6 = null;
  }
}
