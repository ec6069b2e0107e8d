/*
 * Feeds a RecyclerView with a timeline of steps, choosing one of three row layouts from each
 * step's kind: a place row, a commute row, or a blank row for any other kind. getItemViewType
 * picks the type, onCreateViewHolder inflates the matching layout and holder, and onBindViewHolder
 * fills it from the step at the same position. Place rows split the description into a name and an
 * address, show the start time, and trim the connecting bars at the ends; commute rows show a
 * label and an icon chosen from the step's type.
 */
package com.lanvato.apps.hogar.presentation.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.melrotra.apps.tresollos.sdk.api.model.MobileApiTimelineStep;
import com.lanvato.apps.hogar.R;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class TimelineFragmentRecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * View type codes returned by getItemViewType; onCreateViewHolder and onBindViewHolder both
     * switch on them, so all three must stay in step.
     */
    private static final int POSITION_ITEM = 0;
    private static final int COMMUTE_ITEM = 1;
    private static final int EMPTY_ITEM = 2;

    private Context mContext;
    /**
     * The caller's list is kept by reference, not copied, so changes to it show up once the
     * adapter is notified.
     */
    private List<MobileApiTimelineStep> mListSteep;
    /**
     * One formatter shared by every bind; it renders hours and minutes in the default locale and
     * time zone.
     */
    private final DateFormat formatter = new SimpleDateFormat("HH:mm", Locale.getDefault());

    public TimelineFragmentRecyclerViewAdapter(Context context, List<MobileApiTimelineStep> steps) {
        this.mContext = context;
        this.mListSteep = steps;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        switch (viewType) {
            case POSITION_ITEM:
                return new ViewHolderPositionItem(
                        LayoutInflater.from(parent.getContext()).inflate(
                                R.layout.timeline_position_item, parent, false));
            case COMMUTE_ITEM:
                return new ViewHolderCommuteItem(
                        LayoutInflater.from(parent.getContext()).inflate(
                                R.layout.timeline_commute_item, parent, false));
            // Covers EMPTY_ITEM and any other code, so every step gets a holder.
            default:
                return new ViewHolderEmptyItem(
                        LayoutInflater.from(parent.getContext()).inflate(
                                R.layout.timeline_empty_item, parent, false));
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

       // Empty rows match neither case and keep their inflated layout unchanged.
       switch(holder.getItemViewType()) {
            case POSITION_ITEM:
                final MobileApiTimelineStep currentStep = mListSteep.get(position);
                ViewHolderPositionItem positionViewHolder = (ViewHolderPositionItem) holder;
                CharSequence descriptionText = null;
                CharSequence addressText = null;

                if (currentStep.getDescription() == null) {
                    descriptionText = mContext.getText(R.string.ubicacion_desconocida);
                    addressText = mContext.getText(R.string.no_disponible);
                } else {
                    // Example: "Calle Mayor 3, Madrid" splits into two parts, so the address is
                    // "Madrid" (substring(1) drops the space after the comma) and the description
                    // is everything before the last comma, "Calle Mayor 3". With "A, B, C" the
                    // description is "A, B". split drops trailing empty parts, so "Centro," yields
                    // one part and shows "Centro," with "n/d".
                    List<String> locateNode = new ArrayList<>( Arrays.asList(currentStep.getDescription().split(","))) ;
                    if(locateNode.size() > 1) {
                        addressText = locateNode.get(locateNode.size() - 1).substring(1);
                        descriptionText = currentStep.getDescription().substring(0, currentStep.getDescription().lastIndexOf(','));
                    } else {
                        descriptionText = currentStep.getDescription();
                        addressText = "n/d";
                    }

                }

                positionViewHolder.tvDescription.setText(descriptionText);
                positionViewHolder.tvAddress.setText(addressText);
                positionViewHolder.tvTime.setText(getTime(currentStep.getFrom()));

                // Both bars are reset to visible first because holders are recycled; a holder last
                // used for the first or last row would otherwise keep its hidden bar.
                positionViewHolder.ivSuperiorBar.setVisibility(View.VISIBLE);
                positionViewHolder.ivInferiorBar.setVisibility(View.VISIBLE);

                // Hiding the top bar on the first row and the bottom bar on the last makes the
                // connecting line start and end at the outer entries.
                if (position == 0) {
                    positionViewHolder.ivSuperiorBar.setVisibility(View.INVISIBLE);
                } else if (position == mListSteep.size() - 1) {
                    positionViewHolder.ivInferiorBar.setVisibility(View.INVISIBLE);
                }

                break;
            case COMMUTE_ITEM:
                final MobileApiTimelineStep currentCommuteStep = mListSteep.get(position);
                ViewHolderCommuteItem commuteViewHolder = (ViewHolderCommuteItem) holder;
                commuteViewHolder.tvActivity.setText(getActivityText(currentCommuteStep));
                commuteViewHolder.ivActivity.setImageResource(getActivityImage(currentCommuteStep));
                break;
        }

    }

    @Override
    public int getItemCount() {
        return mListSteep.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Matching is exact and case-sensitive; the kind must not be null, since a switch on a
        // null String throws NullPointerException.
        switch(mListSteep.get(position).getKind()){
            case "position":
                return POSITION_ITEM;
            case "commute":
                return COMMUTE_ITEM;
            default:
                return EMPTY_ITEM;
        }
    }

    class ViewHolderPositionItem extends RecyclerView.ViewHolder {
        @BindView(R.id.tv_description) TextView tvDescription;
        @BindView(R.id.tv_address) TextView tvAddress;
        @BindView(R.id.tv_time) TextView tvTime;
        @BindView(R.id.iv_superior_bar) View ivSuperiorBar;
        @BindView(R.id.iv_inferior_bar) View ivInferiorBar;

        ViewHolderPositionItem(@NonNull View itemView) {
            super(itemView);
            // Capturo los elementos del layout
            ButterKnife.bind(this, itemView);
        }
    }

    class ViewHolderCommuteItem extends RecyclerView.ViewHolder {
        @BindView(R.id.tv_activity) TextView tvActivity;
        @BindView(R.id.iv_activity) ImageView ivActivity;

        ViewHolderCommuteItem(@NonNull View itemView) {
            super(itemView);
            // Capturo los elementos del layout
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * Holder for steps whose kind is neither "position" nor "commute"; it binds no views and shows
     * the empty layout as is.
     */
    class ViewHolderEmptyItem extends RecyclerView.ViewHolder {

        ViewHolderEmptyItem(@NonNull View itemView) {
            super(itemView);
        }
    }

    /**
     * ON_BIKE and IN_VEHICLE have their own strings and any other type falls back to the walking
     * one. Keep the cases aligned with getActivityImage so text and icon agree.
     */
    private String getActivityText(MobileApiTimelineStep step) {
        switch (step.getType()) {
            case "ON_BIKE":
                return mContext.getString(R.string.en_bicicleta);
            case "IN_VEHICLE":
                return mContext.getString(R.string.en_vehiculo);
            default:
                return mContext.getString(R.string.andando);
        }
    }

    /**
     * Takes milliseconds since the epoch and appends an h, so a step starting at 14:05 local time
     * shows "14:05h".
     */
    private String getTime(long timestamp) {
        return formatter.format(new Date(timestamp)) + "h";
    }

    private int getActivityImage(MobileApiTimelineStep step) {
        switch (step.getType()) {
            case "ON_BIKE":
                return R.drawable.ic_directions_bike_black_24dp;
            case "IN_VEHICLE":
                return R.drawable.ic_directions_car_black_24dp;
            default:
                return R.drawable.ic_directions_walk_black_24dp;
        }
    }
}
