/*
 * Shows a scrolling list of events, each with a date, an HTML description and a nested list of its
 * recordings, plus a loading row for any null entry in the list. onBindViewHolder builds a fresh
 * RecordsAdapter for the event's recordings, and tapping one opens the event detail for that event
 * and recording index. Links in the description lose their default URL behaviour. When
 * enableRedirectSensor is set, tapping a link opens the sensor detail for the id found after
 * "sensors" in the link.
 */
package com.lanvato.apps.hogar.presentation.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.StyleSpan;
import android.text.style.URLSpan;
import android.text.style.UnderlineSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lanvato.apps.hogar.R;
import com.lanvato.apps.hogar.controller.Controller;
import com.lanvato.apps.hogar.presentation.view.EventDetailFragment;
import com.lanvato.apps.hogar.presentation.view.SensorsDetailFragment;
import com.lanvato.apps.hogar.presentation.view.custom.ExpandedListView;
import com.lanvato.apps.hogar.presentation.viewmodel.EventModel;
import com.lanvato.apps.hogar.utils.Utils;

import java.util.List;

public class RecordsGroupAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Row types chosen by getItemViewType: a null entry in items becomes a loading row with a
     * spinner, and any other entry becomes an event row.
     */
    private static final int VIEW_TYPE_ITEM = 0;
    private static final int VIEW_TYPE_LOADING = 1;


    private List<EventModel> items;
    private Context mContext;

    /**
     * Fixed at construction. It decides whether description links become tappable sensor links or
     * only styled text.
     */
    boolean enableRedirectSensor = false;

    public RecordsGroupAdapter(List<EventModel> models, boolean enableRedirectSensor, Context context) {
        this.items = models;
        this.enableRedirectSensor = enableRedirectSensor;
        this.mContext = context;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == VIEW_TYPE_ITEM) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.record_group_item,
                    parent, false);
            return new EventItemViewHolder(view);
        } else if (viewType == VIEW_TYPE_LOADING) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_loading_item, parent, false);
            return new LoadingViewHolder(view);
        }
        return null;
    }

    @Override
    public int getItemViewType(int position) {
        // A caller shows the loading row by putting null into the shared list. For example, three
        // events followed by null give view types 0, 0, 0, 1.
        return items.get(position) == null ? VIEW_TYPE_LOADING : VIEW_TYPE_ITEM;
    }


    private EventModel getItem(int position) {
        return items.get(position);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof EventItemViewHolder) {
            EventModel model = getItem(position);
            final EventItemViewHolder itemHolder = (EventItemViewHolder) holder;
            itemHolder.eventItemLastUptade.setText(Utils.formatDateEventsAndMessages(model.getDate(), mContext));
            setTextViewHTML(itemHolder.eventItemText, Utils.toLowerCase(model.getMessage()));

            // A new RecordsAdapter is built on every bind, so a recycled row always shows the
            // recordings of the event now bound to it.
            RecordsAdapter adapter = new RecordsAdapter(mContext, model.getRecordings().getRecordingList());
            itemHolder.listRecords.setAdapter(adapter);
            onclickRecord(itemHolder, model);

        } else if (holder instanceof LoadingViewHolder) {
            ((LoadingViewHolder) holder).progressBar.setIndeterminate(true);
        }
    }


    private void onclickRecord(EventItemViewHolder itemHolder, EventModel model) {
        itemHolder.listRecords.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
                // pos is the tapped row's index within this event's recording list, and it is
                // passed together with the whole event model.
                Controller.getInstance().pushFragment(EventDetailFragment.newInstance(model, pos), "event_detail");
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so no rows are requested.
        return items == null ? 0 : items.size();
    }


    public final class EventItemViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.textViewDesciption)
        TextView eventItemText;
        @BindView(R.id.textViewDate)
        TextView eventItemLastUptade;

        @BindView(R.id.listRecords)
        ExpandedListView listRecords;

        public EventItemViewHolder(@NonNull View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    static final class LoadingViewHolder extends RecyclerView.ViewHolder {
        ProgressBar progressBar;

        public LoadingViewHolder(@NonNull View itemView) {
            super(itemView);
            progressBar = itemView.findViewById(R.id.progressBar1);
        }
    }

    /**
     * Parses the HTML, rewrites every URL span through makeLinkClickable, then sets the result.
     * LinkMovementMethod is what delivers taps to the ClickableSpan added there.
     */
    protected void setTextViewHTML(TextView text, String html) {
        CharSequence sequence = Html.fromHtml(html);
        SpannableStringBuilder strBuilder = new SpannableStringBuilder(sequence);
        URLSpan[] urls = strBuilder.getSpans(0, sequence.length(), URLSpan.class);
        for (URLSpan span : urls) {
            makeLinkClickable(strBuilder, span);
        }

        text.setText(strBuilder);
        text.setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * Replaces one URL span with bold, non-underlined styling over the same range. When sensor
     * redirects are on, it also adds a ClickableSpan with the original flags. Removing the URLSpan
     * at the end means the link never opens its URL on its own; with redirects off, the text is
     * only styled.
     */
    protected void makeLinkClickable(SpannableStringBuilder strBuilder, final URLSpan span) {
        int start = strBuilder.getSpanStart(span);
        int end = strBuilder.getSpanEnd(span);
        int flags = strBuilder.getSpanFlags(span);


        if (enableRedirectSensor) {
            ClickableSpan clickable = new ClickableSpan() {

                // The offset of 8 skips the seven letters of "sensors" and the character after
                // them. For example, ".../sensors/42" gives "42", and trim drops surrounding
                // spaces.
                public void onClick(View view) {
                    // Sensor id is the part of the link after "sensors/"
                    String urlSensors = span.getURL().substring(span.getURL().indexOf("sensors") + 8).trim();
                    Controller.getInstance().pushFragmentBack(SensorsDetailFragment.newInstance(urlSensors), "sensors_detail");
                }
            };
            strBuilder.setSpan(clickable, start, end, flags);
        }

        strBuilder.setSpan(new StyleSpan(Typeface.BOLD), start,
                end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        // An UnderlineSpan whose draw state turns underlining off over the link range.
        strBuilder.setSpan(new UnderlineSpan() {
            public void updateDrawState(TextPaint tp) {
                tp.setUnderlineText(false);
            }

        }, start, end, Spannable.SPAN_INCLUSIVE_INCLUSIVE);

        strBuilder.removeSpan(span);
    }
}
