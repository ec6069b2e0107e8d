/*
 * Binds the camera selector dialog's RecyclerView by id when the dialog is built, and clears that
 * field on unbind, which throws if called a second time. No click listeners are attached.
 */
package com.lanvato.apps.hogar.presentation.view;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lanvato.apps.hogar.R;

public class ContinuousRecordingCameraSelectorDialogFragment_ViewBinding implements Unbinder {
    private ContinuousRecordingCameraSelectorDialogFragment target;

    public ContinuousRecordingCameraSelectorDialogFragment_ViewBinding(ContinuousRecordingCameraSelectorDialogFragment target, View source) {
        this.target = target;

        // Throws at once if recyclerViewCameras is missing or is not a RecyclerView.
        target.rvCameras = Utils.findRequiredViewAsType(source, R.id.recyclerViewCameras, "field 'rvCameras'", RecyclerView.class);
    }

    @Override
    public void unbind() {
        ContinuousRecordingCameraSelectorDialogFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.rvCameras = null;
    }
}
