/*
 * Fills MessagesFragment's loading layout and message list from an inflated view, failing if
 * either id is missing or of the wrong type, and clears both fields again on unbind.
 */
package com.lanvato.apps.hogar.presentation.view;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lanvato.apps.hogar.R;

public class MessagesFragment_ViewBinding implements Unbinder {
  private MessagesFragment target;

  public MessagesFragment_ViewBinding(MessagesFragment target, View source) {
    this.target = target;

    target.layoutLoading = Utils.findRequiredViewAsType(source, R.id.layoutLoading, "field 'layoutLoading'", RelativeLayout.class);
    target.allMessages = Utils.findRequiredViewAsType(source, R.id.list_all_messages, "field 'allMessages'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    MessagesFragment target = this.target;
    // A second unbind throws, because the first one drops the target reference.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.layoutLoading = null;
    target.allMessages = null;
  }
}
