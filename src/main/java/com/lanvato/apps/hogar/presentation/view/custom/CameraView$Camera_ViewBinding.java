/*
 * Binds each view field of CameraView.Camera to the view with the matching resource id inside a
 * given layout, and later clears those fields. The constructor fills every field through
 * ButterKnife's lookup helpers, which throw when a required view is absent. unbind nulls the
 * fields so the holder drops its view references, and it can succeed only once because it clears
 * its own target before touching the fields.
 */
package com.lanvato.apps.hogar.presentation.view.custom;

import android.view.View;
import android.widget.Chronometer;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.exoplayer2.ui.PlayerView;
import com.lanvato.apps.hogar.R;

public class CameraView$Camera_ViewBinding implements Unbinder {
  /**
   * The holder being filled; it stays set until unbind, and null afterwards marks the bindings as
   * already cleared.
   */
  private CameraView.Camera target;

  public CameraView$Camera_ViewBinding(CameraView.Camera target, View source) {
    this.target = target;

    // The quoted string names the field only for the error message that the lookup raises when the
    // id is not found or the view has another type.
    target.camName = Utils.findRequiredViewAsType(source, R.id.cam_name, "field 'camName'", TextView.class);
    target.editAlias = Utils.findRequiredViewAsType(source, R.id.edit_alias, "field 'editAlias'", TextView.class);
    target.problemsConexionCamara = Utils.findRequiredViewAsType(source, R.id.problemsConexionCamara, "field 'problemsConexionCamara'", ImageView.class);
    target.problemsConexionCross = Utils.findRequiredViewAsType(source, R.id.problemsConexionCross, "field 'problemsConexionCross'", ImageView.class);
    target.layoutPlayer = Utils.findRequiredViewAsType(source, R.id.layoutPlayer, "field 'layoutPlayer'", RelativeLayout.class);
    // The play/pause button field is bound to the btn_pause_mascotas_cam id, so a layout change
    // must keep this id and the @BindView annotation in CameraView.Camera in step.
    target.btnPlay = Utils.findRequiredViewAsType(source, R.id.btn_pause_mascotas_cam, "field 'btnPlay'", TextView.class);
    target.containerMediaController = Utils.findRequiredViewAsType(source, R.id.containerMediaController, "field 'containerMediaController'", RelativeLayout.class);
    // The record-video container is looked up by the current_time id; CameraView attaches its
    // record click handler to this view.
    target.lyGrabarVideo = Utils.findRequiredViewAsType(source, R.id.current_time, "field 'lyGrabarVideo'", LinearLayout.class);
    target.alertCameraDisconect = Utils.findRequiredViewAsType(source, R.id.alertCameraDisconect, "field 'alertCameraDisconect'", LinearLayout.class);
    target.alerDisconectIcon = Utils.findRequiredViewAsType(source, R.id.alertCameraDisconectIcon, "field 'alerDisconectIcon'", TextView.class);
    target.alerDisconectText = Utils.findRequiredViewAsType(source, R.id.alertCameraDisconectText, "field 'alerDisconectText'", TextView.class);
    target.cameraSelector = Utils.findRequiredViewAsType(source, R.id.camera_selector, "field 'cameraSelector'", LinearLayout.class);
    target.btnGrabarVideo = Utils.findRequiredViewAsType(source, R.id.btn_grabar_video, "field 'btnGrabarVideo'", TextView.class);
    target.txtGrabarVideo = Utils.findRequiredViewAsType(source, R.id.txt_grabar_video, "field 'txtGrabarVideo'", TextView.class);
    target.btnGrabarAudio = Utils.findRequiredViewAsType(source, R.id.btn_grabar_audio, "field 'btnGrabarAudio'", TextView.class);
    // No type argument is passed here because btnFullScreen is declared as a plain View, so any
    // view type with this id is accepted.
    target.btnFullScreen = Utils.findRequiredView(source, R.id.btn_full_screen, "field 'btnFullScreen'");
    target.txtGrabarAudio = Utils.findRequiredViewAsType(source, R.id.txt_grabar_audio, "field 'txtGrabarAudio'", Chronometer.class);
    target.imgGrabarAudio = Utils.findRequiredViewAsType(source, R.id.img_grabar_audio, "field 'imgGrabarAudio'", TextView.class);
    target.iconCam = Utils.findRequiredViewAsType(source, R.id.icon_cam, "field 'iconCam'", TextView.class);
    target.progressBarLoadCamera = Utils.findRequiredViewAsType(source, R.id.progressBarLoadCamera, "field 'progressBarLoadCamera'", ProgressBar.class);
    target.textErrorLoadCamera = Utils.findRequiredViewAsType(source, R.id.textErrorLoadCamera, "field 'textErrorLoadCamera'", TextView.class);
    target.imageViewBgCamera = Utils.findRequiredViewAsType(source, R.id.imageViewBgCamera, "field 'imageViewBgCamera'", ImageView.class);
    // The ExoPlayer surface comes from the videoView id; CameraView.createPlayer attaches each new
    // player to it.
    target.simpleExoPlayerView = Utils.findRequiredViewAsType(source, R.id.videoView, "field 'simpleExoPlayerView'", PlayerView.class);
  }

  @Override
  public void unbind() {
    // The target is copied to a local first so the field can be cleared before the views are
    // released, which makes a second unbind call reach the throw.
    CameraView.Camera target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.camName = null;
    target.editAlias = null;
    target.problemsConexionCamara = null;
    target.problemsConexionCross = null;
    target.layoutPlayer = null;
    target.btnPlay = null;
    target.containerMediaController = null;
    target.lyGrabarVideo = null;
    target.alertCameraDisconect = null;
    target.alerDisconectIcon = null;
    target.alerDisconectText = null;
    target.cameraSelector = null;
    target.btnGrabarVideo = null;
    target.txtGrabarVideo = null;
    target.btnGrabarAudio = null;
    target.btnFullScreen = null;
    target.txtGrabarAudio = null;
    target.imgGrabarAudio = null;
    target.iconCam = null;
    target.progressBarLoadCamera = null;
    target.textErrorLoadCamera = null;
    target.imageViewBgCamera = null;
    target.simpleExoPlayerView = null;
  }
}
