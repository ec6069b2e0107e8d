/*
 * Fills the three view fields that HomeFragment marks with @BindView. The constructor looks up
 * each id in the given root view and assigns the view to the fragment, failing if any view is
 * missing or of the wrong type. unbind nulls those fields and drops the target.
 */
package com.lanvato.apps.hogar.presentation.view;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lanvato.apps.hogar.R;
import com.lanvato.apps.hogar.presentation.view.custom.AssitentView;

public class HomeFragment_ViewBinding implements Unbinder {
  private HomeFragment target;

  public HomeFragment_ViewBinding(HomeFragment target, View source) {
    this.target = target;

    target.listItems = Utils.findRequiredViewAsType(source, R.id.listItems, "field 'listItems'", RecyclerView.class);
    target.assistentView = Utils.findRequiredViewAsType(source, R.id.assistentView, "field 'assistentView'", AssitentView.class);
    target.layoutLoading = Utils.findRequiredViewAsType(source, R.id.layoutLoading, "field 'layoutLoading'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    HomeFragment target = this.target;
    // The target is cleared after the first unbind, so a second call throws instead of running
    // again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.listItems = null;
    target.assistentView = null;
    target.layoutLoading = null;
  }
}
