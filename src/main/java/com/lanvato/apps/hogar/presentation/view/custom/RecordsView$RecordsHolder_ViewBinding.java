/*
 * Binds the seven view fields of a RecordsView.RecordsHolder to children of a source view by
 * resource id, and clears them again on unbind. The constructor fills each field through
 * Utils.findRequiredViewAsType, which throws when a view is missing or has another type; the
 * quoted string names the field in that error. unbind nulls every field and may run only once per
 * binding.
 */
package com.lanvato.apps.hogar.presentation.view.custom;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lanvato.apps.hogar.R;

public class RecordsView$RecordsHolder_ViewBinding implements Unbinder {
  /**
   * Holder whose fields this binding fills; set to null by unbind to mark the bindings as cleared.
   */
  private RecordsView.RecordsHolder target;

  public RecordsView$RecordsHolder_ViewBinding(RecordsView.RecordsHolder target, View source) {
    this.target = target;

    target.recordsCardTitle = Utils.findRequiredViewAsType(source, R.id.records_card_title, "field 'recordsCardTitle'", TextView.class);
    target.viewAllRecords = Utils.findRequiredViewAsType(source, R.id.viewAllRecords, "field 'viewAllRecords'", TextView.class);
    target.listRecords = Utils.findRequiredViewAsType(source, R.id.list_records, "field 'listRecords'", RecyclerView.class);
    target.progressBarLoad = Utils.findRequiredViewAsType(source, R.id.layoutLoading, "field 'progressBarLoad'", RelativeLayout.class);
    target.containerRecords = Utils.findRequiredViewAsType(source, R.id.containerRecords, "field 'containerRecords'", RelativeLayout.class);
    target.textNoRecords = Utils.findRequiredViewAsType(source, R.id.textNoRecords, "field 'textNoRecords'", TextView.class);
    target.headerRecordsContainer = Utils.findRequiredViewAsType(source, R.id.headerRecordsContainer, "field 'headerRecordsContainer'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    RecordsView.RecordsHolder target = this.target;
    // A second unbind finds target already null and throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The reference is dropped before the fields are cleared, so any later unbind call fails on
    // the check above.
    this.target = null;

    target.recordsCardTitle = null;
    target.viewAllRecords = null;
    target.listRecords = null;
    target.progressBarLoad = null;
    target.containerRecords = null;
    target.textNoRecords = null;
    target.headerRecordsContainer = null;
  }
}
