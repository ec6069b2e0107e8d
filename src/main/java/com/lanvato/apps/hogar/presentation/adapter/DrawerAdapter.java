/*
 * Shows the scenario list of a navigation drawer and tracks which row is highlighted. Each bind
 * sets the row's label and icon from the model and styles the row as selected or unselected by
 * comparing its position with the selected index. A tap reports the position and item to the
 * listener and, for most items, moves the highlight and redraws every row. Callers can also move
 * the highlight with updateAdapter.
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
import com.lanvato.apps.hogar.presentation.viewmodel.HubScenarioViewModel;
import com.lanvato.apps.hogar.utils.Utils;

import java.util.List;

public class DrawerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {


    List<HubScenarioViewModel> mData;
    AdapterListener mListener;
    /**
     * Index of the highlighted row; it is compared with each bound position, so a value outside
     * the list highlights nothing.
     */
    int selected;
    Context mContext;

    public interface AdapterListener {
        void onScenaryClick(int position, HubScenarioViewModel item);
    }

    public DrawerAdapter(List<HubScenarioViewModel> data, int selected, AdapterListener listener, Context context) {
        this.mData = data;
        this.mListener = listener;
        this.selected = selected;
        this.mContext = context;

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.drawer_item, parent, false);
        return new ViewHolderItem(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        bindItem((ViewHolderItem) holder, position);
    }

    private void bindItem(final ViewHolderItem holder, final int position) {

        if (mData != null) {
            final HubScenarioViewModel item = mData.get(position);
            holder.text.setText(item.toString());

            // Both branches set the background, text and icon colors and the indicator visibility,
            // because recycled holders keep those from their previous bind.
            if (position != selected ) {
                onItemUnSelected(holder);
            } else {
                onItemSelected(holder);
            }
            holder.icon.setText(item.getIcon());

            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (mListener != null) {
                        mListener.onScenaryClick(position, mData.get(position));
                    }
                    // Rows with id "about" or "places" still notify the listener but leave the
                    // highlight where it was. For example, with row 2 selected, tapping an "about"
                    // row at 4 keeps row 2 highlighted, while tapping any other row at 4 sets
                    // selected to 4.
                    if(!item.getId().equals("about") && !item.getId().equals("places")){
                        selected = position;
                        // Redraws all rows so the old row loses its highlight and the new one
                        // gains it.
                        notifyDataSetChanged();
                    }

                }
            });

        }
    }

    private void onItemSelected(ViewHolderItem holder) {
        // Colors are resolved from theme attributes against the adapter's context, so they follow
        // the active theme.
        holder.itemView.setBackgroundColor(Utils.getColorTheme(mContext, R.attr.drawer_item_selected_background));
        holder.text.setTextColor(Utils.getColorTheme(mContext, R.attr.drawer_item_selected_color_text));
        holder.icon.setTextColor(Utils.getColorTheme(mContext, R.attr.drawer_item_selected_color_icon));
        holder.indicator.setTextColor(Utils.getColorTheme(mContext, R.attr.drawer_item_selected_color_indicator));
        holder.indicator.setVisibility(View.VISIBLE);
    }

    private void onItemUnSelected(ViewHolderItem holder) {
        holder.itemView.setBackgroundColor(Utils.getColorTheme(mContext, R.attr.drawer_item_unselected_background));
        holder.text.setTextColor(Utils.getColorTheme(mContext, R.attr.drawer_item_unselected_color_text));
        holder.icon.setTextColor(Utils.getColorTheme(mContext, R.attr.drawer_item_unselected_color_icon));
        holder.indicator.setVisibility(View.GONE);
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    /**
     * Moves the highlight to the given index without calling the listener, then redraws every row.
     */
    public void updateAdapter(int which) {
        selected = which;
        notifyDataSetChanged();
    }

    public class ViewHolderItem extends RecyclerView.ViewHolder {

        @BindView(R.id.drawer_item_icon)
        TextView icon;
        @BindView(R.id.drawer_item_indicator)
        TextView indicator;
        @BindView(R.id.drawer_item_text)
        TextView text;

        public ViewHolderItem(View itemView) {
            super(itemView);
            // Fills the three annotated fields from the inflated row.
            ButterKnife.bind(this, itemView);
        }
    }

}
