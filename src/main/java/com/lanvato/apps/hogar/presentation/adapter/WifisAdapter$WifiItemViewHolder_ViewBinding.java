/*
 * Connects a Wi-Fi row holder to its views. The constructor looks up four required views inside
 * source by id (type icon, name text, on/off switch and timer button) and assigns each to the
 * matching holder field. unbind nulls the stored target first, then each of the four fields, so
 * the holder no longer keeps those views. Calling unbind twice throws.
 */
package com.lanvato.apps.hogar.presentation.adapter;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lanvato.apps.hogar.R;
import com.lanvato.apps.hogar.utils.CustomSwitch;

public class WifisAdapter$WifiItemViewHolder_ViewBinding implements Unbinder {
  private WifisAdapter.WifiItemViewHolder target;

  public WifisAdapter$WifiItemViewHolder_ViewBinding(WifisAdapter.WifiItemViewHolder target,
      View source) {
    this.target = target;

    // findRequiredViewAsType fails with the quoted field name if the id is absent from the layout
    // or the view has a different class, so wifi_item must contain all four ids with these types.
    target.imageViewWifiType = Utils.findRequiredViewAsType(source, R.id.imageViewWifiType, "field 'imageViewWifiType'", ImageView.class);
    target.textViewWifi = Utils.findRequiredViewAsType(source, R.id.textViewWifi, "field 'textViewWifi'", TextView.class);
    target.switchWifi = Utils.findRequiredViewAsType(source, R.id.switchWifi, "field 'switchWifi'", CustomSwitch.class);
    target.buttonConfigWifiTimer = Utils.findRequiredViewAsType(source, R.id.buttonConfigWifiTimer, "field 'buttonConfigWifiTimer'", ImageButton.class);
  }

  @Override
  public void unbind() {
    WifisAdapter.WifiItemViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before the fields makes any later unbind hit the null check above.
    this.target = null;

    target.imageViewWifiType = null;
    target.textViewWifi = null;
    target.switchWifi = null;
    target.buttonConfigWifiTimer = null;
  }
}
