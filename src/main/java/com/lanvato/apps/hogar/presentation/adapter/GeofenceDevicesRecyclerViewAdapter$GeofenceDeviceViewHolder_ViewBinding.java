/*
 * Wires the checkbox of a geofence device row to its view holder. The constructor stores the
 * CheckBox in chkDevice and installs a listener that forwards each checked-state change to
 * onchecked. The raw view is kept in chkDeviceView so unbind can remove that listener before
 * dropping the references.
 */
package com.lanvato.apps.hogar.presentation.adapter;

import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lanvato.apps.hogar.R;

public class GeofenceDevicesRecyclerViewAdapter$GeofenceDeviceViewHolder_ViewBinding implements Unbinder {
    private GeofenceDevicesRecyclerViewAdapter.GeofenceDeviceViewHolder target;
    private View chkDeviceView;

    @UiThread
    public GeofenceDevicesRecyclerViewAdapter$GeofenceDeviceViewHolder_ViewBinding(final GeofenceDevicesRecyclerViewAdapter.GeofenceDeviceViewHolder target, View source) {
        this.target = target;
        // findRequiredView throws when chk_device is absent, and castView then throws if the view
        // is not a CheckBox.
        View view = Utils.findRequiredView(source, R.id.chk_device, "field 'chkDevice' and method 'onchecked'");
        target.chkDevice = Utils.castView(view, R.id.chk_device, "field 'chkDevice'", CheckBox.class);
        this.chkDeviceView = view;
        ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton button, boolean isChecked) {
                // CompoundButton fires this listener for setChecked calls that change the state as
                // well as for taps, so binding a row with a different state also reaches
                // onchecked.
                target.onchecked(isChecked);
            }
        });
    }

    @CallSuper
    @Override
    public void unbind() {
        GeofenceDevicesRecyclerViewAdapter.GeofenceDeviceViewHolder target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            this.target = null;
            // The listener is removed before the view reference is dropped, leaving the row's
            // checkbox with no path back to this holder.
            target.chkDevice = null;
            ((CompoundButton) this.chkDeviceView).setOnCheckedChangeListener(null);
            this.chkDeviceView = null;
        }
    }
}
