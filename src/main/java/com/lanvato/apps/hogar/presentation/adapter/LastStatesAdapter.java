/*
 * Shows a list of StateModel entries in a RecyclerView, one row per entry, in list order.
 * onCreateViewHolder inflates a state_item row, and the holder's constructor binds its two text
 * views through ButterKnife. onBindViewHolder then fills them. It picks the label and its color
 * from isActive, and formats the date with Utils.formatdate using the stored context. The adapter
 * keeps a reference to the caller's list rather than a copy, so the row count always follows that
 * list's current size.
 */
package com.lanvato.apps.hogar.presentation.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lanvato.apps.hogar.R;
import com.lanvato.apps.hogar.presentation.viewmodel.StateModel;
import com.lanvato.apps.hogar.utils.Utils;

import java.util.List;

public class LastStatesAdapter extends RecyclerView.Adapter<LastStatesAdapter.EventItemViewHolder> {

    private List<StateModel> items;
    private Context mContext;

    public LastStatesAdapter(List<StateModel> modelData, Context context) {
        // Rejected up front because getItem and getItemCount dereference the list with no further
        // check.
        if (modelData == null) {
            throw new IllegalArgumentException("modelData must not be null");
        }
        items = modelData;
        mContext = context;
    }

    @NonNull
    @Override
    public EventItemViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView adds the row itself; parent only supplies
        // the layout params.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.state_item, parent, false);
        return new EventItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final EventItemViewHolder holder, final int position) {

        final StateModel item = getItem(position);

        // Both branches set the text and the color, so a recycled holder never keeps the previous
        // row's look.
        if (item.isActive()) {
            holder.stateText.setText(R.string.active);
            holder.stateText.setTextColor(mContext.getResources().getColor(R.color.colorPrimary));
        } else {
            holder.stateText.setText(R.string.inactive);
            holder.stateText.setTextColor(mContext.getResources().getColor(R.color.grey1));
        }

        holder.stateDate.setText(Utils.formatdate(item.getDate(), mContext));
    }

    private StateModel getItem(int position) {
        return items.get(position);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }


    /**
     * Not static, so each holder keeps a reference to its adapter; the two fields are filled by
     * the ButterKnife bind in the constructor.
     */
    public final class EventItemViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.state_text)
        TextView stateText;
        @BindView(R.id.state_date)
        TextView stateDate;

        public EventItemViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }
}
