/*
 * Renders one thermostat in a list: target and measured temperature, a heating icon, a mode label,
 * two circular progress bars and a seek bar for the target. The constructor builds a
 * SensorThermostatViewModelPresenterImpl that takes this holder as its listener, and immediately
 * asks it to load the sensor's operation. The presenter then drives the screen through listener
 * callbacks such as onFirst, oncalculateSeekBar and the progress dialog calls. Seek bar movements
 * flow the other way, from this holder into the presenter. Temperatures are placed on the bars by
 * subtracting 5 from the objective value.
 */
package com.lanvato.apps.hogar.presentation.viewmodel;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.PorterDuff;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lanvato.apps.hogar.R;
import com.lanvato.apps.hogar.domain.model.OperationThermostat;
import com.lanvato.apps.hogar.presentation.presenter.SensorThermostatViewModelPresenter;
import com.lanvato.apps.hogar.presentation.presenter.SensorThermostatViewModelPresenterImpl;
import com.lanvato.apps.hogar.presentation.presenter.ThermostateControlViewPresenter;
import com.lanvato.apps.hogar.presentation.view.ThermostatCustomViewModel;

public class SensorThermostatViewModel extends RecyclerView.ViewHolder implements SeekBar.OnSeekBarChangeListener, SensorThermostateViewModelListener {

    public final SensorThermostatViewModelPresenter mSensorThermostatViewModelPresenter;
    private ProgressDialog progress;
    @BindView(R.id.ivPowerOffThermostat)
    ImageView ivPowerOffThermostat;
    @BindView(R.id.txtTemperatureThermostat)
    TextView txtTemperature;
    @BindView(R.id.txtprogram)
    TextView txtprogram;
    @BindView(R.id.txtTermperatureCurrent)
    TextView txtTermperatureCurrent;
    @BindView(R.id.txtMinTemperature)
    TextView txtMinTemperature;
    @BindView(R.id.txtMaxTemperature)
    TextView txtMaxTemperature;
    @BindView(R.id.textViewLoading)
    TextView txtError;
    @BindView(R.id.seekBarTemprature)
    SeekBar sbTemperature;
    @BindView(R.id.circular_secondBackground_progress_bar)
    ProgressBar circularSecondBackgroundProgressBar;
    @BindView(R.id.circular_progress_bar)
    ProgressBar mprogressBar;
    @BindView(R.id.progressBar)
    ProgressBar pbloading;
    @BindView(R.id.loadintText)
    View loadintText;

    /**
     * Used together with a control presenter; it hides the mode label and a fixed image. The
     * presenter must be assigned before getOperationThermostat, since the callbacks that call
     * triggers read that field.
     */
    public SensorThermostatViewModel(View itemView, String sensorId,String sensorName, ThermostateControlViewPresenter thermostateControlViewPresenter, OperationThermostat operationThermostat) {
        super(itemView);
        ButterKnife.bind(this,itemView);
        txtprogram.setVisibility(View.GONE);
        itemView.findViewById(R.id.imageView5).setVisibility(View.GONE);
        sbTemperature.setOnSeekBarChangeListener(this);
        mSensorThermostatViewModelPresenter = new SensorThermostatViewModelPresenterImpl(thermostateControlViewPresenter,sensorName,operationThermostat,this);
        mSensorThermostatViewModelPresenter.getOperationThermostat(sensorId);
    }
    /**
     * Standalone variant built from a Context only; here the mode label and the image stay
     * visible.
     */
    public SensorThermostatViewModel(View itemView, String sensorId, String name, Context context) {
        super(itemView);
        ButterKnife.bind(this,itemView);
        sbTemperature.setOnSeekBarChangeListener(this);
        mSensorThermostatViewModelPresenter = new SensorThermostatViewModelPresenterImpl(context,name,this);
        mSensorThermostatViewModelPresenter.getOperationThermostat(sensorId);
    }

    @Override
    public void onFirst() {
        txtTemperature.setText(String.valueOf(mSensorThermostatViewModelPresenter.getmObjetiveTemperature()));
        txtprogram.setText(!mSensorThermostatViewModelPresenter.isScheduleEnabled()?
                                   mSensorThermostatViewModelPresenter.getContext().getString(R.string.programado)
                                                                                 :mSensorThermostatViewModelPresenter.getContext().getString(R.string.manual));

        if(mSensorThermostatViewModelPresenter.isHeating()){//is enciende
            ivPowerOffThermostat.setImageDrawable(ContextCompat.getDrawable(mSensorThermostatViewModelPresenter.getContext(), R.drawable.ic_black_fire));
            ivPowerOffThermostat.setColorFilter(ContextCompat.getColor(mSensorThermostatViewModelPresenter.getContext(), R.color.orange));
        }else{
            ivPowerOffThermostat.setImageDrawable(ContextCompat.getDrawable(mSensorThermostatViewModelPresenter.getContext(), R.drawable.ic_black_fire_off));
        }
        // This filter replaces the one set just above, so the icon ends up orange when heating and
        // black_overlay otherwise.
        ivPowerOffThermostat.setColorFilter(mSensorThermostatViewModelPresenter.isHeating()?
                ContextCompat.getColor(mSensorThermostatViewModelPresenter.getContext(), R.color.orange)
                :ContextCompat.getColor(mSensorThermostatViewModelPresenter.getContext(), R.color.black_overlay));
        txtTermperatureCurrent.setText(mSensorThermostatViewModelPresenter.getContext().getString(R.string.actual).concat(" ").concat(String.valueOf(mSensorThermostatViewModelPresenter.getMeasuredTemperature())));


        mprogressBar.setMax(33);
        circularSecondBackgroundProgressBar.setMax(mprogressBar.getMax());
        // The seek bar spans 0 to 25, which maps objective temperatures from 5 to 30; an objective
        // of 21 gives progress 16. Setting the progress fires onProgressChanged, which passes that
        // value on to the presenter.
        sbTemperature.setMax(25);
        int progreesvalue = mSensorThermostatViewModelPresenter.getmObjetiveTemperature()-5;
        sbTemperature.setProgress(progreesvalue);

    }

