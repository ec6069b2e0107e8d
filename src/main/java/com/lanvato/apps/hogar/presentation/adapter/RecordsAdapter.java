/*
 * Fills a list of recording rows, one per RecordModel.RecordData. getView reuses a recycled row
 * through the EventItemViewHolder kept in its tag, then sets the thumbnail, a camera caption and
 * the duration from the item at that position. The holder binds its views through ButterKnife and
 * gives the two icon text views the icon font from assets once, when the row is first inflated.
 */
package com.lanvato.apps.hogar.presentation.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lanvato.apps.hogar.R;
import com.lanvato.apps.hogar.data.MemCache;
import com.lanvato.apps.hogar.data.datasources.net.ImageGenerator;
import com.lanvato.apps.hogar.presentation.viewmodel.RecordModel;
import com.lanvato.apps.hogar.utils.Utils;

import java.util.List;

public class RecordsAdapter extends ArrayAdapter<RecordModel.RecordData> {

    private Context mContext;

    public RecordsAdapter(Context context, final List<RecordModel.RecordData> items) {
        super(context, R.layout.record_item, items);
        this.mContext = context;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        EventItemViewHolder holder;
        // Only a freshly inflated row gets a new holder, so the view lookup and font loading
        // happen once per row rather than on every bind.
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.record_item, parent, false);
            holder = new EventItemViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (EventItemViewHolder) convertView.getTag();
        }
        final RecordModel.RecordData model = getItem(position);
        // A null or empty thumbnail falls back to the placeholder drawable. Setting it here also
        // replaces any image left over from the row's previous item.
        if (model.getThumbnail() != null && !model.getThumbnail().equals("")) {
            ImageGenerator.getService(mContext)
                    .load(model.getThumbnail())
                    .fit()
                    .centerCrop()
                    .placeholder(R.drawable.event_placeholder)
                    .into(holder.eventItemIconImage);
        } else {
            holder.eventItemIconImage.setImageDrawable(mContext.getDrawable(R.drawable.event_placeholder));
        }
        if (model.getCameraName() != null && !model.getCameraName().equals("")) {
            // Under the "eu" locale the camera name comes before the recording phrase, and
            // everywhere else it comes after. For example, a camera "Hall" yields "Hall " plus the
            // phrase in one case, and the phrase plus " Hall" in the other.
            if (MemCache.getInstance(mContext).getLocale().equals("eu")) {
                holder.eventItemText.setText(model.getCameraName().concat(" " + mContext.getString(R.string.recording_with)));
            } else {
                holder.eventItemText.setText(mContext.getString(R.string.recording_with).concat(" " + model.getCameraName()));
            }
        } else {
            holder.eventItemText.setText("");
        }

        holder.textViewDuration.setText(Utils.getDuration(model.getLength()));

        return convertView;
    }


    public class EventItemViewHolder {
        @BindView(R.id.event_item_icon_image)
        ImageView eventItemIconImage;
        @BindView(R.id.event_item_text)
        TextView eventItemText;
        @BindView(R.id.textViewDuration)
        TextView textViewDuration;
        @BindView(R.id.textViewItemIcon)
        TextView textViewItemIcon;
        @BindView(R.id.textViewDurationIcon)
        TextView textViewDurationIcon;


        EventItemViewHolder(View view) {
            ButterKnife.bind(this, view);
            // Each new holder loads the font from assets again, and both icon text views share
            // that one instance.
            Typeface iconsFont = Typeface.createFromAsset(mContext.getAssets(), mContext.getString(R.string.font_awesome));
            textViewItemIcon.setTypeface(iconsFont);
            textViewDurationIcon.setTypeface(iconsFont);

        }
    }
}
