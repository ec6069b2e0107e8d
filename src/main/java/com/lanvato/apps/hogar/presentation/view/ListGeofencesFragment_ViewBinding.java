/*
 * Links ListGeofencesFragment's annotated fields to views in the inflated layout and sends the add
 * button's clicks to newGeofence. unbind reverses all of this. The constructor fails if a required
 * view is missing or has the wrong type, and unbind may be called only once.
 */
package com.lanvato.apps.hogar.presentation.view;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanvato.apps.hogar.R;

public class ListGeofencesFragment_ViewBinding implements Unbinder {

    private ListGeofencesFragment target;

    private View btnAddGeofenceView;

    public ListGeofencesFragment_ViewBinding(final ListGeofencesFragment target, View source) {
        this.target = target;

        View view;
        // The description string is used only in the error raised if this id is not found in the
        // layout.
        view = Utils.findRequiredView(source, R.id.bt_new_geofence, "field 'btnAddGeofence' and method 'newGeofence'");
        target.btnAddGeofence = Utils.castView(view, R.id.bt_new_geofence, "field 'btnAddGeofence'", Button.class);
        // Kept so unbind can detach the click listener from this view.
        btnAddGeofenceView = view;
        // The debouncing listener drops rapid repeat clicks, so one double tap does not create two
        // geofences.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.newGeofence();
            }
        });
        target.lvGeofences = Utils.findRequiredViewAsType(source, R.id.list_geofences, "field 'lvGeofences'", RecyclerView.class);
        target.textViewError = Utils.findRequiredViewAsType(source, R.id.textView5, "field 'textViewError'", TextView.class);
    }

    @Override
    public void unbind() {
        ListGeofencesFragment target = this.target;
        // The target is cleared on the first call, so a second unbind throws here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.btnAddGeofence = null;
        target.lvGeofences = null;
        target.textViewError = null;

        // Detaching the listener keeps the view from holding a reference to the fragment.
        btnAddGeofenceView.setOnClickListener(null);
        btnAddGeofenceView = null;
    }
}
