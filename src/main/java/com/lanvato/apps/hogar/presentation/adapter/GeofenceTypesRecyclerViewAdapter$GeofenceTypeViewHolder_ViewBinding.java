/*
 * Binds the image button of a geofence type row to GeofenceTypeViewHolder and routes clicks on it
 * to onclickType. The clicked view is kept in btnGeofenceTypeView so unbind can detach the
 * listener. unbind throws if it runs after the bindings were already cleared.
 */
package com.lanvato.apps.hogar.presentation.adapter;

import android.view.View;
import android.widget.ImageButton;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanvato.apps.hogar.R;

public class GeofenceTypesRecyclerViewAdapter$GeofenceTypeViewHolder_ViewBinding implements Unbinder {
    private GeofenceTypesRecyclerViewAdapter.GeofenceTypeViewHolder target;
    private View btnGeofenceTypeView;

    @UiThread
    public GeofenceTypesRecyclerViewAdapter$GeofenceTypeViewHolder_ViewBinding(final GeofenceTypesRecyclerViewAdapter.GeofenceTypeViewHolder target, View source) {
        this.target = target;
        // findRequiredView throws if ib_geofence_type is absent, and castView throws if that view
        // is not an ImageButton.
        View view = Utils.findRequiredView(source, R.id.ib_geofence_type, "field 'btnGeofenceType' and method 'onclickType'");
        target.btnGeofenceType = Utils.castView(view, R.id.ib_geofence_type, "field 'btnGeofenceType'", ImageButton.class);
        this.btnGeofenceTypeView = view;
        // DebouncingOnClickListener drops repeated clicks that arrive in quick succession, so a
        // burst of taps reaches onclickType once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onclickType();
            }
        });
    }

    @CallSuper
    @Override
    public void unbind() {
        GeofenceTypesRecyclerViewAdapter.GeofenceTypeViewHolder target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            this.target = null;
            target.btnGeofenceType = null;
            // The listener is detached before the stored view is dropped, since the button can
            // outlive this binding inside a recycled row.
            this.btnGeofenceTypeView.setOnClickListener(null);
            this.btnGeofenceTypeView = null;
        }
    }
}
