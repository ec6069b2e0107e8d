/*
 * Lists the dated readings of a single measure, each row showing a date, an hour and a value
 * label. The label is looked up in the measure's labels map by the reading's raw value and then
 * passed through the customization layer. Values "true" and "false" get colored badge backgrounds,
 * while other values get plain text mapped through parseLabelIfNeeded. setItems swaps the list
 * without notifying the RecyclerView.
 */
package com.lanvato.apps.hogar.presentation.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lanvato.apps.hogar.R;
import com.lanvato.apps.hogar.customization.CustomizationFactory;
import com.lanvato.apps.hogar.domain.model.MeasureDataVO;
import com.lanvato.apps.hogar.presentation.viewmodel.MeasuresViewModel;
import com.lanvato.apps.hogar.utils.Utils;

import java.util.List;

public class MeasuresDetailAdapter extends RecyclerView.Adapter<MeasuresDetailAdapter.MeasureItemViewHolder> {

    private static final String TAG = "MeasuresDetailAdapter";

    private List<MeasureDataVO> items;
    private MeasuresViewModel measureData;
    private Context mContext;

    public MeasuresDetailAdapter(MeasuresViewModel measureData, List<MeasureDataVO> modelData, Context mContext) {
        // A null list is rejected. A non-null list is kept by reference, not copied, so the
        // caller's later changes show on the next bind.
        if (modelData == null) {
            throw new IllegalArgumentException("modelData must not be null");
        }
        this.items = modelData;
        this.measureData = measureData;
        this.mContext = mContext;
    }

    @Override
    public MeasureItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater
                .from(parent.getContext())
                .inflate(R.layout.measure_detail_item, parent, false);

        MeasureItemViewHolder measuresItemViewHolder = new MeasureItemViewHolder(view);
        return measuresItemViewHolder;
    }

    private MeasureDataVO getItem(int position) {
        return items.get(position);
    }

    @Override
    public void onBindViewHolder(MeasureItemViewHolder holder, int position) {

        MeasureDataVO modelData = getItem(position);


        String text = Utils.formatdateForMeasuresDetail(modelData.getDate());
        // A formatted text "A B" gives date "A" and hour "Bh". A null text leaves both views
        // blank.
        String[] dateSeparate = new String[0];
        if (text != null) {
            dateSeparate = text.split(" ");
        }
        holder.textDate.setText(dateSeparate.length > 0 ? dateSeparate[0] : "");

        holder.textDateHour.setText(dateSeparate.length > 1 ? dateSeparate[1] + "h" : "");
        String label;
        try {
            // A null measureData or labels map throws the NullPointerException caught below, and
            // the label becomes "n/d".
            label = (String) measureData.getLabels().get(modelData.getValue());
        } catch (NullPointerException e) {
            Log.d(TAG, e.getLocalizedMessage());
            label = "n/d";
        }
        label = CustomizationFactory.getCustomization().getMeasureDataLabel(label);
        // Holders are recycled, so the background and text are reset before styling; otherwise a
        // row that showed a badge would keep it.
        holder.textValue.setBackground(holder.defaultBackground);
        holder.textValue.setText("");

        // Compared case-insensitively, so "TRUE" also gets the true badge.
        if ("true".equalsIgnoreCase(modelData.getValue())) {
            holder.textValue.setTextColor(mContext.getResources().getColor(R.color.white));
            holder.textValue.setBackground(mContext.getDrawable(R.drawable.measure_true));
            holder.textValue.setText(label);

        } else if ("false".equalsIgnoreCase(modelData.getValue())) {
            holder.textValue.setTextColor(mContext.getResources().getColor(R.color.grey23));
            holder.textValue.setBackground(mContext.getDrawable(R.drawable.measure_false));
            holder.textValue.setText(label);

        } else if (measureData != null && measureData.getValue() != null) {
            holder.textValue.setText(parseLabelIfNeeded(label));
            holder.textValue.setTextColor(mContext.getResources().getColor(R.color.grey13));
        }
    }

    /**
     * Maps six codes, matched case-insensitively, to the string resources of the same names, so
     * "ob_high" gives R.string.OB_HIGH. Any other label is returned unchanged.
     */
    private String parseLabelIfNeeded(String label) {
        String word = label;
        if (label.equalsIgnoreCase("OB_LOW")) {
            word = mContext.getString(R.string.OB_LOW);
        } else if (label.equalsIgnoreCase("OB_HIGH")) {
            word = mContext.getString(R.string.OB_HIGH);
        } else if (label.equalsIgnoreCase("OB_MEDIUM")) {
            word = mContext.getString(R.string.OB_MEDIUM);
        } else if (label.equalsIgnoreCase("OL")) {
            word = mContext.getString(R.string.OL);
        } else if (label.equalsIgnoreCase("OB_VERY_HIGH")) {
            word = mContext.getString(R.string.OB_VERY_HIGH);
        } else if (label.equalsIgnoreCase("OB_VERY_LOW")) {
            word = mContext.getString(R.string.OB_VERY_LOW);
        }

        return word;

    }

    @Override
    public int getItemCount() {
        return items.size();
    }


    /**
     * Calls no notify method, so the caller must notify for the new list to be drawn, and
     * getItemCount reads it at once.
     */
    public void setItems(List<MeasureDataVO> items) {
        this.items = items;
    }

    final class MeasureItemViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.textValue)
        TextView textValue;

        @BindView(R.id.textDate)
        TextView textDate;

        @BindView(R.id.textDateHour)
        TextView textDateHour;

        /**
         * Captured from the layout when the holder is created, then restored on every bind before
         * the badge styling.
         */
        Drawable defaultBackground;


        MeasureItemViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            defaultBackground = textValue.getBackground();
        }
    }
}
