/*
 * Generated ButterKnife binding: the constructor finds three views by ID, checks their types and
 * assigns them to the fragment's fields; unbind sets those fields to null.
 */
package com.lanvato.apps.hogar.presentation.view;

import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lanvato.apps.hogar.R;

public class WebviewFragment_ViewBinding implements Unbinder {
  private WebviewFragment target;

  public WebviewFragment_ViewBinding(WebviewFragment target, View source) {
    this.target = target;

    target.mWebView = Utils.findRequiredViewAsType(source, R.id.webview_webview, "field 'mWebView'", WebView.class);
    target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.webview_progress, "field 'mProgressBar'", ProgressBar.class);
    target.customViewContainer = Utils.findRequiredViewAsType(source, R.id.customViewContainer, "field 'customViewContainer'", FrameLayout.class);
  }

  @Override
  public void unbind() {
    WebviewFragment target = this.target;
    // The target is cleared on the first unbind, so a second call throws instead of clearing the
    // fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mWebView = null;
    target.mProgressBar = null;
    target.customViewContainer = null;
  }
}