    @Override
    public void oncalculateSeekBar() {
        // The background ring shows the objective on the same minus-5 scale as the seek bar.
        circularSecondBackgroundProgressBar.setProgress(mSensorThermostatViewModelPresenter.getmObjetiveTemperature() - 5);
        // A room warmer than the objective draws the ring blue with the cold rotation; a room that
        // is equal or colder draws it orange with the other rotation.
        if (mSensorThermostatViewModelPresenter.getCurrentTemperature() > mSensorThermostatViewModelPresenter.getmObjetiveTemperature()) {
            mprogressBar.setRotation(mSensorThermostatViewModelPresenter.getRotationCold());
            mprogressBar.getProgressDrawable().setColorFilter(ContextCompat.getColor(mSensorThermostatViewModelPresenter.getContext(), R.color.bg_blue_item_menu), PorterDuff.Mode.SRC_IN);
        } else {
            mprogressBar.setRotation(mSensorThermostatViewModelPresenter.getRotationStimed());
            mprogressBar.getProgressDrawable().setColorFilter(ContextCompat.getColor(mSensorThermostatViewModelPresenter.getContext(), R.color.orange), PorterDuff.Mode.SRC_IN);
        }

        // The ring fill is the gap between current and objective: a current of 18 and an objective
        // of 22 give 4 of the 33 steps.
        int pregressbox = Math.abs(mSensorThermostatViewModelPresenter.getCurrentTemperature() - mSensorThermostatViewModelPresenter.getmObjetiveTemperature());
        mprogressBar.setProgress(pregressbox);
    }

    @Override
    public void setTextTemperature(String temperatureProgreess) {
        txtTemperature.setText(temperatureProgreess);
    }

    @Override
    public void showDialogChangeProgram() {
        new ThermostatCustomViewModel(mSensorThermostatViewModelPresenter).init();
    }

    @Override
    public void onShowProgress() {
        // Built once; the title and message are fixed at creation and reused on every later show.
        if (progress == null) {
            progress = new ProgressDialog(mSensorThermostatViewModelPresenter.getContext());
            progress.setCancelable(false);
            progress.setTitle(mSensorThermostatViewModelPresenter.getName());
            progress.setMessage(mSensorThermostatViewModelPresenter.getContext().getString(R.string.loading));
        }
        progress.show();
    }

    @Override
    public void onDimissProgress() {
        // progress is null when no dialog was ever shown, and the caught exception covers that
        // case; the loading text is hidden either way.
        try {
            progress.dismiss();
        }catch (NullPointerException e){

        }
        loadintText.setVisibility(View.GONE);

    }

    @Override
    public void setSeekbar(int progress) {
        // This also triggers onProgressChanged, so the value is fed back to the presenter as an
        // estimated temperature.
        sbTemperature.setProgress(progress);
    }

    @Override
    public void onChangeTypeState() {
        // When isScheduleEnabled is false the programmed label is shown, and when it is true the
        // manual one, the same mapping as in onFirst.
        txtprogram.setText(!mSensorThermostatViewModelPresenter.isScheduleEnabled()?mSensorThermostatViewModelPresenter.getContext().getString(R.string.programado)
                :mSensorThermostatViewModelPresenter.getContext().getString(R.string.manual));
    }

    @Override
    public void onFailureLoadingInit(String message) {
        // The spinner is hidden and the message goes into the view bound from textViewLoading.
        pbloading.setVisibility(View.GONE);
        txtError.setText(message);
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // fromUser is ignored, so programmatic setProgress calls reach the presenter just as drags
        // do.
        mSensorThermostatViewModelPresenter.setEstimatedTemperature(progress);

    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        // Passes the position at the start of a drag; onStopTrackingTouch passes the final one.
        mSensorThermostatViewModelPresenter.onStartTrackingTouch(seekBar.getProgress());
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        mSensorThermostatViewModelPresenter.onStopTrackingTouch(seekBar.getProgress());
    }
}
