/*
 * Connects PlayerRecordFragment's annotated fields and its delete click to the inflated layout,
 * and later undoes that. The constructor looks up each id under source, checks the view's type and
 * assigns it to the fragment's field; a missing or wrongly typed view throws, with the quoted
 * field or method name in the message. unbind clears those fields and the click listener, and may
 * run only once.
 */
package com.lanvato.apps.hogar.presentation.view;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.exoplayer2.ui.PlayerView;
import com.lanvato.apps.hogar.R;

public class PlayerRecordFragment_ViewBinding implements Unbinder {
  /**
   * The fragment whose fields are filled. unbind sets it to null, which marks the bindings as
   * cleared.
   */
  private PlayerRecordFragment target;

  /**
   * Kept so unbind can detach the click listener from the delete button.
   */
  private View view7f0a013d;

  public PlayerRecordFragment_ViewBinding(final PlayerRecordFragment target, View source) {
    this.target = target;

    View view;
    target.simpleExoPlayerView = Utils.findRequiredViewAsType(source, R.id.viewCamera, "field 'simpleExoPlayerView'", PlayerView.class);
    target.containerPlayer = Utils.findRequiredViewAsType(source, R.id.containerPlayer, "field 'containerPlayer'", RelativeLayout.class);
    target.progressBarLoadCamera = Utils.findRequiredViewAsType(source, R.id.progressBarLoadCamera, "field 'progressBarLoadCamera'", ProgressBar.class);
    target.textErrorLoadCamera = Utils.findRequiredViewAsType(source, R.id.textErrorLoadCamera, "field 'textErrorLoadCamera'", TextView.class);
    target.camName = Utils.findRequiredViewAsType(source, R.id.cam_name, "field 'camName'", TextView.class);
    target.recordDuration = Utils.findRequiredViewAsType(source, R.id.record_duration, "field 'recordDuration'", TextView.class);
    // btnFullScreen is typed as a plain View, so it is looked up without a type check.
    target.btnFullScreen = Utils.findRequiredView(source, R.id.btn_full_screen, "field 'btnFullScreen'");
    target.textViewStateSave = Utils.findRequiredViewAsType(source, R.id.textViewStateSave, "field 'textViewStateSave'", TextView.class);
    target.textViewSwitch = Utils.findRequiredViewAsType(source, R.id.textViewSwitch, "field 'textViewSwitch'", TextView.class);
    target.switchSaveRecord = Utils.findRequiredViewAsType(source, R.id.switchSaveRecord, "field 'switchSaveRecord'", SwitchCompat.class);
    view = Utils.findRequiredView(source, R.id.deleteRecordButton, "method 'deleteRecord'");
    view7f0a013d = view;
    // The debouncing listener drops a click that follows another too quickly, so rapid taps reach
    // deleteRecord only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.deleteRecord();
      }
    });
  }

  @Override
  public void unbind() {
    PlayerRecordFragment target = this.target;
    // A second call throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.simpleExoPlayerView = null;
    target.containerPlayer = null;
    target.progressBarLoadCamera = null;
    target.textErrorLoadCamera = null;
    target.camName = null;
    target.recordDuration = null;
    target.btnFullScreen = null;
    target.textViewStateSave = null;
    target.textViewSwitch = null;
    target.switchSaveRecord = null;

    view7f0a013d.setOnClickListener(null);
    view7f0a013d = null;
  }
}
