/*
 * Connects EditModesFragment to its inflated layout. The constructor finds each required view in
 * the source view and stores it in the fragment's fields, and routes clicks on the copy button to
 * copyConfiguration. unbind undoes all of this once: it nulls the fields and removes the click
 * listener.
 */
package com.lanvato.apps.hogar.presentation.view;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ogaclejapan.smarttablayout.SmartTabLayout;
import com.lanvato.apps.hogar.R;

public class EditModesFragment_ViewBinding implements Unbinder {

  private EditModesFragment target;

  /**
   * Kept so unbind can detach the click listener later.
   */
  private View buttonCopyConfigurationView;

  public EditModesFragment_ViewBinding(final EditModesFragment target, View source) {
    this.target = target;

    // The quoted description names the field in the error thrown when the view is missing from the
    // layout.
    target.viewpagertab = Utils.findRequiredViewAsType(source, R.id.modes_viewpagertab, "field 'viewpagertab'", SmartTabLayout.class);
    target.viewpager = Utils.findRequiredViewAsType(source, R.id.modes_viewpager, "field 'viewpager'", ViewPager.class);
    target.layoutLoading = Utils.findRequiredViewAsType(source, R.id.layoutLoading, "field 'layoutLoading'", RelativeLayout.class);
    target.tabsContainer = Utils.findRequiredView(source, R.id.tabsContainer, "field 'tabsContainer'");
    target.buttonCopyConfigurationText = Utils.findRequiredViewAsType(source, R.id.buttonCopyConfigurationText, "field 'buttonCopyConfigurationText'", TextView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.buttonCopyConfiguration, "method 'copyConfiguration'");
    buttonCopyConfigurationView = view;
    // The debouncing listener drops rapid repeat clicks, so a double tap opens only one dialog.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.copyConfiguration();
      }
    });
  }

  @Override
  public void unbind() {
    EditModesFragment target = this.target;
    // A second unbind fails here instead of quietly doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this, fragment callbacks that run late see null views, which is why
    // onModeRetrieverSuccess checks viewpager for null.
    target.viewpagertab = null;
    target.viewpager = null;
    target.layoutLoading = null;
    target.tabsContainer = null;
    target.buttonCopyConfigurationText = null;

    buttonCopyConfigurationView.setOnClickListener(null);
    buttonCopyConfigurationView = null;
  }
}
