/*
 * Binds ContinuousRecordingFragment's camera view, day clip list, two filter buttons and overlay
 * views, and connects three clicks. The events filter calls clickEventsFilter, the sensors filter
 * calls clickSensorsFilter and the overlay close button calls clickCloseOverlay. All lookups
 * happen in the constructor and throw if an id is missing or a view has an unexpected type. unbind
 * nulls the seven fields, removes the three listeners and throws if run again.
 */
package com.lanvato.apps.hogar.presentation.view;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanvato.apps.hogar.R;
import com.lanvato.apps.hogar.presentation.view.custom.ContinuousRecordingCameraView;

public class ContinuousRecordingFragment_ViewBinding implements Unbinder {
    private ContinuousRecordingFragment target;

    /**
     * Retained for unbind only; this and the next two fields each hold one of the three views
     * given a click listener.
     */
    private View view2131361961;

    private View view2131361985;

    private View view2131362279;

    public ContinuousRecordingFragment_ViewBinding(final ContinuousRecordingFragment target, View source) {
        this.target = target;

        View view;
        // The field is cameraView while the id is viewCamera, so the pair must stay matched.
        target.cameraView = Utils.findRequiredViewAsType(source, R.id.viewCamera, "field 'cameraView'", ContinuousRecordingCameraView.class);
        target.recyclerViewDayClips = Utils.findRequiredViewAsType(source, R.id.recyclerViewDayClips, "field 'recyclerViewDayClips'", RecyclerView.class);
        // The button serves as both a field and a click source, so one lookup feeds the cast and
        // the listener.
        view = Utils.findRequiredView(source, R.id.buttonEventsFilter, "field 'buttonEventsFilter' and method 'clickEventsFilter'");
        target.buttonEventsFilter = Utils.castView(view, R.id.buttonEventsFilter, "field 'buttonEventsFilter'", Button.class);
        view2131361961 = view;
        // Debounced, so a second tap while the first is still being handled does not call
        // clickEventsFilter again.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.clickEventsFilter();
            }
        });
        view = Utils.findRequiredView(source, R.id.buttonSensorsFilter, "field 'buttonSensorsFilter' and method 'clickSensorsFilter'");
        target.buttonSensorsFilter = Utils.castView(view, R.id.buttonSensorsFilter, "field 'buttonSensorsFilter'", Button.class);
        view2131361985 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.clickSensorsFilter();
            }
        });
        target.loadingOverlay = Utils.findRequiredViewAsType(source, R.id.loadingOverlay, "field 'loadingOverlay'", LinearLayout.class);
        target.textViewLoadingOverlay = Utils.findRequiredViewAsType(source, R.id.textViewLoadingOverlay, "field 'textViewLoadingOverlay'", TextView.class);
        target.disconnectedDiskOverlay = Utils.findRequiredViewAsType(source, R.id.disconnectedDiskOverlay, "field 'disconnectedDiskOverlay'", RelativeLayout.class);
        // The close button has no field, only a handler.
        view = Utils.findRequiredView(source, R.id.imageButtonCloseOverlay, "method 'clickCloseOverlay'");
        view2131362279 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.clickCloseOverlay();
            }
        });
    }

    @Override
    public void unbind() {
        ContinuousRecordingFragment target = this.target;
        // Guards against a second unbind.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.cameraView = null;
        target.recyclerViewDayClips = null;
        target.buttonEventsFilter = null;
        target.buttonSensorsFilter = null;
        target.loadingOverlay = null;
        target.textViewLoadingOverlay = null;
        target.disconnectedDiskOverlay = null;

        // Removing the listeners releases the fragment captured by each anonymous listener.
        view2131361961.setOnClickListener(null);
        view2131361961 = null;
        view2131361985.setOnClickListener(null);
        view2131361985 = null;
        view2131362279.setOnClickListener(null);
        view2131362279 = null;
    }
}
