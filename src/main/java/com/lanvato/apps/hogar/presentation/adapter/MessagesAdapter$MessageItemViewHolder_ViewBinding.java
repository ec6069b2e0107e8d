/*
 * Wires the time, text and date TextViews of a message row holder from its item view by id. unbind
 * clears all three fields and is allowed once.
 */
package com.lanvato.apps.hogar.presentation.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lanvato.apps.hogar.R;

public final class MessagesAdapter$MessageItemViewHolder_ViewBinding implements Unbinder {
  private MessagesAdapter.MessageItemViewHolder target;

  public MessagesAdapter$MessageItemViewHolder_ViewBinding(
      MessagesAdapter.MessageItemViewHolder target, View source) {
    this.target = target;

    // A missing id or a view of the wrong type fails here with an error naming the field.
    target.messageItemTime = Utils.findRequiredViewAsType(source, R.id.message_item_time, "field 'messageItemTime'", TextView.class);
    target.messageItemText = Utils.findRequiredViewAsType(source, R.id.message_item_text, "field 'messageItemText'", TextView.class);
    target.messageItemDate = Utils.findRequiredViewAsType(source, R.id.message_item_date, "field 'messageItemDate'", TextView.class);
  }

  @Override
  public void unbind() {
    MessagesAdapter.MessageItemViewHolder target = this.target;
    // The target was set to null by an earlier unbind, so calling it again is refused.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.messageItemTime = null;
    target.messageItemText = null;
    target.messageItemDate = null;
  }
}
