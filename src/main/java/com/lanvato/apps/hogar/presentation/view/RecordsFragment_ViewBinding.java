/*
 * Binds RecordsFragment's RecordsView field to R.id.viewRecords and clears it on unbind. A missing
 * view throws at bind time, and a second unbind throws IllegalStateException.
 */
package com.lanvato.apps.hogar.presentation.view;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lanvato.apps.hogar.R;
import com.lanvato.apps.hogar.presentation.view.custom.RecordsView;

public class RecordsFragment_ViewBinding implements Unbinder {
  private RecordsFragment target;

  public RecordsFragment_ViewBinding(RecordsFragment target, View source) {
    this.target = target;

    target.viewRecords = Utils.findRequiredViewAsType(source, R.id.viewRecords, "field 'viewRecords'", RecordsView.class);
  }

  @Override
  public void unbind() {
    RecordsFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.viewRecords = null;
  }
}
