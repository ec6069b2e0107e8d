/*
 * Shows a list of MessageModel entries, one row each, with a formatted time, the message text and
 * a formatted date. The message goes through lower-casing and HTML parsing, and the date is
 * formatted and then lower-cased. Rows are read-only, with no click handling, and every bind
 * rewrites all three fields.
 */
package com.lanvato.apps.hogar.presentation.adapter;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lanvato.apps.hogar.R;
import com.lanvato.apps.hogar.presentation.viewmodel.MessageModel;
import com.lanvato.apps.hogar.utils.Utils;

import java.util.List;

public class MessagesAdapter extends RecyclerView.Adapter<MessagesAdapter.MessageItemViewHolder> {

    private List<MessageModel> items;

    private Context mContext;

    public MessagesAdapter(List<MessageModel> modelData, Context context) {
        // A null list is rejected up front, so getItemCount can call size() without a check.
        if (modelData == null) {
            throw new IllegalArgumentException("modelData must not be null");
        }
        items = modelData;
        mContext = context;
    }

    @Override
    public MessageItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.message_item, parent, false);
        return new MessageItemViewHolder(view);
    }

    private MessageModel getItem(int pos) {
        return items.get(pos);
    }

    @Override
    public void onBindViewHolder(final MessageItemViewHolder holder, int position) {

        final MessageModel messageModel = getItem(position);
        // The time label and the date label both come from the same getDate value, through two
        // different formatters.
        holder.messageItemTime.setText(Utils.formatDateEventsAndMessages(messageModel.getDate(), mContext));
        // Lower-casing happens before HTML parsing, so tags in the message are still rendered as
        // styling, not shown as text.
        holder.messageItemText.setText(Html.fromHtml(Utils.toLowerCase(messageModel.getMessage())));
        // Here the date is formatted first and then lower-cased.
        holder.messageItemDate.setText(Utils.toLowerCase(Utils.formatdate(messageModel.getDate(), mContext)));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public final class MessageItemViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.message_item_time)
        TextView messageItemTime;
        @BindView(R.id.message_item_text)
        TextView messageItemText;
        @BindView(R.id.message_item_date)
        TextView messageItemDate;

        public MessageItemViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }
}
