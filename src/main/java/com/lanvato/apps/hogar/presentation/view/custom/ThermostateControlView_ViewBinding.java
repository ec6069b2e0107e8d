/*
 * Binds the RecyclerView with id recyclerThermostat into ThermostateControlView and clears it on
 * unbind. The one-argument constructor searches the view's own hierarchy; a missing id fails at
 * binding time, and a second unbind throws IllegalStateException.
 */
package com.lanvato.apps.hogar.presentation.view.custom;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lanvato.apps.hogar.R;

public class ThermostateControlView_ViewBinding implements Unbinder {
    private ThermostateControlView target;

    public ThermostateControlView_ViewBinding(ThermostateControlView target) {
        this(target, target);
    }

    public ThermostateControlView_ViewBinding(ThermostateControlView target, View source) {
        this.target = target;

        target.mRecyclerThermostat = Utils.findRequiredViewAsType(source, R.id.recyclerThermostat, "field 'mRecyclerThermostat'", RecyclerView.class);
    }

    @Override
    public void unbind() {
        ThermostateControlView target = this.target;
        // The target is nulled before its field, so a repeated unbind fails here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mRecyclerThermostat = null;

    }
}
