/*
 * Binds a DevicesView.DevicesHolder to the views of an inflated layout, wires four click handlers,
 * and undoes all of it on demand. The constructor looks up each ID under source, casts the view to
 * the field's type and stores it in the holder. For the four clickable views it also keeps its own
 * reference and installs a debouncing listener that forwards each click to the matching holder
 * method. unbind may be called once: it clears every holder field, detaches the four listeners and
 * drops its own references.
 */
package com.lanvato.apps.hogar.presentation.view.custom;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanvato.apps.hogar.R;

public class DevicesView$DevicesHolder_ViewBinding implements Unbinder {
  /**
   * Holder that receives the views; unbind sets it to null, which is how a second unbind is
   * detected.
   */
  private DevicesView.DevicesHolder target;

  /**
   * The four view fields keep each clickable view so unbind can remove the listener installed on
   * it; each is assigned in the click binding that uses the same view.
   */
  private View view7f0b0122;

  private View view7f0b0072;

  private View view7f0b0075;

  private View view7f0b0074;

  public DevicesView$DevicesHolder_ViewBinding(final DevicesView.DevicesHolder target,
      View source) {
    this.target = target;

    View view;
    // These lookups use ButterKnife's internal Utils, not the app's Utils; the quoted description
    // names the field in the exception thrown when the ID is missing under source or the view has
    // another type.
    target.mvDevices = Utils.findRequiredViewAsType(source, R.id.mv_devices, "field 'mvDevices'", CustomMapView.class);
    target.viewLoadingMap = Utils.findRequiredViewAsType(source, R.id.layout_loading_map, "field 'viewLoadingMap'", LinearLayout.class);
    target.pbLoadingMap = Utils.findRequiredViewAsType(source, R.id.progressBarLoadingMap, "field 'pbLoadingMap'", ProgressBar.class);
    target.tvLoadingMap = Utils.findRequiredViewAsType(source, R.id.textViewLoadingMap, "field 'tvLoadingMap'", TextView.class);
    target.tvCardTitle = Utils.findRequiredViewAsType(source, R.id.devices_card_title, "field 'tvCardTitle'", TextView.class);
    target.rvDevices = Utils.findRequiredViewAsType(source, R.id.list_records, "field 'rvDevices'", RecyclerView.class);
    target.progressBarLoadDevices = Utils.findRequiredViewAsType(source, R.id.layoutLoading, "field 'progressBarLoadDevices'", RelativeLayout.class);
    target.containerDevices = Utils.findRequiredViewAsType(source, R.id.containerRecords, "field 'containerDevices'", RelativeLayout.class);
    target.cardViewDevices = Utils.findRequiredViewAsType(source, R.id.cardViewDevices, "field 'cardViewDevices'", CardView.class);
    target.textNoDevices = Utils.findRequiredViewAsType(source, R.id.textViewNoDevices, "field 'textNoDevices'", TextView.class);
    target.containerMap = Utils.findRequiredViewAsType(source, R.id.containerRecordsMap, "field 'containerMap'", LinearLayout.class);
    // For click targets the view is found once without a type, then cast for the field, so the
    // same instance serves both the holder field and the listener kept here.
    view = Utils.findRequiredView(source, R.id.manage_devices, "field 'tvManageDevices' and method 'manageDevices'");
    target.tvManageDevices = Utils.castView(view, R.id.manage_devices, "field 'tvManageDevices'", TextView.class);
    view7f0b0122 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        // Only manageDevices receives the clicked view; the other three handlers take no
        // arguments.
        target.manageDevices(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.bt_enviar_alerta, "field 'btEnviarAlerta' and method 'enviarAlerta'");
    target.btEnviarAlerta = Utils.castView(view, R.id.bt_enviar_alerta, "field 'btEnviarAlerta'", Button.class);
    view7f0b0072 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.enviarAlerta();
      }
    });
    view = Utils.findRequiredView(source, R.id.bt_toggle_map, "field 'btToggleMap' and method 'toggleMap'");
    target.btToggleMap = Utils.castView(view, R.id.bt_toggle_map, "field 'btToggleMap'", Button.class);
    view7f0b0075 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.toggleMap();
      }
    });
    view = Utils.findRequiredView(source, R.id.bt_toggle_list, "field 'btToggleList' and method 'toggleList'");
    target.btToggleList = Utils.castView(view, R.id.bt_toggle_list, "field 'btToggleList'", Button.class);
    view7f0b0074 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.toggleList();
      }
    });
  }

  @Override
  public void unbind() {
    DevicesView.DevicesHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before the fields means any later call fails at the check above instead of
    // touching the cleared holder.
    this.target = null;

    target.mvDevices = null;
    target.viewLoadingMap = null;
    target.pbLoadingMap = null;
    target.tvLoadingMap = null;
    target.tvCardTitle = null;
    target.rvDevices = null;
    target.progressBarLoadDevices = null;
    target.containerDevices = null;
    target.cardViewDevices = null;
    target.textNoDevices = null;
    target.containerMap = null;
    target.tvManageDevices = null;
    target.btEnviarAlerta = null;
    target.btToggleMap = null;
    target.btToggleList = null;

    // Removing the listeners stops the views from keeping the anonymous listeners, which reference
    // target, after unbind.
    view7f0b0122.setOnClickListener(null);
    view7f0b0122 = null;
    view7f0b0072.setOnClickListener(null);
    view7f0b0072 = null;
    view7f0b0075.setOnClickListener(null);
    view7f0b0075 = null;
    view7f0b0074.setOnClickListener(null);
    view7f0b0074 = null;
  }
}
