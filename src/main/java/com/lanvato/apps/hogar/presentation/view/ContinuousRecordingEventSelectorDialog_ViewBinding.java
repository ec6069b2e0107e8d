/*
 * Binds the event selector dialog's RecyclerView and wires the close button to clickCloseDialog
 * through a debounced listener. unbind clears the field, detaches the listener and throws if
 * called twice.
 */
package com.lanvato.apps.hogar.presentation.view;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanvato.apps.hogar.R;

public class ContinuousRecordingEventSelectorDialog_ViewBinding implements Unbinder {
    private ContinuousRecordingEventSelectorDialog target;

    /**
     * Held only so unbind can detach the close button's listener, since the dialog has no field
     * for that button.
     */
    private View view2131362278;

    public ContinuousRecordingEventSelectorDialog_ViewBinding(final ContinuousRecordingEventSelectorDialog target, View source) {
        this.target = target;

        View view;
        target.recyclerViewEvents = Utils.findRequiredViewAsType(source, R.id.recyclerViewEvents, "field 'recyclerViewEvents'", RecyclerView.class);
        // Looked up only for its click handler.
        view = Utils.findRequiredView(source, R.id.imageButtonCloseDialog, "method 'clickCloseDialog'");
        view2131362278 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.clickCloseDialog();
            }
        });
    }

    @Override
    public void unbind() {
        ContinuousRecordingEventSelectorDialog target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.recyclerViewEvents = null;

        // Detaching drops the listener's reference to the dialog.
        view2131362278.setOnClickListener(null);
        view2131362278 = null;
    }
}
