/*
 * Connects a ContinuousRecordingCameraView.Camera holder to the views of an inflated layout, and
 * later disconnects it. The constructor looks up every view by id inside source and stores each
 * one in the matching public field of target. unbind clears the same fields again and may run only
 * once per binding. Between the two calls, code that uses the holder can rely on every field being
 * set.
 */
package com.lanvato.apps.hogar.presentation.view.custom;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.exoplayer2.ui.PlayerView;
import com.lanvato.apps.hogar.R;

public class ContinuousRecordingCameraView$Camera_ViewBinding implements Unbinder {
  private ContinuousRecordingCameraView.Camera target;

  /**
   * Each findRequired lookup throws when the id is absent under source or the view has another
   * type. The quoted field name in each call goes into that error message, so a layout change
   * fails at construction and not at first use.
   */
  public ContinuousRecordingCameraView$Camera_ViewBinding(ContinuousRecordingCameraView.Camera target,
      View source) {
    this.target = target;

    target.camName = Utils.findRequiredViewAsType(source, R.id.cam_name, "field 'camName'", TextView.class);
    target.editDate = Utils.findRequiredViewAsType(source, R.id.edit_date, "field 'editDate'", TextView.class);
    target.layoutPlayer = Utils.findRequiredViewAsType(source, R.id.layoutPlayer, "field 'layoutPlayer'", RelativeLayout.class);
    target.cameraSelector = Utils.findRequiredViewAsType(source, R.id.camera_selector, "field 'cameraSelector'", LinearLayout.class);
    // The field is a plain View, so no type check or cast is needed, only presence.
    target.btnFullScreen = Utils.findRequiredView(source, R.id.btn_full_screen, "field 'btnFullScreen'");
    target.progressBarLoadCamera = Utils.findRequiredViewAsType(source, R.id.progressBarLoadCamera, "field 'progressBarLoadCamera'", ProgressBar.class);
    target.textErrorLoadCamera = Utils.findRequiredViewAsType(source, R.id.textErrorLoadCamera, "field 'textErrorLoadCamera'", TextView.class);
    target.imageViewBgCamera = Utils.findRequiredViewAsType(source, R.id.imageViewBgCamera, "field 'imageViewBgCamera'", ImageView.class);
    target.imageButtonGoToTime = Utils.findRequiredViewAsType(source, R.id.imageButtonGoToTime, "field 'imageButtonGoToTime'", ImageButton.class);
    target.textViewPlayingTime = Utils.findRequiredViewAsType(source, R.id.textViewPlayingTime, "field 'textViewPlayingTime'", TextView.class);
    target.simpleExoPlayerView = Utils.findRequiredViewAsType(source, R.id.videoView, "field 'simpleExoPlayerView'", PlayerView.class);
  }

  @Override
  public void unbind() {
    ContinuousRecordingCameraView.Camera target = this.target;
    // A second unbind throws because target was already cleared by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After these assignments the holder no longer references any view, so views from a discarded
    // layout are not reached through it.
    target.camName = null;
    target.editDate = null;
    target.layoutPlayer = null;
    target.cameraSelector = null;
    target.btnFullScreen = null;
    target.progressBarLoadCamera = null;
    target.textErrorLoadCamera = null;
    target.imageViewBgCamera = null;
    target.imageButtonGoToTime = null;
    target.textViewPlayingTime = null;
    target.simpleExoPlayerView = null;
  }
}
