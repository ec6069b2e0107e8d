/*
 * Lists event entries and shows a spinner row for each null entry. Each event row shows a
 * formatted date, the lower-cased message rendered from HTML, and a marker when recordings exist.
 * Tapping the row or its text opens the event detail. Links inside the message become bold text
 * and, when enableRedirectSensor is set, open the sensor detail for an id cut from the link. A
 * link tap sets cliclInLink, which makes the next text click skip the event detail once.
 */
package com.lanvato.apps.hogar.presentation.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.StyleSpan;
import android.text.style.URLSpan;
import android.text.style.UnderlineSpan;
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

import com.lanvato.apps.hogar.R;
import com.lanvato.apps.hogar.controller.Controller;
import com.lanvato.apps.hogar.presentation.view.EventDetailFragment;
import com.lanvato.apps.hogar.presentation.view.SensorsDetailFragment;
import com.lanvato.apps.hogar.presentation.viewmodel.EventModel;
import com.lanvato.apps.hogar.utils.Utils;

import java.util.List;

public class LastEventsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final int VIEW_TYPE_ITEM = 0;
    private static final int VIEW_TYPE_LOADING = 1;
    boolean enableRedirectSensor = false;
    /**
     * Shared by all rows. It is set by any link tap and cleared by the next text click, which then
     * skips opening the event detail.
     */
    boolean cliclInLink = false;
    private List<EventModel> items;
    private Context mContext;

    public LastEventsAdapter(List<EventModel> items, boolean enableRedirectSensor, Context context) {
        this.items = items;
        this.enableRedirectSensor = enableRedirectSensor;
        this.mContext = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == VIEW_TYPE_ITEM) {
            View itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.event_item, parent, false);
            return new EventItemViewHolder(itemView);
        } else if (viewType == VIEW_TYPE_LOADING) {
            View itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.layout_loading_item, parent, false);
            return new LoadingViewHolder(itemView);
        }
        return null;
    }

    @Override
    public int getItemViewType(int position) {
        // A null entry marks a loading row, so adding null to items shows a spinner in that place.
        return (items.get(position) == null) ? VIEW_TYPE_LOADING : VIEW_TYPE_ITEM;
    }

    private EventModel getItem(int position) {
        return items.get(position);
    }

    @Override
    public void onBindViewHolder(@NonNull final RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof EventItemViewHolder) {

            final EventModel model = getItem(position);

            EventItemViewHolder myHolder = (EventItemViewHolder) holder;
            myHolder.eventItemLastUpdate.setText(Utils.formatDateEventsAndMessages(model.getDate(), mContext));

            myHolder.eventItemText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!cliclInLink) {

                        Controller.getInstance().pushFragment(EventDetailFragment.newInstance(model), "event_detail");
                    } else {
                        cliclInLink = false;
                    }

                }
            });


            setTextViewHTML(myHolder.eventItemText, Utils.toLowerCase(model.getMessage()));
            myHolder.containerItemEvent.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Controller.getInstance().pushFragment(EventDetailFragment.newInstance(model), "event_detail");
                }
            });

            // The record preview shows only when recordings exist with a non-zero count. Both
            // branches set visibility because holders are reused.
            if(model.getRecordings() != null && model.getRecordings().getCount()!=0) {
                myHolder.containerPreviewRecord.setVisibility(View.VISIBLE);
            }else{
                myHolder.containerPreviewRecord.setVisibility(View.GONE);
            }

        } else if (holder instanceof LoadingViewHolder) {
            ((LoadingViewHolder) holder).progressBar.setIndeterminate(true);
        }

    }

    @Override
    public int getItemCount() {
        return (items == null) ? 0 : items.size();
    }

    /**
     * Parses the HTML, rewrites every URLSpan through makeLinkClickable, and sets
     * LinkMovementMethod; without that movement method, clickable spans would not receive taps.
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
     * Replaces a URLSpan with styling and, optionally, navigation. Removing the URLSpan at the end
     * stops its default handler from opening the address. With enableRedirectSensor false, the
     * link text stays bold but does nothing when tapped.
     */
    protected void makeLinkClickable(SpannableStringBuilder strBuilder, final URLSpan span) {
        int start = strBuilder.getSpanStart(span);
        int end = strBuilder.getSpanEnd(span);
        int flags = strBuilder.getSpanFlags(span);
        if (enableRedirectSensor) {
            ClickableSpan clickable = new ClickableSpan() {

                @Override
                public void onClick(View view) {
                    cliclInLink = true;
                    // Takes the text starting 8 characters after "sensors" begins, which skips the
                    // word and one separator. Example: in "app/sensors/42", "sensors" starts at
                    // index 4, so the cut starts at 12 and gives "42". If "sensors" is absent,
                    // indexOf returns -1 and the cut starts at index 7.
                    String sensorId = span.getURL().substring(span.getURL().indexOf("sensors") + 8).trim();
                    Controller.getInstance().pushFragmentBack(SensorsDetailFragment.newInstance(sensorId), "sensors_detail");
                }
            };
            strBuilder.setSpan(clickable, start, end, flags);
        }


        strBuilder.setSpan(new StyleSpan(Typeface.BOLD),                 // Span to make text bold
                start,         // Start of the span (inclusive)
                end,           // End of the span (exclusive)
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        // This subclass's updateDrawState switches underlining off instead of on.
        strBuilder.setSpan(new UnderlineSpan() {
            public void updateDrawState(TextPaint tp) {
                tp.setUnderlineText(false);
            }
        }, start, end, Spanned.SPAN_INCLUSIVE_INCLUSIVE);

        strBuilder.removeSpan(span);
    }


    final static class LoadingViewHolder extends RecyclerView.ViewHolder {

        ProgressBar progressBar;

        public LoadingViewHolder(View itemView) {
            super(itemView);
            // This view is looked up by hand, not through ButterKnife. A layout without
            // progressBar1 leaves the field null.
            progressBar = (ProgressBar) itemView.findViewById(R.id.progressBar1);
        }
    }

    public final class EventItemViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.event_item_lastUptade) TextView eventItemLastUpdate;
        @BindView(R.id.event_item_text) TextView eventItemText;
        @BindView(R.id.containerPreviewRecord) LinearLayout containerPreviewRecord;
        @BindView(R.id.container_item_event) LinearLayout containerItemEvent;

        public EventItemViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }


}
