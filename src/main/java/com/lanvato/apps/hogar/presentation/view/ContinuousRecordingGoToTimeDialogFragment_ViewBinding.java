/*
 * Connects the dialog fragment's picker fields and its two click handlers to views in the inflated
 * layout, and later undoes that. The constructor looks up each view by id and fails with an
 * exception naming the field or method if a view is missing or has the wrong type. It then
 * attaches listeners that call clickCloseDialog and clickGoToTime on the fragment. unbind clears
 * those fields and listeners, and it can run only once.
 */
package com.lanvato.apps.hogar.presentation.view;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanvato.apps.hogar.R;
import com.lanvato.apps.hogar.presentation.view.custom.NumberPickerView;

public class ContinuousRecordingGoToTimeDialogFragment_ViewBinding implements Unbinder {
  private ContinuousRecordingGoToTimeDialogFragment target;

  /**
   * Kept so that unbind can remove the click listeners attached in the constructor.
   */
  private View closeDialogView;
  private View goToTimeView;

  @UiThread
  public ContinuousRecordingGoToTimeDialogFragment_ViewBinding(final ContinuousRecordingGoToTimeDialogFragment target,
      View source) {
    this.target = target;

    View view;
    target.pickerHours = Utils.findRequiredViewAsType(source, R.id.timePickerHours, "field 'pickerHours'", NumberPickerView.class);
    target.pickerMinutes = Utils.findRequiredViewAsType(source, R.id.timePickerMinutes, "field 'pickerMinutes'", NumberPickerView.class);
    target.pickerSeconds = Utils.findRequiredViewAsType(source, R.id.timePickerSeconds, "field 'pickerSeconds'", NumberPickerView.class);
    view = Utils.findRequiredView(source, R.id.imageButtonCloseDialog, "method 'clickCloseDialog'");
    closeDialogView = view;
    // The debouncing listener ignores a click that follows another click too closely, so a quick
    // double tap leads to one call.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickCloseDialog();
      }
    });
    view = Utils.findRequiredView(source, R.id.buttonGoToTime, "method 'clickGoToTime'");
    goToTimeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickGoToTime();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ContinuousRecordingGoToTimeDialogFragment target = this.target;
    // The first call nulls target, so a second call throws here instead of clearing the fields
    // again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.pickerHours = null;
    target.pickerMinutes = null;
    target.pickerSeconds = null;

    closeDialogView.setOnClickListener(null);
    closeDialogView = null;
    goToTimeView.setOnClickListener(null);
    goToTimeView = null;
  }
}
