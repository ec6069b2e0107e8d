/*
 * Lists the saved geofences by name and description and reports clicks to a
 * ListGeofencesFragmentListener by adapter position. A tap on the row reports onClickItemLocation
 * and a tap on its image reports onClickItemOptions. The listener must map the position back to
 * its own list.
 */
package com.lanvato.apps.hogar.presentation.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.melrotra.apps.tresollos.sdk.api.model.MobileApiLocation;
import com.lanvato.apps.hogar.R;
import com.lanvato.apps.hogar.presentation.listener.ListGeofencesFragmentListener;

import java.util.List;

public class GeofencesListRecyclerViewAdapter extends RecyclerView.Adapter<GeofencesListRecyclerViewAdapter.ViewHolder> {

    /**
     * The list is stored, not copied, so changes made by its owner show after the adapter is
     * notified.
     */
    private List<MobileApiLocation> mListGeofences;
    private final ListGeofencesFragmentListener mListGeofencesFragmentListener;

    public GeofencesListRecyclerViewAdapter(List<MobileApiLocation> listGeofences, ListGeofencesFragmentListener listener) {
        this.mListGeofences = listGeofences;
        this.mListGeofencesFragmentListener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.geofences_list_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {

        // Each row shows only the name and description of the location at its position.
        holder.tvName.setText(mListGeofences.get(position).getName());
        holder.tvDescription.setText(mListGeofences.get(position).getDescription());
    }

    @Override
    public int getItemCount() {
        // A null list yields zero rows.
        return mListGeofences == null ? 0 : mListGeofences.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.tv_name)
        TextView tvName;

        @BindView(R.id.tv_description)
        TextView tvDescription;

        public ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }

        @OnClick(R.id.containerListItemLocation)
        void click() {
            // The position is read at click time rather than captured at bind time, so it stays
            // correct after items are inserted or removed. NO_POSITION during a pending change is
            // dropped instead of being passed on.
            if (getAdapterPosition() == RecyclerView.NO_POSITION) {
                return;
            }
            mListGeofencesFragmentListener.onClickItemLocation(getAdapterPosition());
        }

        @OnClick(R.id.imageView)
        void clickImageView() {
            if (getAdapterPosition() == RecyclerView.NO_POSITION) {
                return;
            }
            // This takes the same position guard as click but reports the options action for that
            // row.
            mListGeofencesFragmentListener.onClickItemOptions(getAdapterPosition());
        }
    }
}
