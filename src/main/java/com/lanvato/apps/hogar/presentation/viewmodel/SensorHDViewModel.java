/*
 * Fills one list row for a disk-recording sensor from a SensorViewModel. The status and
 * last-connection labels are shown only when their text is non-empty. Three named measures supply
 * occupied space, total space and the start of the last recording. The constructor binds the views
 * with ButterKnife and then calls showData once, so the row content is set when the holder is
 * built and is not refreshed afterwards.
 */
package com.lanvato.apps.hogar.presentation.viewmodel;

import android.content.Context;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lanvato.apps.hogar.R;
import com.lanvato.apps.hogar.domain.model.MeasureInfoVO;
import com.lanvato.apps.hogar.utils.Utils;

import java.util.Locale;

public class SensorHDViewModel extends RecyclerView.ViewHolder{

    private Context context;
    /**
     * Source of the status, the time and the measure list that showData reads; it is set once in
     * the constructor.
     */
    private SensorViewModel sensorViewModel;

    @BindView(R.id.sensorActive)
    TextView sensorActive;
    @BindView(R.id.usageCapacity)
    TextView usageCapacity;
    @BindView(R.id.progressBarUsageCapacity)
    ProgressBar pbUsageCapacity;
    @BindView(R.id.lastConnection)
    TextView lastConnection;
    @BindView(R.id.lastRecord)
    TextView lastRecord;

    public SensorHDViewModel(View view, SensorViewModel sensorViewModel, Context context) {
        super(view);
        this.context = context;
        this.sensorViewModel = sensorViewModel;
        // Binding must happen before showData, because showData writes to the annotated view
        // fields, which stay null until they are bound.
        ButterKnife.bind(this, view);
        showData();
    }

    private void showData(){
        // A null or empty status hides the label with GONE, so the label takes no layout space
        // rather than showing blank.
        if(sensorViewModel.getStatus() != null && !sensorViewModel.getStatus().equals("")){
            sensorActive.setVisibility(View.VISIBLE);
            sensorActive.setText(Utils.toLowerCase(sensorViewModel.getStatus()));
        }else{
            sensorActive.setVisibility(View.GONE);
        }
        if(sensorViewModel.getTime() != null && !sensorViewModel.getTime().equals("")){
            lastConnection.setVisibility(View.VISIBLE);
            lastConnection.setText(context.getString(R.string.conexion).concat(" ").concat(sensorViewModel.getTime()));
        }else{
            lastConnection.setVisibility(View.GONE);
        }
        // Defaults used when a measure is absent: 0 bytes for both sizes and an empty last-record
        // text.
        Long spaceTotal = 0L;
        Long spaceOccupied = 0L;
        String sLastRecord = "";
        // If a name appears more than once, the last matching measure wins. An empty value is read
        // as 0, while a non-numeric value makes Long.valueOf throw NumberFormatException.
        for (MeasureInfoVO measureInfoVO : sensorViewModel.sensorVO.getMeasures()) {
            if (measureInfoVO.getName().equals("ExternalDiskSpaceInfo.Total")) {
                spaceTotal = Long.valueOf(measureInfoVO.getValue().isEmpty() ? "0" : measureInfoVO.getValue());
            }
            if (measureInfoVO.getName().equals("ExternalDiskSpaceInfo.Occupied")) {
                spaceOccupied = Long.valueOf(measureInfoVO.getValue().isEmpty() ? "0" : measureInfoVO.getValue());
            }
            if (measureInfoVO.getName().equals("RecordingInitDate.RecordingInitDate")) {
                // The value is read as a numeric timestamp and handed to the date formatter; an
                // empty value becomes 0.
                sLastRecord = Utils.formatDateTimeForDevicesList(Long.valueOf(measureInfoVO.getValue().isEmpty() ? "0" : measureInfoVO.getValue()));
            }
        }
        // Shows occupied then total, separated by " / ", with each size turned into readable units
        // by humanReadableByteCount.
        usageCapacity.setText(String.format(Locale.getDefault(), "%s / %s", Utils.humanReadableByteCount(spaceOccupied), Utils.humanReadableByteCount(spaceTotal)));
        // No total capacity reported: show an empty bar instead of dividing by zero
        int progress = spaceTotal > 0 ? (int) ((spaceOccupied.longValue() * 100) / spaceTotal) : 0;
        // The progress is a whole percent computed with truncating division. For example, 250 of
        // 1000 gives 25000 / 1000 = 25, and 999 of 1000 gives 99.
        pbUsageCapacity.setProgress(progress);
        // The caption is always set, even when no recording date was found, in which case it shows
        // the caption followed by a space.
        lastRecord.setText(context.getString(R.string.ultima_grabacion).concat(" ").concat(sLastRecord));
    }
}
