/*
 * Binds the pager and the loading layout of a SensorsDetailFragment from its inflated view and
 * nulls both on unbind. A second unbind throws IllegalStateException because the first one clears
 * the target reference.
 */
package com.lanvato.apps.hogar.presentation.view;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lanvato.apps.hogar.R;

public class SensorsDetailFragment_ViewBinding implements Unbinder {
  private SensorsDetailFragment target;

  public SensorsDetailFragment_ViewBinding(SensorsDetailFragment target, View source) {
    this.target = target;

    // Throws if either id is missing under source or resolves to a view of another class.
    target.viewpager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'viewpager'", ViewPager.class);
    target.layoutLoading = Utils.findRequiredViewAsType(source, R.id.layoutLoading, "field 'layoutLoading'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    SensorsDetailFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.viewpager = null;
    target.layoutLoading = null;
  }
}
