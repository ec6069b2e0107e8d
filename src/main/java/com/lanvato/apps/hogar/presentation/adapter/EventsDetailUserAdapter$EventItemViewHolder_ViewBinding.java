/*
 * Binds the four views of an event row into the fields of an EventItemViewHolder, and can clear
 * them again later. The constructor looks up each view by id inside the given root and fails if
 * any view is missing or has the wrong type. After that, unbind may run once; a second call
 * throws.
 */
package com.lanvato.apps.hogar.presentation.adapter;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lanvato.apps.hogar.R;

public final class EventsDetailUserAdapter$EventItemViewHolder_ViewBinding implements Unbinder {
    private EventsDetailUserAdapter.EventItemViewHolder target;

    @UiThread
    public EventsDetailUserAdapter$EventItemViewHolder_ViewBinding(EventsDetailUserAdapter.EventItemViewHolder target, View source) {
        this.target = target;
        // findRequiredViewAsType throws if the id is absent from source or if the view is not of
        // the given class. The quoted text names the field in that error.
        target.eventItemLastUpdate = Utils.findRequiredViewAsType(source, R.id.event_item_lastUptade, "field 'eventItemLastUpdate'", TextView.class);
        target.eventItemText = Utils.findRequiredViewAsType(source, R.id.event_item_text, "field 'eventItemText'", TextView.class);
        target.containerPreviewRecord = Utils.findRequiredViewAsType(source, R.id.containerPreviewRecord, "field 'containerPreviewRecord'", LinearLayout.class);
        target.containerItemEvent = Utils.findRequiredViewAsType(source, R.id.container_item_event, "field 'containerItemEvent'", LinearLayout.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        // The field is read into a local first so the null check and the clearing below use one
        // reference. Nulling this.target marks the binding as spent, so any later call takes the
        // throwing branch.
        EventsDetailUserAdapter.EventItemViewHolder target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            this.target = null;
            target.eventItemLastUpdate = null;
            target.eventItemText = null;
            target.containerPreviewRecord = null;
            target.containerItemEvent = null;
        }
    }
}
