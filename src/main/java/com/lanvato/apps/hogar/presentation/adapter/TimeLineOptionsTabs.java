/*
 * Shows a two-tab strip of icons, a timeline icon at position 0 and a battery icon at position 1,
 * and reports taps to a listener. positionSelected decides which tab's icon gets the grey tint. A
 * tap sets it to the other tab, tells the listener which position was tapped and redraws both
 * tabs.
 */
package com.lanvato.apps.hogar.presentation.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lanvato.apps.hogar.R;
import com.lanvato.apps.hogar.presentation.listener.DetailUserTimeLineBatteryListener;

public class TimeLineOptionsTabs extends RecyclerView.Adapter<TimeLineOptionsTabs.TabsViewHolder> {

    // Only the number of entries is used, as the tab count
    private static final int[] listImages = {0, 1};
    /**
     * Starts at 1, so the battery tab is tinted before any tap.
     */
    private int positionSelected = 1;
    private Context mContext;
    private final DetailUserTimeLineBatteryListener mDetailUserTimeLineBatteryListener;

    public TimeLineOptionsTabs(Context context, DetailUserTimeLineBatteryListener detailUserTimeLineBatteryListener) {
        this.mContext = context;
        this.mDetailUserTimeLineBatteryListener = detailUserTimeLineBatteryListener;
    }

    @Override
    public TabsViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(
                R.layout.item_option_detail_device, parent, false);
        return new TabsViewHolder(view);
    }

    @Override
    public void onBindViewHolder(TabsViewHolder holder, int position) {
        switch (position) {
            case 0:
                // mutate() gives this drawable its own state, so the tint below doesn't spread to
                // other uses of the same icon, and loading a fresh drawable on each bind drops any
                // tint from an earlier bind.
                holder.imageView.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.ic_timeline_black_24dp).mutate());
                if (positionSelected == position)
                    DrawableCompat.setTint(holder.imageView.getDrawable(), ContextCompat.getColor(mContext, R.color.grey7));

                break;
            case 1:
                holder.imageView.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.ic_battery_90_black_24dp).mutate());
                if (positionSelected == position)
                    DrawableCompat.setTint(holder.imageView.getDrawable(), ContextCompat.getColor(mContext, R.color.grey7));
                break;
        }
    }

    @Override
    public int getItemCount() {
        return listImages.length;
    }

    public class TabsViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.iv_tab)
        ImageView imageView;

        public TabsViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        @OnClick(R.id.iv_tab)
        void onclickImageView() {
            // Tapping tab 0 sets positionSelected to 1 and tapping tab 1 sets it to 0, so after
            // the refresh the grey tint lands on the tab that was not tapped; the listener still
            // gets the tapped position.
            if (getAdapterPosition() == 0) {
                positionSelected = 1;
            } else {
                positionSelected = 0;
            }
            mDetailUserTimeLineBatteryListener.onClickTab(getAdapterPosition());
            // Rebinding every row is what moves the tint, since onBindViewHolder reads
            // positionSelected again.
            notifyDataSetChanged();
        }
    }
}
