/*
 * Lists one clickable text cell per MeasuresViewModel and reports taps to a SensorDetailView with
 * the row's position and the item's name. One row, chosen by selectedPos and starting at 0, gets
 * colour grey13; every other row gets grey18. Each bind sets text, click handler and colour, so
 * recycled holders carry nothing over from their previous row.
 */
package com.lanvato.apps.hogar.presentation.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lanvato.apps.hogar.R;
import com.lanvato.apps.hogar.presentation.viewmodel.MeasuresViewModel;

import java.util.List;

public class MeasuresPagerDetail extends RecyclerView.Adapter<MeasuresPagerDetail.ViewRuleHolder> {

    /**
     * Held by reference; getItemCount and every bind read this same list.
     */
    private List<MeasuresViewModel> items;

    private int selectedPos = 0;

    SensorDetailView listener;

    private Context mContext;

    public interface SensorDetailView {
        void onClickMeasure(int position, String measureName);
    }

    public MeasuresPagerDetail(SensorDetailView listener, List<MeasuresViewModel> items, Context context) {
        this.items = items;
        this.listener = listener;
        this.mContext = context;
    }

    private MeasuresViewModel getItem(int position) {
        return items.get(position);
    }

    @Override
    public ViewRuleHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_measure, parent, false);
        return new ViewRuleHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewRuleHolder holder, final int position) {

        // Any item whose name contains "LocalnetMap" shows the ho_net string resource; every other
        // item shows its icon value as the text.
        if (getItem(position).getName().contains("LocalnetMap")) {
            holder.textView.setText(R.string.ho_net);
        } else {
            holder.textView.setText(getItem(position).getIcon());
        }

        // The handler captures the position given to this bind, and each rebind replaces it with a
        // new one.
        holder.textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                listener.onClickMeasure(position, getMeasureName(position));
            }
        });

        // The colour is chosen from the selected index, so only a rebind after setSelectedPos
        // repaints rows.
        if (selectedPos == position) {
            holder.textView.setTextColor(mContext.getResources().getColor(R.color.grey13));
        } else {
            holder.textView.setTextColor(mContext.getResources().getColor(R.color.grey18));
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Only stores the index; callers must refresh the rows themselves for the highlight to move.
     */
    public void setSelectedPos(int selectedPos) {
        this.selectedPos = selectedPos;
    }

    private String getMeasureName(int position) {
        return items.get(position).getName();
    }

    public final class ViewRuleHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.textViewTitleRules)
        TextView textView;

        public ViewRuleHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }
}
