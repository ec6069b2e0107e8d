/*
 * Fills one list row for an industrial dryer from three measures of a SensorViewModel: the
 * remaining time, the program being run and the program selected. The program-in-execution number
 * chooses between two displays. A value of 0 shows the no-program text, the selected program label
 * and a zero time. Any other value shows the drying status, the running program label and the
 * formatted remaining time. Everything is set once from the constructor, after ButterKnife
 * binding.
 */
package com.lanvato.apps.hogar.presentation.viewmodel;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lanvato.apps.hogar.R;
import com.lanvato.apps.hogar.domain.model.MeasureInfoVO;
import com.lanvato.apps.hogar.utils.Utils;

public class SensorIndustrialDryerViewModel extends RecyclerView.ViewHolder {

    private Context context;
    private SensorViewModel sensorViewModel;

    @BindView(R.id.dryerStatus)
    TextView dryerStatus;
    @BindView(R.id.lastUpdate)
    TextView lastUpdate;
    @BindView(R.id.dryerProgram)
    TextView dryerProgram;
    @BindView(R.id.dryerRemainingTime)
    TextView dryerRemainingTime;

    public SensorIndustrialDryerViewModel(View view, SensorViewModel sensorViewModel, Context context) {
        super(view);
        this.context = context;
        this.sensorViewModel = sensorViewModel;

        ButterKnife.bind(this, view);

        // Runs after binding, because showData writes to the bound fields.
        showData();
    }

    private void showData() {
        // Defaults for absent measures. A program number of 0 leads to the idle display.
        int programTime = 0, programSeleccionado = 0;
        String sProgramExecution = "", sProgramSeleccionado = "";
        // Names are compared as constant.equals(name), so a null name matches nothing. A later
        // duplicate overwrites an earlier one.
        for (MeasureInfoVO measureInfoVO : sensorViewModel.sensorVO.getMeasures()) {
            String name = measureInfoVO.getName();
            if ("DryerStatus.RemainingProgramTime".equals(name)) {
                programTime = getValueAsInteger(measureInfoVO.getValue());
            } else if ("DryerStatus.ProgramInExecution".equals(name)) {
                programSeleccionado = getValueAsInteger(measureInfoVO.getValue());
                // The raw value is used as a key in the measure's labels map to get display text.
                // When the map has no such key, the raw value is shown as it is.
                sProgramExecution = (measureInfoVO.getLabels().containsKey(measureInfoVO.getValue())) ? (String) measureInfoVO.getLabels().get(measureInfoVO.getValue()) : measureInfoVO.getValue();
            } else if ("DryerStatus.ProgramSelected".equals(name)) {
                sProgramSeleccionado = (measureInfoVO.getLabels().containsKey(measureInfoVO.getValue())) ? (String) measureInfoVO.getLabels().get(measureInfoVO.getValue()) : measureInfoVO.getValue();
            }
        }
        lastUpdate.setText(sensorViewModel.getTime());
        // For example, a ProgramInExecution that is "0", empty or absent leaves 0 here. That picks
        // the idle branch even if a remaining time was reported.
        if (programSeleccionado == 0) {
            dryerStatus.setText(this.context.getString(R.string.no_selected_program));
            dryerProgram.setText(sProgramSeleccionado);
            dryerRemainingTime.setText("00:00:00");
        } else {
            dryerStatus.setText(R.string.secando);
            dryerProgram.setText(sProgramExecution);
            // Only this branch formats the remaining-time measure; the idle branch shows a fixed
            // zero time.
            dryerRemainingTime.setText(Utils.formatRemainingTime(programTime));
        }
    }

    /**
     * Converts a measure value to an int, treating empty text as 0. Non-numeric text makes
     * Integer.valueOf throw NumberFormatException.
     */
    private int getValueAsInteger(String value) {
        return Integer.valueOf(value.isEmpty() ? "0" : value);
    }
}
