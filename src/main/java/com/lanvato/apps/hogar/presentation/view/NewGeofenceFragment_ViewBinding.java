/*
 * Connects NewGeofenceFragment to its inflated layout. The constructor looks up the address field,
 * progress bar and current-location button by id, assigns the first two to the fragment's fields
 * and routes button clicks to onClickButtonCurrentLocation; unbind undoes all of this.
 */
package com.lanvato.apps.hogar.presentation.view;

import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.ProgressBar;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanvato.apps.hogar.R;

public class NewGeofenceFragment_ViewBinding implements Unbinder {
    private NewGeofenceFragment target;

    /**
     * Kept only so unbind can detach the click listener.
     */
    private View view7f0a0072;

    @UiThread
    public NewGeofenceFragment_ViewBinding(final NewGeofenceFragment target, View source) {
        this.target = target;

        View view;
        target.mAutocompleteTextView = Utils.findRequiredViewAsType(source, R.id.tv_direccion, "field 'mAutocompleteTextView'", AutoCompleteTextView.class);
        target.mProgressDialog = Utils.findRequiredViewAsType(source, R.id.pb_location, "field 'mProgressDialog'", ProgressBar.class);
        view = Utils.findRequiredView(source, R.id.bt_current_location, "method 'onClickButtonCurrentLocation'");
        view7f0a0072 = view;
        // DebouncingOnClickListener ignores clicks that arrive before the current one has been
        // processed, so a double tap triggers one call.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickButtonCurrentLocation();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        NewGeofenceFragment target = this.target;
        // A second unbind throws, because target is nulled on the first call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mAutocompleteTextView = null;
        target.mProgressDialog = null;

        view7f0a0072.setOnClickListener(null);
        view7f0a0072 = null;
    }
}
