/*
 * Looks up the progress bar of a loading row by id and stores it in LoadingViewHolder; unbind
 * clears that reference again and throws if it was already cleared.
 */
package com.lanvato.apps.hogar.presentation.adapter;

import android.view.View;
import android.widget.ProgressBar;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lanvato.apps.hogar.R;

public final class EventsDetailUserAdapter$LoadingViewHolder_ViewBinding implements Unbinder {
    private EventsDetailUserAdapter.LoadingViewHolder target;

    @UiThread
    public EventsDetailUserAdapter$LoadingViewHolder_ViewBinding(EventsDetailUserAdapter.LoadingViewHolder target, View source) {
        this.target = target;
        target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar1, "field 'progressBar'", ProgressBar.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        EventsDetailUserAdapter.LoadingViewHolder target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            // Clearing target before the field means a repeated unbind finds null and throws
            // instead of clearing twice.
            this.target = null;
            target.progressBar = null;
        }
    }
}
