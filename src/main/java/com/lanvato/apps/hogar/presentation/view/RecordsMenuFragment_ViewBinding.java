/*
 * Connects two buttons in a RecordsMenuFragment layout to the fragment's click methods, and can
 * later disconnect them. The constructor finds each required view in the given root and keeps it
 * in a field. It then sets a DebouncingOnClickListener on each view that calls the fragment.
 * unbind removes both listeners and the references, and it may run only once.
 */
package com.lanvato.apps.hogar.presentation.view;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanvato.apps.hogar.R;

public class RecordsMenuFragment_ViewBinding implements Unbinder {
  private RecordsMenuFragment target;

  private View view7f0a0089;

  private View view7f0a008a;

  public RecordsMenuFragment_ViewBinding(final RecordsMenuFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails if the id is missing from source, and the quoted text names the
    // method in that error.
    view = Utils.findRequiredView(source, R.id.btn_grabacion_continua, "method 'onClickGrabacionContinua'");
    view7f0a0089 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickGrabacionContinua();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_grabaciones_evento, "method 'onClickGrabacionesEvento'");
    view7f0a008a = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickGrabacionesEvento();
      }
    });
  }

  @Override
  public void unbind() {
    // target is set to null just below, and that null marks the binding as cleared, so a second
    // call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    view7f0a0089.setOnClickListener(null);
    view7f0a0089 = null;
    view7f0a008a.setOnClickListener(null);
    view7f0a008a = null;
  }
}
