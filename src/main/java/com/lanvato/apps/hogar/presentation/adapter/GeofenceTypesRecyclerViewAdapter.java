/*
 * Shows a fixed set of ten geofence type buttons and lets the user pick one type for a location.
 * The chosen type is stored on the MobileApiLocation itself. Binding draws the _on variant for the
 * button that matches location.getType(), and a click sets the type on the location and redraws
 * the previously and newly selected rows. mLastPosition remembers which row must be redrawn as
 * off.
 */
package com.lanvato.apps.hogar.presentation.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.melrotra.apps.tresollos.sdk.api.model.MobileApiLocation;
import com.lanvato.apps.hogar.R;

import java.util.Arrays;
import java.util.List;

public class GeofenceTypesRecyclerViewAdapter extends RecyclerView.Adapter<GeofenceTypesRecyclerViewAdapter.GeofenceTypeViewHolder> {

    /**
     * Holds the adapter position of the currently selected type, so the next click knows which row
     * to turn off.
     */
    private int mLastPosition = 0;
    private final MobileApiLocation mLocation;
    private final Context mContext;
    /**
     * The list order fixes the adapter positions, and each lowercased name must match a drawable
     * by name; for example, "PARK" needs park and park_on.
     */
    private final List<String> types = Arrays.asList("HOME", "WORK", "SCHOOL", "SPORTS", "CULTURE", "RESTAURANT", "PARK", "SHOP", "CLINIC", "OTHER");

    public GeofenceTypesRecyclerViewAdapter(Context context, MobileApiLocation location) {
        mLocation = location;
        mContext = context;
        // mLastPosition starts at the index of the location's current type; a null or unknown type
        // leaves it at 0.
        if (mLocation.getType() != null)
            for (int i = 0; i < types.size(); i++) {
                if (types.get(i).equals(mLocation.getType()))
                    mLastPosition = i;
            }
    }

    @NonNull
    @Override
    public GeofenceTypeViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        final View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.finalize_geofence_type_item, viewGroup, false);
        return new GeofenceTypeViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull GeofenceTypeViewHolder holder, int i) {
        // getIdentifier looks the drawable up by name at runtime, so a missing resource yields 0
        // rather than a build error.
        final String resName = types.get(i).toLowerCase();
        final String resNameOn = resName.concat("_on");
        // Selection is decided from the location's type, not from mLastPosition, so the drawn
        // state always follows the model.
        if (types.get(i).equals(mLocation.getType())) {
            holder.btnGeofenceType.setImageResource(mContext.getResources().getIdentifier(resNameOn, "drawable", mContext.getPackageName()));
        } else {
            holder.btnGeofenceType.setImageResource(mContext.getResources().getIdentifier(resName, "drawable", mContext.getPackageName()));
        }
    }

    @Override
    public int getItemCount() {
        return types.size();
    }

    class GeofenceTypeViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.ib_geofence_type)
        ImageButton btnGeofenceType;

        GeofenceTypeViewHolder(@NonNull View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        @OnClick(R.id.ib_geofence_type)
        void onclickType() {
            if (getAdapterPosition() == RecyclerView.NO_POSITION) {
                return;
            }
            // The location object is changed in place, so whoever holds it sees the new type at
            // once.
            mLocation.setType(types.get(getAdapterPosition()));
            // The old row is redrawn first so its icon turns off, since its type no longer equals
            // the location's. For example, switching from HOME at 0 to PARK at 6 rebinds rows 0
            // and 6.
            notifyItemChanged(mLastPosition);
            notifyItemChanged(getAdapterPosition());
            mLastPosition = getAdapterPosition();
        }
    }
}
