/*
 * Feeds a RecyclerView from a list of events, where a null entry in the list stands for a loading
 * row shown as a spinner. getItemViewType picks the row kind from whether the entry is null, and
 * onCreateViewHolder inflates the matching layout for that kind. onBindViewHolder then fills in
 * the date, the lowercased message and whether the recording preview shows. The list is stored,
 * not copied, so changes made to it elsewhere show only after the adapter is notified.
 */
package com.lanvato.apps.hogar.presentation.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.melrotra.apps.tresollos.sdk.api.model.MobileApiEvent;
import com.lanvato.apps.hogar.R;
import com.lanvato.apps.hogar.utils.Utils;

import java.util.List;

public class EventsDetailUserAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context mContext;
    private List<MobileApiEvent> items;
    /**
     * These two values are the only view types getItemViewType returns, so onCreateViewHolder
     * handles both of them.
     */
    private final static int VIEW_TYPE_ITEM = 0;
    private final static int VIEW_TYPE_LOADING = 1;

    public EventsDetailUserAdapter(List<MobileApiEvent> items, Context context) {
        this.items = items;
        this.mContext = context;
    }


    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        if (viewType == VIEW_TYPE_ITEM) {
            final View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.event_item, viewGroup, false);
            return new EventItemViewHolder(view);
        } else if (viewType == VIEW_TYPE_LOADING) {
            final View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.layout_loading_item, viewGroup, false);
            return new LoadingViewHolder(view);
        }
        return null;
    }

    @Override
    public int getItemViewType(int position) {
        // A null element marks the loading placeholder. For example, the list [event, event, null]
        // shows two event rows and a spinner at position 2.
        return items.get(position) == null ? VIEW_TYPE_LOADING : VIEW_TYPE_ITEM;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int i) {
        if (viewHolder instanceof EventItemViewHolder) {
            MobileApiEvent event = items.get(i);
            EventItemViewHolder eventItemViewHolder = (EventItemViewHolder) viewHolder;
            // The date is formatted with the adapter's context, which is why the context is kept
            // as a field.
            eventItemViewHolder.eventItemLastUpdate.setText(Utils.formatDateEventsAndMessages(event.getDate(), mContext));
            eventItemViewHolder.eventItemText.setText(Utils.toLowerCase(event.getMessage()));

            // The preview container is visible only when the event has a recordings object whose
            // count is above zero; a null object or a count of 0 both hide it. Both branches set
            // visibility because recycled holders keep the visibility of the row they last showed.
            if (event.getRecordings() != null) {
                if (event.getRecordings().getCount() == 0) {
                    eventItemViewHolder.containerPreviewRecord.setVisibility(View.GONE);
                } else {
                    eventItemViewHolder.containerPreviewRecord.setVisibility(View.VISIBLE);
                }
            } else {

                eventItemViewHolder.containerPreviewRecord.setVisibility(View.GONE);
            }

        } else if (viewHolder instanceof LoadingViewHolder) {
            LoadingViewHolder loadingViewHolder = (LoadingViewHolder) viewHolder;
            // The loading row has no data to bind, so it only puts the bar into its endless
            // spinning mode.
            loadingViewHolder.progressBar.setIndeterminate(true);
        }
    }


    @Override
    public int getItemCount() {
        // A null list is treated as empty, so the RecyclerView shows no rows.
        return items == null ? 0 : items.size();
    }

    public final class EventItemViewHolder extends RecyclerView.ViewHolder {


        @BindView(R.id.event_item_lastUptade)
        TextView eventItemLastUpdate;
        @BindView(R.id.event_item_text)
        TextView eventItemText;
        @BindView(R.id.containerPreviewRecord)
        LinearLayout containerPreviewRecord;
        @BindView(R.id.container_item_event)
        LinearLayout containerItemEvent;

        public EventItemViewHolder(@NonNull View itemView) {
            super(itemView);
            // ButterKnife.bind fills the @BindView fields through the matching _ViewBinding class,
            // so the fields are usable once the constructor returns.
            ButterKnife.bind(this, itemView);
        }
    }

    final class LoadingViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.progressBar1)
        ProgressBar progressBar;

        LoadingViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

}
