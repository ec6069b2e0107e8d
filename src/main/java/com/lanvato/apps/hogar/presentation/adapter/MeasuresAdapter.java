/*
 * Shows a list of measures, one row each with an icon glyph and a value-and-unit text. The
 * constructor copies the given list, so later adding or removing in the caller's list does not
 * change the rows. The alignLeft flag, fixed per adapter, picks one of two row layouts for every
 * row. A single click listener is attached to every row view when it is created.
 */
package com.lanvato.apps.hogar.presentation.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lanvato.apps.hogar.R;
import com.lanvato.apps.hogar.presentation.viewmodel.MeasuresViewModel;
import com.lanvato.apps.hogar.utils.Utils;

import java.util.ArrayList;
import java.util.List;

public class MeasuresAdapter extends RecyclerView.Adapter<MeasuresAdapter.MeasureItemViewHolder> {

    private List<MeasuresViewModel> items;

    /**
     * Shared by all rows, so the listener has to tell rows apart from the clicked view it
     * receives.
     */
    View.OnClickListener clickListener;

    private Context mContext;


    private boolean alignLeft;
    public MeasuresAdapter(List<MeasuresViewModel> modelData, View.OnClickListener clickListener, boolean alignLeft, Context mContext) {
        this.items = new ArrayList<>();
        // Copies the element references into a new list; a null modelData throws here.
        this.items.addAll(modelData);
        this.clickListener = clickListener;
        this.alignLeft = alignLeft;
        this.mContext = mContext;
    }

    @Override
    public MeasuresAdapter.MeasureItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view;
        // The flag is read for every created holder, and all rows use the same layout because it
        // never changes.
        if (alignLeft) {
            view = LayoutInflater
                    .from(parent.getContext())
                    .inflate(R.layout.measure_item_left, parent, false);
        } else {
            view = LayoutInflater
                    .from(parent.getContext())
                    .inflate(R.layout.measure_item, parent, false);
        }


        view.setOnClickListener(this.clickListener);

        MeasureItemViewHolder measuresItemViewHolder = new MeasureItemViewHolder(view);
        return measuresItemViewHolder;
    }

    @Override
    public void onBindViewHolder(MeasureItemViewHolder holder, int position) {

        MeasuresViewModel modelData = getItem(position);

        // Loads the icon font from the asset path named by a string resource, and does so again on
        // each bind.
        Typeface myFont = Typeface.createFromAsset(mContext.getAssets(), mContext.getString(R.string.font_hogar_icons));
        holder.iconMeasure.setTypeface(myFont);
        holder.iconMeasure.setText(modelData.getIcon());
        // The value text is only set when both value and unit are present. Otherwise it is
        // cleared.
        if (modelData.getValue() != null && modelData.getUnit() != null) {
            // The text is Utils.toLowerCase of the value, a space, then Utils.toLowerCase of the
            // unit.
            String texto = String.format("%s %s", Utils.toLowerCase(modelData.getValue()), Utils.toLowerCase(modelData.getUnit()));
            holder.valueMeasure.setText(texto);
        } else {
            holder.valueMeasure.setText("");
        }

    }

    private MeasuresViewModel getItem(int position) {
        return items.get(position);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public final class MeasureItemViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.icon_measure)
        TextView iconMeasure;

        @BindView(R.id.value_measure)
        TextView valueMeasure;


        public MeasureItemViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }


}
