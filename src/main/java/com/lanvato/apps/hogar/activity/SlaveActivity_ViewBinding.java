/*
 * Connects SlaveActivity's views to its fields and click handlers. The constructor looks up each
 * view by id under a root view, stores it in the matching field, and attaches listeners that call
 * clickContacta and clickLogout; unbind undoes all of this. The one-argument constructor uses the
 * window's decor view as root, so it needs the layout already set. The target and both clickable
 * views are kept so that unbind can clear them.
 */
package com.lanvato.apps.hogar.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanvato.apps.hogar.R;

public class SlaveActivity_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind; a null value marks the bindings as already released.
   */
  private SlaveActivity target;

  private View viewLayoutContacta;

  private View viewBtnLogout;

  public SlaveActivity_ViewBinding(SlaveActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public SlaveActivity_ViewBinding(final SlaveActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws with a message naming the field and method if the id is absent;
    // castView then checks that the view is a RelativeLayout.
    view = Utils.findRequiredView(source, R.id.layout_contacta, "field 'mRlContacta' and method 'clickContacta'");
    target.mRlContacta = Utils.castView(view, R.id.layout_contacta, "field 'mRlContacta'", RelativeLayout.class);
    viewLayoutContacta = view;
    // The debouncing listener ignores clicks that arrive before the main thread has re-enabled it
    // after the previous click.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.clickContacta();
      }
    });
    target.mLlMensajes = Utils.findRequiredViewAsType(source, R.id.layout_mensajes, "field 'mLlMensajes'", LinearLayout.class);
    target.mTvEnviarAlerta = Utils.findRequiredViewAsType(source, R.id.tv_enviar_alerta, "field 'mTvEnviarAlerta'", TextView.class);
    target.mTvCancelar = Utils.findRequiredViewAsType(source, R.id.tv_cancelar, "field 'mTvCancelar'", TextView.class);
    target.mTvCountdown = Utils.findRequiredViewAsType(source, R.id.tv_countdown, "field 'mTvCountdown'", TextView.class);
    target.mTvMensaje = Utils.findRequiredViewAsType(source, R.id.tv_mensaje, "field 'mTvMensaje'", TextView.class);
    // The logout button is only needed for its click, so no field receives it.
    view = Utils.findRequiredView(source, R.id.btn_logout, "method 'clickLogout'");
    viewBtnLogout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.clickLogout();
      }
    });
  }

  @Override
  public void unbind() {
    SlaveActivity target = this.target;
    // A second unbind throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRlContacta = null;
    target.mLlMensajes = null;
    target.mTvEnviarAlerta = null;
    target.mTvCancelar = null;
    target.mTvCountdown = null;
    target.mTvMensaje = null;

    // Removing the listeners drops their references to the activity captured as target.
    viewLayoutContacta.setOnClickListener(null);
    viewLayoutContacta = null;
    viewBtnLogout.setOnClickListener(null);
    viewBtnLogout = null;
  }
}
