/*
 * Lists cameras in a RecyclerView, each row showing the camera name and 24 cells, one per hour,
 * coloured orange where that camera recorded during the selected day and grey otherwise.
 * onBindViewHolder finds the camera's recording by id, builds a 24-entry false list, and lets
 * populateHourArray mark the recorded hours. It then paints the holder's viewsArray cell by cell
 * from that list. Tapping a row passes its position to the listener. The camera and recording
 * lists are kept by reference, so changes to them show up only after the adapter is notified.
 */
package com.lanvato.apps.hogar.presentation.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.melrotra.apps.tresollos.sdk.api.model.MobileApiDailyInterval;
import com.melrotra.apps.tresollos.sdk.api.model.MobileApiRecording;
import com.melrotra.apps.tresollos.sdk.api.model.MobileApiRecordingInterval;
import com.lanvato.apps.hogar.R;
import com.lanvato.apps.hogar.domain.model.CameraVO;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class ContinuousRecordingCameraSelectorAdapter extends RecyclerView.Adapter<ContinuousRecordingCameraSelectorAdapter.ContinuousRecordingCameraSelectorItemViewHolder> {

    private Context context;
    private ContinuousRecordingCameraSelectorAdapterListener listener;
    private List<CameraVO> cameras;
    private List<MobileApiRecording> recordingList;
    /**
     * Compared with equals against each daily interval's getDay(), so it must use exactly the same
     * text format as those values.
     */
    private String day;

    public ContinuousRecordingCameraSelectorAdapter(Context context, ContinuousRecordingCameraSelectorAdapterListener listener, List<CameraVO> cameras, List<MobileApiRecording> recordingList, String day) {
        this.context = context;
        this.listener = listener;
        this.cameras = cameras;
        this.recordingList = recordingList;
        this.day = day;
    }

    @NonNull
    @Override
    public ContinuousRecordingCameraSelectorItemViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.continuous_recording_camera_selector_item, parent, false);
        return new ContinuousRecordingCameraSelectorItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ContinuousRecordingCameraSelectorItemViewHolder holder, int position) {

        CameraVO camera = cameras.get(position);
        // With no matching recording every cell stays grey.
        MobileApiRecording mobileApiRecording = getRecordingForCamera(camera.getId());

        List<MobileApiDailyInterval> dailyIntervals = mobileApiRecording == null
                ? new ArrayList<>()
                : mobileApiRecording.getDailyIntervals();

        // A new Boolean[24] holds nulls; the fill replaces them with false, which
        // populateHourArray needs because it calls equals on each entry.
        Boolean[] boolArray = new Boolean[24];
        List<Boolean> boolList = new ArrayList<>(Arrays.asList(boolArray));
        Collections.fill(boolList, false);
        boolList = populateHourArray(boolList, dailyIntervals);

        holder.tvCameraName.setText(camera.getName());
        // viewsArray and boolList both have 24 entries, so index i is hour i in both.
        for (int i = 0; i < holder.viewsArray.size(); i++) {
            View view = holder.viewsArray.get(i);
            view.setBackgroundColor(this.getColor(boolList.get(i)));
        }

        // The listener is replaced on every bind and reports the position passed to this bind.
        holder.layoutCameraSelectorItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onCameraSelected(position);
            }
        });
    }

    /**
     * Linear scan of recordingList; the first recording whose camera id equals uuid wins, and null
     * means the camera has none.
     */
    @Nullable
    private MobileApiRecording getRecordingForCamera(String uuid) {

        for (MobileApiRecording recording : this.recordingList) {
            if (recording.getCameraId().equals(uuid)) {
                return recording;
            }
        }

        return null;
    }

    @NonNull
    private List<Boolean> populateHourArray(List<Boolean> hourArray, List<MobileApiDailyInterval> dailyIntervals) {
        List<Boolean> array = new ArrayList(hourArray);
        if (dailyIntervals == null) {
            return array;
        }

        for (MobileApiDailyInterval dailyInterval : dailyIntervals) {
            if (dailyInterval.getDay().equals(this.day)) {
                for (MobileApiRecordingInterval interval : dailyInterval.getIntervals()) {
                    long startTimestamp = interval.getStart();
                    long endTimestamp = interval.getEnd();
                    Date startDate = new Date(startTimestamp);
                    // "HH" formats the hour 00 to 23 in the device's default time zone, so the
                    // parsed value is always a valid index into the 24-entry list.
                    SimpleDateFormat formatter = new SimpleDateFormat("HH", Locale.getDefault());
                    int startRange = Integer.parseInt(formatter.format(startDate));
                    int endRange = Integer.parseInt(formatter.format(new Date(endTimestamp)));
                    // An interval that crosses midnight is cut at the end of the day: a start at
                    // 22:15 and an end at 01:30 give 22 and 1, so the end becomes 23 and hours 22
                    // and 23 are marked. An interval from 09:05 to 11:40 marks 9, 10 and 11.
                    if (endRange < startRange) {
                        endRange = 23;
                    }
                    for (int j = startRange; j <= endRange; j++) {
                        // Marking is idempotent, so overlapping intervals set the same hour more
                        // than once without changing the result.
                        if (array.get(j).equals(false)) {
                            array.set(j, true);
                        }

                    }
                }
            }
        }
        return array;
    }

    /**
     * True selects the orange colour for recorded hours and false selects grey18.
     */
    private int getColor(boolean range) {
        if (range) {
            return context.getResources().getColor(R.color.orange);
        } else {
            return context.getResources().getColor(R.color.grey18);
        }
    }

    @Override
    public int getItemCount() {
        return cameras.size();
    }

    /**
     * Holds one row: ButterKnife fills the annotated fields, and viewsArray lists the hour cells
     * in order.
     */
    public final class ContinuousRecordingCameraSelectorItemViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.layoutCameraSelectorItem)
        ConstraintLayout layoutCameraSelectorItem;
        @BindView(R.id.textViewCameraName)
        TextView tvCameraName;
        @BindView(R.id.view_0)
        View view0;
        @BindView(R.id.view_1)
        View view1;
        @BindView(R.id.view_10)
        View view10;
        @BindView(R.id.view_11)
        View view11;
        @BindView(R.id.view_12)
        View view12;
        @BindView(R.id.view_13)
        View view13;
        @BindView(R.id.view_14)
        View view14;
        @BindView(R.id.view_15)
        View view15;
        @BindView(R.id.view_16)
        View view16;
        @BindView(R.id.view_17)
        View view17;
        @BindView(R.id.view_18)
        View view18;
        @BindView(R.id.view_19)
        View view19;
        @BindView(R.id.view_2)
        View view2;
        @BindView(R.id.view_20)
        View view20;
        @BindView(R.id.view_21)
        View view21;
        @BindView(R.id.view_22)
        View view22;
        @BindView(R.id.view_23)
        View view23;
        @BindView(R.id.view_3)
        View view3;
        @BindView(R.id.view_4)
        View view4;
        @BindView(R.id.view_5)
        View view5;
        @BindView(R.id.view_6)
        View view6;
        @BindView(R.id.view_7)
        View view7;
        @BindView(R.id.view_8)
        View view8;
        @BindView(R.id.view_9)
        View view9;

        /**
         * Index i holds the cell for hour i; the list is built in numeric order in the constructor
         * because the field declarations are not in that order.
         */
        List<View> viewsArray;

        ContinuousRecordingCameraSelectorItemViewHolder(View itemView) {
            super(itemView);
            // The fields must be bound before they are added, or the list would hold nulls.
            ButterKnife.bind(this, itemView);
            viewsArray = new ArrayList<>();
            viewsArray.add(view0);
            viewsArray.add(view1);
            viewsArray.add(view2);
            viewsArray.add(view3);
            viewsArray.add(view4);
            viewsArray.add(view5);
            viewsArray.add(view6);
            viewsArray.add(view7);
            viewsArray.add(view8);
            viewsArray.add(view9);
            viewsArray.add(view10);
            viewsArray.add(view11);
            viewsArray.add(view12);
            viewsArray.add(view13);
            viewsArray.add(view14);
            viewsArray.add(view15);
            viewsArray.add(view16);
            viewsArray.add(view17);
            viewsArray.add(view18);
            viewsArray.add(view19);
            viewsArray.add(view20);
            viewsArray.add(view21);
            viewsArray.add(view22);
            viewsArray.add(view23);
        }
    }

    public interface ContinuousRecordingCameraSelectorAdapterListener {

        void onCameraSelected(int position);
    }
}
