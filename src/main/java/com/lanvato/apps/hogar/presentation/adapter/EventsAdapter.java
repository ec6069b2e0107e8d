/*
 * Shows a list of hub events in which a null entry stands for a loading row at that position.
 * getItemViewType picks the row kind from whether the entry is null, and onCreateViewHolder
 * inflates the matching layout. onBindViewHolder fills event rows with the date, the lowercased
 * message and a nested list of recordings driven by a new EventRecordsAdapter. The record listener
 * is passed through unchanged, so taps in nested lists reach the owner of this adapter.
 */
package com.lanvato.apps.hogar.presentation.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lanvato.apps.hogar.R;
import com.lanvato.apps.hogar.domain.model.CameraVO;
import com.lanvato.apps.hogar.domain.model.HubEventVO;
import com.lanvato.apps.hogar.domain.model.SensorVO;
import com.lanvato.apps.hogar.presentation.view.custom.ExpandedListView;
import com.lanvato.apps.hogar.presentation.viewmodel.RecordModel;
import com.lanvato.apps.hogar.utils.Utils;

import java.util.ArrayList;
import java.util.List;

public class EventsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * The two view type values only need to differ; onCreateViewHolder maps each one to its layout
     * and holder.
     */
    private static final int VIEW_TYPE_ITEM = 0;
    private static final int VIEW_TYPE_LOADING = 1;

    private Context mContext;
    private List<HubEventVO> events;
    private List<CameraVO> cameras;
    private List<SensorVO> sensors;
    private EventRecordsAdapter.EventRecordsAdapterListener listener;

    public EventsAdapter(List<HubEventVO> events, List<CameraVO> cameras, List<SensorVO> sensors, EventRecordsAdapter.EventRecordsAdapterListener listener, Context context) {
        this.events = events;
        this.cameras = cameras;
        this.sensors = sensors;
        this.listener = listener;
        this.mContext = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {

        if (viewType == VIEW_TYPE_ITEM) {
            View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.record_group_item, viewGroup, false);
            return new EventItemViewHolder(view);
        }

        if (viewType == VIEW_TYPE_LOADING) {
            View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.layout_loading_item, viewGroup, false);
            return new LoadingViewHolder(view);
        }

        return null;
    }

    @Override
    public int getItemViewType(int position) {
        // A null entry becomes a loading row, and any other entry becomes an event row.
        return events.get(position) == null ? VIEW_TYPE_LOADING : VIEW_TYPE_ITEM;
    }

    private HubEventVO getItem(int position) {
        return this.events.get(position);
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Dispatches on the holder's class; a loading row only has its progress bar set to
        // indeterminate.
        if (holder instanceof EventItemViewHolder) {
            HubEventVO hubEventVO = getItem(position);
            EventItemViewHolder itemViewHolder = (EventItemViewHolder) holder;
            itemViewHolder.eventItemLastUptade.setText(Utils.formatDateEventsAndMessages(hubEventVO.getDate(), mContext));
            itemViewHolder.eventItemText.setText(Utils.toLowerCase(hubEventVO.getMessage()));


            // An event without recordings gets a single "FAKE_RECORD" entry written into its own
            // record list, so the nested list still shows one row, which EventRecordsAdapter
            // renders as an event without a recording. Because the event object itself changes,
            // later binds find the list non-empty and skip this step.
            if (hubEventVO.getRecords().getRecordingList().isEmpty()) {
                RecordModel.RecordData record = new RecordModel.RecordData("FAKE_RECORD", false, false, 0, null, null, null);

                List<RecordModel.RecordData> records = new ArrayList<>();
                records.add(record);
                hubEventVO.getRecords().setRecordingList(records);

            }

            // Añadimos el adaptador a la lista de records
            EventRecordsAdapter adapter = new EventRecordsAdapter(mContext, listener, hubEventVO, cameras, sensors, hubEventVO.getDate());
            // A new nested adapter is built on every bind, with the event date as the timestamp
            // reported on taps.
            itemViewHolder.listRecords.setAdapter(adapter);


        } else if (holder instanceof LoadingViewHolder) {
            ((LoadingViewHolder) holder).progressBar.setIndeterminate(true);
        }

    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return events == null ? 0 : events.size();
    }

    /**
     * Static and independent of the adapter; it finds its progress bar directly by id.
     */
    static final class LoadingViewHolder extends RecyclerView.ViewHolder {
        ProgressBar progressBar;

        public LoadingViewHolder(View view) {
            super(view);
            progressBar = (ProgressBar) view.findViewById(R.id.progressBar1);
        }
    }

    public final class EventItemViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.textViewDesciption)
        TextView eventItemText;

        @BindView(R.id.textViewDate)
        TextView eventItemLastUptade;

        @BindView(R.id.listRecords)
        ExpandedListView listRecords;

        public EventItemViewHolder(View row) {
            super(row);
            // Fills the description, date and record list fields from the row.
            ButterKnife.bind(this, row);
        }
    }
}
