/*
 * Holds the date text, hour text and card of a manual-mode thermostat row, bound by ButterKnife in
 * the constructor and left as public fields for the code that creates the holder to fill.
 */
package com.lanvato.apps.hogar.presentation.viewmodel;

import android.view.View;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lanvato.apps.hogar.R;

public class SensorThermostatSwitchModeManual extends RecyclerView.ViewHolder {

    @BindView(R.id.txtTempDate)
    public TextView txtTempDate;
    @BindView(R.id.txtTempHour)
    public TextView txtTempHour;
    @BindView(R.id.cardInfoTimeThermostate)
    public CardView cardInfoTimeThermostate;

    /**
     * vista para modo manual
     *
     * @param itemView la view
     */
    public SensorThermostatSwitchModeManual(View itemView) {
        super(itemView);
        // After this call the three public fields refer to views inside itemView.
        ButterKnife.bind(this, itemView);
    }
}
