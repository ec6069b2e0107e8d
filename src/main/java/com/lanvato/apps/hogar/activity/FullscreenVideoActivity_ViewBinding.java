/*
 * Binds FullscreenVideoActivity's four annotated view fields to views found by id, and clears them
 * on unbind. The one-argument constructor searches the window's decor view. findRequiredViewAsType
 * fails, naming the field, if a view is missing or has the wrong type.
 */
package com.lanvato.apps.hogar.activity;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.exoplayer2.ui.PlayerView;
import com.lanvato.apps.hogar.R;

public class FullscreenVideoActivity_ViewBinding implements Unbinder {
  private FullscreenVideoActivity target;

  public FullscreenVideoActivity_ViewBinding(FullscreenVideoActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public FullscreenVideoActivity_ViewBinding(FullscreenVideoActivity target, View source) {
    this.target = target;

    target.simpleExoPlayerView = Utils.findRequiredViewAsType(source, R.id.videoView, "field 'simpleExoPlayerView'", PlayerView.class);
    target.progressBarLoadCamera = Utils.findRequiredViewAsType(source, R.id.progressBarLoadCamera, "field 'progressBarLoadCamera'", ProgressBar.class);
    target.textErrorLoadCamera = Utils.findRequiredViewAsType(source, R.id.textErrorLoadCamera, "field 'textErrorLoadCamera'", TextView.class);
    target.textViewPlayingTime = Utils.findRequiredViewAsType(source, R.id.textViewPlayingTime, "field 'textViewPlayingTime'", TextView.class);
  }

  @Override
  public void unbind() {
    FullscreenVideoActivity target = this.target;
    // Clearing target first makes a second unbind call throw IllegalStateException instead of
    // repeating the work.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.simpleExoPlayerView = null;
    target.progressBarLoadCamera = null;
    target.textErrorLoadCamera = null;
    target.textViewPlayingTime = null;
  }
}
