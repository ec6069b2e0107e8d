/*
 * Lays out the thermostat control screen as a RecyclerView whose rows come from a list of
 * view-type ints, each int choosing a panel: the thermostat card, the schedule switch, the weekly
 * calendar or the manual-mode info card. Each panel holder is built with the sensor id and name,
 * the presenter and, where needed, the shared OperationThermostat and schedule list. On bind, the
 * first three panels refresh only once the operation reports isInit(), while the manual-mode card
 * is redrawn from the operation's formatted times on every bind.
 */
package com.lanvato.apps.hogar.presentation.adapter;

import android.os.Build;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.lanvato.apps.hogar.R;
import com.lanvato.apps.hogar.domain.model.OperationThermostat;
import com.lanvato.apps.hogar.presentation.presenter.ThermostateControlViewPresenter;
import com.lanvato.apps.hogar.presentation.viewmodel.SensorThermostatCalendarViewModel;
import com.lanvato.apps.hogar.presentation.viewmodel.SensorThermostatSwitchModeManual;
import com.lanvato.apps.hogar.presentation.viewmodel.SensorThermostatSwitchViewModel;
import com.lanvato.apps.hogar.presentation.viewmodel.SensorThermostatViewModel;

import java.util.List;

public class ThermostateControlViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Each element is both one row and that row's view type, so the list's order is the panel
     * order and its size is the item count.
     */
    private final List<Integer> mElements;
    private final String mSensorID;
    private final OperationThermostat mOperationThermostat;
    private final List<Object> mObjectArrayList;
    private final ThermostateControlViewPresenter mThermostateControlViewPresenter;
    private String mSensorName;

    public ThermostateControlViewAdapter(ThermostateControlViewPresenter thermostateControlViewPresenter, String sensorID,
                                         String sensorName,
                                         List<Integer> views,
                                         OperationThermostat operationThermostat,
                                         List<Object> objectArrayList) {
        this.mElements = views;
        this.mSensorID = sensorID;
        this.mOperationThermostat = operationThermostat;
        this.mObjectArrayList = objectArrayList;
        this.mThermostateControlViewPresenter = thermostateControlViewPresenter;
        this.mSensorName = sensorName;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
        switch (viewType) {
            case 0:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.sensor_thermostat_view_whit_cardview, parent, false);
                return new SensorThermostatViewModel(view, mSensorID, mSensorName, mThermostateControlViewPresenter, mOperationThermostat);

            case 1:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.sensor_thermostat_switch, parent, false);
                return new SensorThermostatSwitchViewModel(view, mSensorID, mSensorName, mThermostateControlViewPresenter);
            case 2:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.sensor_thermostat_calendar, parent, false);
                return new SensorThermostatCalendarViewModel(view, mThermostateControlViewPresenter, mSensorID, mSensorName, mObjectArrayList, mOperationThermostat);
            case 3:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.sensor_thermostat_mode_manual, parent, false);
                return new SensorThermostatSwitchModeManual(view);
            // Same layout as case 3, so an unknown type still gets a manual-mode row, but its bind
            // step, which only handles 3, does nothing.
            default:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.sensor_thermostat_mode_manual, parent, false);
                return new SensorThermostatSwitchModeManual(view);

        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        switch (holder.getItemViewType()) {
            case 0:
                // Until the operation is initialised the panel keeps whatever it shows; after
                // that, every bind runs the card presenter's onCreate again.
                if (mOperationThermostat.isInit()) {
                    SensorThermostatViewModel sensorThermostatViewModel = (SensorThermostatViewModel) holder;
                    sensorThermostatViewModel.mSensorThermostatViewModelPresenter.onCreate();
                }
                break;
            case 1:
                SensorThermostatSwitchViewModel sensorThermostatSwitchViewModel = (SensorThermostatSwitchViewModel) holder;
                // Nothing is touched before isInit(), so the loading spinner stays up until the
                // first initialised bind.
                if (mOperationThermostat.isInit()) {
                    sensorThermostatSwitchViewModel.switchThermostate.setChecked(mOperationThermostat.isScheduleEnabled());
                    sensorThermostatSwitchViewModel.progressBarLoadingThermostat.setVisibility(View.GONE);
                    sensorThermostatSwitchViewModel.init = false;
                }
                break;
            case 2:

                if (mOperationThermostat.isInit()) {
                    SensorThermostatCalendarViewModel sensorThermostatCalendarViewModel = (SensorThermostatCalendarViewModel) holder;
                    // An update reloads the calendar's data, while an initialised bind without an
                    // update runs its full onCreate setup.
                    if (mOperationThermostat.isUpdate()) {
                        sensorThermostatCalendarViewModel.reloadData();
                    } else {
                        sensorThermostatCalendarViewModel.onCreate();
                    }
                }
                break;
            case 3:
                SensorThermostatSwitchModeManual sensorThermostatSwitchModeManual = (SensorThermostatSwitchModeManual) holder;
                // Html.fromHtml with a flags argument exists only from API 24 (N); older devices
                // use the one-argument form. The two branches also fill the date line from
                // different formats: minutes on N and later, a timestamp below it.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    sensorThermostatSwitchModeManual.txtTempDate.setText(Html.fromHtml(
                            mThermostateControlViewPresenter.getContext().getString(R.string.tempbyHour,
                                    mOperationThermostat.getModeTtlInMinutesFormat()), Html.FROM_HTML_MODE_LEGACY));

                    sensorThermostatSwitchModeManual.txtTempHour.setText(Html.fromHtml(
                            mThermostateControlViewPresenter.getContext().getString(R.string.tempbyminutes,
                                    mOperationThermostat.getNextWakeUpFormat()), Html.FROM_HTML_MODE_LEGACY));

                } else {
                    sensorThermostatSwitchModeManual.txtTempDate.setText(Html.fromHtml(
                            mThermostateControlViewPresenter.getContext().getString(R.string.tempbyHour,
                                    mOperationThermostat.getModeTtlInTimeStampFormat())));

                    sensorThermostatSwitchModeManual.txtTempHour.setText(Html.fromHtml(
                            mThermostateControlViewPresenter.getContext().getString(R.string.tempbyminutes,
                                    mOperationThermostat.getNextWakeUpFormat()))
                    );

                }

                // Both views are made visible first because holders are recycled; the checks below
                // can only hide them, so their order doesn't matter.
                sensorThermostatSwitchModeManual.txtTempHour.setVisibility(View.VISIBLE);
                sensorThermostatSwitchModeManual.cardInfoTimeThermostate.setVisibility(View.VISIBLE);

                // A committed operation never shows the hour line, whatever the mode.
                if (mOperationThermostat.isCommitted()) {
                    sensorThermostatSwitchModeManual.txtTempHour.setVisibility(View.GONE);
                }

                // Integer.valueOf needs getNextWakeUpFormat() to return a whole-number string, or
                // it throws NumberFormatException. In FIXED mode (case ignored) a value of 0 or
                // less hides the whole info card; in other modes it hides only the hour line. So
                // "0" in FIXED hides the card, and "0" in another mode keeps the card with its
                // date line.
                if ("FIXED".equalsIgnoreCase(mOperationThermostat.getMode())) {
                    if (Integer.valueOf(mOperationThermostat.getNextWakeUpFormat()) <= 0) {
                        sensorThermostatSwitchModeManual.cardInfoTimeThermostate.setVisibility(View.GONE);
                    }
                } else {

                    if (Integer.valueOf(mOperationThermostat.getNextWakeUpFormat()) <= 0) {
                        sensorThermostatSwitchModeManual.txtTempHour.setVisibility(View.GONE);
                    }

                }
                break;

        }

    }


    @Override
    public int getItemCount() {
        return mElements.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Returns the stored int unchanged, so the list's values must be the case numbers used in
        // onCreateViewHolder.
        return mElements.get(position);
    }


}
