/*
 * Fills the rows of a camera list, reusing each row view through its tag. getView inflates
 * camera_selector_item only when no view is offered for reuse and stores a ButterKnife-bound
 * holder in the view's tag. Otherwise it reads the holder back from the tag. Each call then sets
 * the icon font from assets and colors the icon from the camera's state. The title is lowercased
 * through Utils.toLowerCase.
 */
package com.lanvato.apps.hogar.presentation.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lanvato.apps.hogar.R;
import com.lanvato.apps.hogar.presentation.viewmodel.CameraViewModel;
import com.lanvato.apps.hogar.utils.Utils;

import java.util.List;

/**
 * Adapter that manages the cameras layout.
 */
public class ListCamerasAdapter extends ArrayAdapter<CameraViewModel> {

    private Context mContext;

    public ListCamerasAdapter(List<CameraViewModel> data, Context context) {
        // The camera list itself is kept by the ArrayAdapter base class, which supplies getItem
        // and the item count.
        super(context, R.layout.record_item, data);
        mContext = context;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        EventItemViewHolder holder;
        // A null convertView means no row is available for reuse, so a new one is inflated and
        // given a holder.
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext())
                    .inflate(R.layout.camera_selector_item, parent, false);
            holder = new EventItemViewHolder(convertView);
            // Kept in the tag so that, when this view comes back as convertView, the holder is
            // reused without a second bind.
            convertView.setTag(holder);
        } else {
            holder = (EventItemViewHolder) convertView.getTag();
        }

        // item.getStatus() must not be null, because the check below calls equals on it.
        final CameraViewModel item = getItem(position);
        // The typeface is created from assets again on every call, including for reused rows.
        holder.iconCamera.setTypeface(Typeface.createFromAsset(mContext.getAssets(),
                mContext.getString(R.string.font_awesome)));

        //Cam unavailable
        if(item.getStatus().equals(mContext.getString(R.string.off))) {
            // Example: a camera whose status equals the off string shows orange even if
            // isStreaming is true, because streaming is only checked in the else branch.
            holder.iconCamera.setTextColor(mContext.getResources().getColor(R.color.orange));
        }else{
            if(item.isStreaming()) {
                holder.iconCamera.setTextColor(mContext.getResources()
                        .getColor(R.color.green2));
            }else{
                holder.iconCamera.setTextColor(mContext.getResources()
                        .getColor(R.color.color_icon_camera));
            }
        }

        // When the title is null the text is cleared, so a reused view does not keep what it showed
        // before.
        if (item.getTitle(mContext) != null)
            holder.titleCamera.setText(Utils.toLowerCase(item.getTitle(mContext)));
        else
            holder.titleCamera.setText("");

        // The same view is returned that was passed in or inflated, so the list can hand it back
        // later as convertView.
        return convertView;
    }


    /**
     * Class for Event Items Holder
     */

    public class EventItemViewHolder {
        /**
         * These fields are assigned by ButterKnife.bind in the constructor, matched by view id.
         */
        @BindView(R.id.icon_cam)        TextView iconCamera;
        @BindView(R.id.cam_name)        TextView titleCamera;

        EventItemViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
