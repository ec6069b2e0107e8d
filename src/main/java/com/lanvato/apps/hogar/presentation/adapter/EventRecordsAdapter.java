/*
 * Fills a list of recording rows for one hub event. Rows are reused through a holder stored in the
 * view tag. Each row shows either a captured thumbnail or a sensor icon, the recording camera's
 * name and the clip duration, and a tap on the image reports the record and the event timestamp to
 * the listener. A record whose id is "FAKE_RECORD" marks an event with no recording: its row shows
 * the sensor icon and fixed texts, and its tap reports only the timestamp.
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
import com.lanvato.apps.hogar.domain.model.CameraVO;
import com.lanvato.apps.hogar.domain.model.HubEventVO;
import com.lanvato.apps.hogar.domain.model.SensorVO;
import com.lanvato.apps.hogar.presentation.viewmodel.RecordModel;
import com.lanvato.apps.hogar.utils.Utils;

import java.util.List;

public class EventRecordsAdapter extends ArrayAdapter<RecordModel.RecordData> {

    private EventRecordsAdapterListener listener;
    private Context mContext;
    private HubEventVO event;
    private List<CameraVO> cameras;
    private List<SensorVO> sensors;
    /**
     * Event time passed back to the listener on every tap, for both real and placeholder records.
     */
    private long eventTimestamp;


    public interface EventRecordsAdapterListener {
        void onRecordSelected(RecordModel.RecordData record, long eventTimestamp);
        void onEventWithoutRecordSelected(long eventTimestamp);
    }

    public EventRecordsAdapter(Context context, EventRecordsAdapterListener listener, HubEventVO event, List<CameraVO> cameras, List<SensorVO> sensors, long eventTimestamp) {
        // The rows are the event's own recording list, so that list must be in place before
        // construction; EventsAdapter first replaces an empty list with a single placeholder.
        super(context, R.layout.record_item, event.getRecords().getRecordingList());
        this.mContext = context;
        this.listener = listener;
        this.event = event;
        this.cameras = cameras;
        this.sensors = sensors;
        this.eventTimestamp = eventTimestamp;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        EventItemViewHolder holder;

        // A fresh row gets a new holder kept in its tag, and a recycled row reuses that holder.
        // Its views therefore still carry whatever the previous bind set until this bind
        // overwrites them.
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.record_item, parent, false);
            holder = new EventItemViewHolder(convertView);
            convertView.setTag(holder);

        } else {
            holder = (EventItemViewHolder) convertView.getTag();
        }


        final RecordModel.RecordData model = getItem(position);

        if(model.getId().equalsIgnoreCase("FAKE_RECORD")){
            showSensorThumbnail(event.getSensor(), holder.eventItemIconImage, holder.textViewSensorIcon);
            holder.textViewDurationIcon.setVisibility(View.INVISIBLE);
            holder.eventItemText.setText(R.string.evento_sin_grabacion);
            holder.textViewDuration.setText(R.string.reproducir_intervalo);

            holder.eventItemIconImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onEventWithoutRecordSelected(eventTimestamp);
                }
            });
        }
        else {

            // A null or empty thumbnail falls back to the sensor icon. Otherwise the sensor icon
            // is hidden and the image is loaded scaled to fill the view, with a placeholder shown
            // until it arrives.
            if (model.getThumbnail() != null && !model.getThumbnail().equals("")) {
                holder.textViewSensorIcon.setVisibility(View.INVISIBLE);
                ImageGenerator.getService(mContext)
                        .load(model.getThumbnail())
                        .fit()
                        .centerCrop()
                        .placeholder(R.drawable.event_placeholder)
                        .into(holder.eventItemIconImage);
            } else {
                showSensorThumbnail(event.getSensor(), holder.eventItemIconImage, holder.textViewSensorIcon);
            }

            // Obtenemos el nombre de la camara
            String cameraName = getCameraName(model.getCameraId());

            if (cameraName != null && !cameraName.equals("")) {
                // For locale "eu" the camera name comes before the recording phrase, otherwise
                // after it. An unknown camera id yields "" and clears the label.
                if (MemCache.getInstance(mContext).getLocale().equals("eu")) {
                    holder.eventItemText.setText(cameraName.concat(" " + mContext.getString(R.string.recording_with)));
                } else {
                    holder.eventItemText.setText(mContext.getString(R.string.recording_with).concat(" " + cameraName));
                }

            }
            else {
                holder.eventItemText.setText("");
            }

            // The record length is turned into display text by Utils.getDuration.
            holder.textViewDuration.setText(Utils.getDuration(model.getLength()));

            holder.eventItemIconImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onRecordSelected(model, eventTimestamp);
                }
            });
        }

        return convertView;
    }

    private void showSensorThumbnail(String sensorId, ImageView thumbnailImageView, TextView textViewSensorIcon) {
        // Cancels any pending image load for this view and clears its drawable, so a thumbnail
        // requested for an earlier use of the recycled row cannot appear over the sensor icon.
        thumbnailImageView.setBackgroundResource(0);
        ImageGenerator.getService(mContext).cancelRequest(thumbnailImageView);
        thumbnailImageView.setImageDrawable(null);
        textViewSensorIcon.setVisibility(View.VISIBLE);

        // A result above -1 is used as a string resource for the icon text; otherwise the
        // ho_fd_gauge string is shown.
        int res = Utils.getSensorIcon(event.getSensor(), sensors, mContext);
        if(res > -1)
            textViewSensorIcon.setText(res);
        else
            textViewSensorIcon.setText(mContext.getString(R.string.ho_fd_gauge));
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

        @BindView(R.id.textViewSensorIcon)
        TextView textViewSensorIcon;

        EventItemViewHolder(View row) {
            ButterKnife.bind(this, row);

            // The icon font is loaded from assets each time a new row is created and applied to
            // the item and duration icon views.
            Typeface typeface = Typeface.createFromAsset(mContext.getAssets(), mContext.getString(R.string.font_awesome));
            textViewItemIcon.setTypeface(typeface);
            textViewDurationIcon.setTypeface(typeface);
        }
    }


    private String getCameraName(String cameraId) {

        // Linear search by id over the camera list; the first match wins, and no match returns "".
        for (CameraVO cameraVO : cameras) {
            if (cameraVO.getId().equals(cameraId)) {
                return cameraVO.getName();
            }
        }
        return "";
    }


}
