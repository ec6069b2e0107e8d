/*
 * Binds and clears the two views of NetSensorDetailFragment: the constructor finds each required
 * view by id and stores it in the fragment's fields, and unbind sets them back to null.
 */
package com.lanvato.apps.hogar.presentation.view;

import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lanvato.apps.hogar.R;

public class NetSensorDetailFragment_ViewBinding implements Unbinder {
    private NetSensorDetailFragment target;

    public NetSensorDetailFragment_ViewBinding(NetSensorDetailFragment target, View source) {
        this.target = target;

        target.rvNetSensor = Utils.findRequiredViewAsType(source, R.id.rvNetSensor, "field 'rvNetSensor'", RecyclerView.class);
        target.loadingOverlay = Utils.findRequiredViewAsType(source, R.id.loadingOverlay, "field 'loadingOverlay'", LinearLayout.class);
    }

    @Override
    public void unbind() {
        NetSensorDetailFragment target = this.target;
        // A second unbind throws, because the first call cleared target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.rvNetSensor = null;
        target.loadingOverlay = null;
    }
}
