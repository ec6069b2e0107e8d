/*
 * Looks up the icon and label views of a ScenariosAdapter.ViewHolderItem's row by id. It throws
 * with the field name if either is missing or has the wrong type. unbind nulls both fields and
 * throws if it is called a second time.
 */
package com.lanvato.apps.hogar.presentation.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lanvato.apps.hogar.R;

public class ScenariosAdapter$ViewHolderItem_ViewBinding implements Unbinder {
  private ScenariosAdapter.ViewHolderItem target;

  @UiThread
  public ScenariosAdapter$ViewHolderItem_ViewBinding(ScenariosAdapter.ViewHolderItem target, View source) {
    this.target = target;
    target.iconScenario = Utils.findRequiredViewAsType(source, R.id.iconScenario, "field 'iconScenario'", ImageView.class);
    target.labelScenario = Utils.findRequiredViewAsType(source, R.id.labelScenario, "field 'labelScenario'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ScenariosAdapter.ViewHolderItem target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first is what makes the repeat call fail.
    this.target = null;

    target.iconScenario = null;
    target.labelScenario = null;
  }
}
