/*
 * Drives one list row whose switch moves a thermostat between an automatic and a manual mode. Each
 * checked change recolours the two labels so the active side is orange. The very first change only
 * syncs the presenter. Later changes block the screen with a progress dialog and send the new mode
 * through ApiCalls for the hub held in MemCache. When a request fails, the switch is set back and
 * the fail flag makes the following change event skip all work, so that revert is not itself sent
 * to the server.
 */
package com.lanvato.apps.hogar.presentation.viewmodel;

import android.app.ProgressDialog;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnCheckedChanged;

import com.lanvato.apps.hogar.R;
import com.lanvato.apps.hogar.data.MemCache;
import com.lanvato.apps.hogar.data.datasources.net.ApiCalls;
import com.lanvato.apps.hogar.data.datasources.net.ConnectionListener;
import com.lanvato.apps.hogar.domain.model.ScheduleModeThermostatCalendar;
import com.lanvato.apps.hogar.presentation.presenter.ThermostateControlViewPresenter;

import okhttp3.ResponseBody;

public class SensorThermostatSwitchViewModel extends RecyclerView.ViewHolder{

    private ProgressDialog progress;
    private final ThermostateControlViewPresenter mThermostateControlViewPresenter;
    /**
     * Stays true until the first change event has been handled; that event is treated as the
     * initial state rather than a user action.
     */
    public boolean init=true;
    /**
     * Set just before the switch is reverted after a failed request, so the change event that
     * revert raises skips everything and only clears the flag.
     */
    private boolean fail;
    private final String mSensorId;
    private final String mSensorName;
    @BindView(R.id.switchThermostate)
    public Switch switchThermostate;
    @BindView(R.id.progressBarLoadingThermostat)
    public ProgressBar progressBarLoadingThermostat;
    @BindView(R.id.txtAuto)
    protected TextView txtAuto;
    @BindView(R.id.txtManual)
    protected TextView txtManual;

    public SensorThermostatSwitchViewModel(View itemView, String sensorId, String sensorName,ThermostateControlViewPresenter thermostateControlViewPresenter) {
        super(itemView);
        ButterKnife.bind(this,itemView);
        mThermostateControlViewPresenter = thermostateControlViewPresenter;
        mSensorId = sensorId;
        mSensorName = sensorName;
    }

    @OnCheckedChanged(R.id.switchThermostate)
    void onGenderSelected() {
        if(!fail) {
            if (!switchThermostate.isChecked()) {
                txtAuto.setTextColor(ContextCompat.getColor(mThermostateControlViewPresenter.getContext(), R.color.orange));
                txtManual.setTextColor(ContextCompat.getColor(mThermostateControlViewPresenter.getContext(), R.color.grey1));
            } else {
                txtManual.setTextColor(ContextCompat.getColor(mThermostateControlViewPresenter.getContext(), R.color.orange));
                txtAuto.setTextColor(ContextCompat.getColor(mThermostateControlViewPresenter.getContext(), R.color.grey1));
            }

            if (!init) {

                // The dialog is built once and reused, so its title stays the sensor name given at
                // creation.
                if (progress == null) {
                    progress = new ProgressDialog(mThermostateControlViewPresenter.getContext());
                    progress.setCancelable(false);
                    progress.setTitle(mSensorName);
                }
                progress.setMessage(mThermostateControlViewPresenter.getContext().getString(R.string.loading));
                progress.show();
                // The request carries the inverse of the switch, so a checked switch (manual label
                // highlighted) sends false.
                ApiCalls.setModeThermostate(MemCache.getInstance(mThermostateControlViewPresenter.getContext()).mSelectedHub, mSensorId,
                        new ScheduleModeThermostatCalendar(!switchThermostate.isChecked()), mThermostateControlViewPresenter.getContext(), new ConnectionListener<ResponseBody>() {
                            @Override
                            public void onSuccess(ResponseBody mensaje) {
                                // The presenter learns the new switch state only after the server
                                // has accepted it.
                                mThermostateControlViewPresenter.setTypeProgramFromSwitch(switchThermostate.isChecked());
                                progress.dismiss();
                            }

                            @Override
                            public void onResponseError(int responseCode) {
                                Toast.makeText(mThermostateControlViewPresenter.getContext(), mThermostateControlViewPresenter.getContext().getString(R.string.error_peticion).concat(" (" + responseCode + ")"), Toast.LENGTH_SHORT).show();
                                fail = true;
                                // Restores the switch to the mode the presenter still holds.
                                switchThermostate.setChecked(mThermostateControlViewPresenter.getMode());
                                progress.dismiss();
                            }

                            @Override
                            public void onFailure(String failureResponse) {
                                Toast.makeText(mThermostateControlViewPresenter.getContext(), mThermostateControlViewPresenter.getContext().getString(R.string.error_peticion), Toast.LENGTH_SHORT).show();
                                fail = true;
                                // Flips the switch back to its state before the user's toggle.
                                switchThermostate.setChecked(!switchThermostate.isChecked());
                                progress.dismiss();
                            }
                        });
            }else{
                // On the first event only an unchecked state is passed to the presenter; a checked
                // start sends nothing.
                if(!switchThermostate.isChecked()) {
                    mThermostateControlViewPresenter.setTypeProgramFromSwitch(switchThermostate.isChecked());
                }
            }
            init = false;
        }else{
            fail=false;
        }
    }

}
