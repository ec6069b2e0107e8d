/*
 * Binds TermsAndConditionsFragment's text view and two buttons from the inflated view, and routes
 * button clicks through debouncing listeners to clickAceptarTac and clickCancelarTac. unbind nulls
 * the three fragment fields and removes both listeners. It throws if called a second time, because
 * it clears target first.
 */
package com.lanvato.apps.hogar.presentation.view;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanvato.apps.hogar.R;

public class TermsAndConditionsFragment_ViewBinding implements Unbinder {
  /**
   * Non-null only between construction and unbind.
   */
  private TermsAndConditionsFragment target;

  /**
   * This field and the next keep the two button views so unbind can detach their listeners after
   * the fragment's fields are cleared.
   */
  private View view2131361900;

  private View view2131361901;

  public TermsAndConditionsFragment_ViewBinding(final TermsAndConditionsFragment target,
      View source) {
    this.target = target;

    View view;
    // The text view has no click handler, so only the two buttons get kept references.
    target.tvTermsAndConditions = Utils.findRequiredViewAsType(source, R.id.tv_text_tac, "field 'tvTermsAndConditions'", TextView.class);
    view = Utils.findRequiredView(source, R.id.bt_aceptar_tac, "field 'btAceptarTac' and method 'clickAceptarTac'");
    target.btAceptarTac = Utils.castView(view, R.id.bt_aceptar_tac, "field 'btAceptarTac'", Button.class);
    view2131361900 = view;
    // Taps reach clickAceptarTac only through the debouncing filter, so fast double taps do not
    // ask the presenter to accept twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickAceptarTac();
      }
    });
    view = Utils.findRequiredView(source, R.id.bt_cancelar_tac, "field 'btCancelarTac' and method 'clickCancelarTac'");
    target.btCancelarTac = Utils.castView(view, R.id.bt_cancelar_tac, "field 'btCancelarTac'", Button.class);
    view2131361901 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickCancelarTac();
      }
    });
  }

  @Override
  public void unbind() {
    TermsAndConditionsFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTermsAndConditions = null;
    target.btAceptarTac = null;
    target.btCancelarTac = null;

    // Removing the listeners releases the anonymous classes' captured reference to the fragment.
    view2131361900.setOnClickListener(null);
    view2131361900 = null;
    view2131361901.setOnClickListener(null);
    view2131361901 = null;
  }
}
