/*
 * Binds each view field of FullscreenStreamActivity to the view with its ID under a root view, and
 * nulls them again on unbind. The one-argument constructor uses the window's decor view as the
 * root, so the content view must already be set. Each lookup is required, so a missing view or one
 * of the wrong type fails at bind time rather than later.
 */
package com.lanvato.apps.hogar.activity;

import android.view.View;
import android.widget.Chronometer;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.exoplayer2.ui.PlayerView;
import com.lanvato.apps.hogar.R;

public class FullscreenStreamActivity_ViewBinding implements Unbinder {
    /**
     * Cleared by unbind, which marks the bindings as released.
     */
    private FullscreenStreamActivity target;

    @UiThread
    public FullscreenStreamActivity_ViewBinding(FullscreenStreamActivity target) {
        // Delegates with the decor view, the root of the activity's whole view tree.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public FullscreenStreamActivity_ViewBinding(FullscreenStreamActivity target, View source) {
        this.target = target;

        // Looks up videoView and casts it to PlayerView; the quoted field name labels any error
        // raised if the view is missing or of the wrong type.
        target.simpleExoPlayerView = Utils.findRequiredViewAsType(source, R.id.videoView, "field 'simpleExoPlayerView'", PlayerView.class);
        target.progressBarLoadCamera = Utils.findRequiredViewAsType(source, R.id.progressBarLoadCamera, "field 'progressBarLoadCamera'", ProgressBar.class);
        target.textErrorLoadCamera = Utils.findRequiredViewAsType(source, R.id.textErrorLoadCamera, "field 'textErrorLoadCamera'", TextView.class);
        target.problemsConexionCamara = Utils.findRequiredViewAsType(source, R.id.problemsConexionCamara, "field 'problemsConexionCamara'", ImageView.class);
        target.problemsConexionCross = Utils.findRequiredViewAsType(source, R.id.problemsConexionCross, "field 'problemsConexionCross'", ImageView.class);
        target.btnGrabarVideo = Utils.findRequiredViewAsType(source, R.id.btn_grabar_video, "field 'btnGrabarVideo'", TextView.class);
        target.txtGrabarVideo = Utils.findRequiredViewAsType(source, R.id.txt_grabar_video, "field 'txtGrabarVideo'", TextView.class);
        target.btnGrabarAudio = Utils.findRequiredViewAsType(source, R.id.btn_grabar_audio, "field 'btnGrabarAudio'", TextView.class);
        target.btnPlay = Utils.findRequiredViewAsType(source, R.id.btn_pause_mascotas_cam, "field 'btnPlay'", TextView.class);
        target.txtGrabarAudio = Utils.findRequiredViewAsType(source, R.id.txt_grabar_audio, "field 'txtGrabarAudio'", Chronometer.class);
        target.imgGrabarAudio = Utils.findRequiredViewAsType(source, R.id.img_grabar_audio, "field 'imgGrabarAudio'", TextView.class);
        target.currentTime = Utils.findRequiredViewAsType(source, R.id.current_time, "field 'currentTime'", LinearLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        FullscreenStreamActivity target = this.target;
        // A second unbind call throws, since target was already cleared.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling the fields drops the activity's references to its views.
        target.simpleExoPlayerView = null;
        target.progressBarLoadCamera = null;
        target.textErrorLoadCamera = null;
        target.problemsConexionCamara = null;
        target.problemsConexionCross = null;
        target.btnGrabarVideo = null;
        target.txtGrabarVideo = null;
        target.btnGrabarAudio = null;
        target.btnPlay = null;
        target.txtGrabarAudio = null;
        target.imgGrabarAudio = null;
        target.currentTime = null;
    }
}
