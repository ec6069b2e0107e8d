/*
 * Displays one fridge sensor as a list row and turns the row's switch into range commands. The
 * constructor binds the row's views, creates a SensorFridgeViewModelPresenterImpl with the sensor,
 * the context and this holder as its listener, and starts it. The presenter drives the row through
 * the listener methods: battery text, range and temperature display, loading state and error
 * toasts. Turning the switch on asks the presenter for the range dialog, and turning it off asks
 * it to disable the range. Changes made to the switch from code detach the listener first, so they
 * send no command.
 */
package com.lanvato.apps.hogar.presentation.viewmodel;

import android.content.Context;
import android.graphics.PorterDuff;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.melrotra.apps.tresollos.sdk.api.model.MobileApiRange;
import com.lanvato.apps.hogar.R;
import com.lanvato.apps.hogar.presentation.listener.SensorFridgeViewModelListener;
import com.lanvato.apps.hogar.presentation.presenter.SensorFridgeViewModelPresenterImpl;

/**
 * Clase perteneciente a la creación del listado de dispositivos
 */
public class SensorFridgeViewModel extends RecyclerView.ViewHolder implements SensorFridgeViewModelListener, CompoundButton.OnCheckedChangeListener {

    @BindView(R.id.imageState)
    public ImageView imageState;
    @BindView(R.id.textViewSwitchLabel)
    protected TextView txtSwitchLabel;
    @BindView(R.id.progressBarFridge)
    public ProgressBar progressBarFridge;
    @BindView(R.id.txtPercentFridge)
    public TextView txtPercentFridge;
    @BindView(R.id.txtTemperatureFridge)
    public TextView txtTemperature;
    @BindView(R.id.switchFridge)
    protected Switch switchFridge;
    @BindView(R.id.itemFridgeContainer)
    protected ConstraintLayout itemFridgeContainer;
    @BindView(R.id.loadingView)
    protected ConstraintLayout loadingView;
    /**
     * Created once per holder in the constructor; every context lookup in this class goes through
     * it.
     */
    private SensorFridgeViewModelPresenter sensorFridgeViewModelPresenter;

    public SensorFridgeViewModel(View item, SensorViewModel sensorViewModel, Context context) {
        super(item);
        ButterKnife.bind(this, item);
        sensorFridgeViewModelPresenter = new SensorFridgeViewModelPresenterImpl(sensorViewModel, context, this);
        sensorFridgeViewModelPresenter.onCreate();
        // From here on, user toggles reach onCheckedChanged; the methods that set the switch from
        // code remove and restore this listener.
        switchFridge.setOnCheckedChangeListener(this);
    }

    @Override
    public void setPercentBattery(String percent) {
        // The presenter supplies the number as text; "80" is shown as "80%".
        txtPercentFridge.setText(percent.concat("%"));
    }

    @Override
    public void onRange(MobileApiRange motionRange, String temperature, boolean isSuccess) {
        setRangeSwitch(motionRange.isEnabled());
        if (motionRange.isEnabled()) {
            txtSwitchLabel.setText(motionRange.getMin() + " - " + motionRange.getMax() + "ºC");
            if (isSuccess) {
                progressBarFridge.getProgressDrawable().setColorFilter(ContextCompat.getColor(sensorFridgeViewModelPresenter.getContext(), R.color.green3), PorterDuff.Mode.SRC_IN);
                imageState.setImageDrawable(ContextCompat.getDrawable(sensorFridgeViewModelPresenter.getContext(), R.drawable.ic_done_black_24dp));
                imageState.setColorFilter(ContextCompat.getColor(sensorFridgeViewModelPresenter.getContext(), R.color.green3));
            } else {
                progressBarFridge.getProgressDrawable().setColorFilter(ContextCompat.getColor(sensorFridgeViewModelPresenter.getContext(), R.color.red1), PorterDuff.Mode.SRC_IN);
                imageState.setImageDrawable(ContextCompat.getDrawable(sensorFridgeViewModelPresenter.getContext(), R.drawable.ic_error_black_24dp));
                imageState.setColorFilter(ContextCompat.getColor(sensorFridgeViewModelPresenter.getContext(), R.color.red1));
            }
        } else {
            progressBarFridge.getProgressDrawable().setColorFilter(ContextCompat.getColor(sensorFridgeViewModelPresenter.getContext(), R.color.grey11),  PorterDuff.Mode.SRC_IN);
            imageState.setImageDrawable(ContextCompat.getDrawable(sensorFridgeViewModelPresenter.getContext(), R.drawable.ic_error_black_24dp));
            imageState.setColorFilter(ContextCompat.getColor(sensorFridgeViewModelPresenter.getContext(), R.color.grey11));
            txtSwitchLabel.setText(sensorFridgeViewModelPresenter.getContext().getString(R.string.establecer_temperatura));
        }
        txtTemperature.setText(temperature.concat("º"));
    }

    /**
     * The listener is removed around setChecked so that updating the switch from data does not
     * call setDialog or disableRange.
     */
    private void setRangeSwitch(boolean isChecked) {
        switchFridge.setOnCheckedChangeListener(null);
        switchFridge.setChecked(isChecked);
        switchFridge.setOnCheckedChangeListener(this);
    }

    @Override
    public void onDialogCancel() {
        // Flips the switch back with the listener removed, so this undo sends no command; a switch
        // the user turned on returns to off.
        switchFridge.setOnCheckedChangeListener(null);
        switchFridge.setChecked(!switchFridge.isChecked());
        switchFridge.setOnCheckedChangeListener(this);
    }

    @Override
    public void showLoading() {
        // loadingView is matched by identity among the direct children of itemFridgeContainer
        // only. It becomes the only visible child, and every sibling becomes GONE.
        for (int i = 0; i < itemFridgeContainer.getChildCount(); i++) {
            View child = itemFridgeContainer.getChildAt(i);

            if (child == loadingView) {
                child.setVisibility(View.VISIBLE);
            } else {
                child.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void hideLoading() {
        // Reverses showLoading by making every sibling VISIBLE, including any that were hidden
        // before loading began.
        for (int i = 0; i < itemFridgeContainer.getChildCount(); i++) {
            View child = itemFridgeContainer.getChildAt(i);
            if (child == loadingView) {
                child.setVisibility(View.GONE);
            } else {
                child.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // A checked switch asks the presenter to open the range dialog; an unchecked one asks it
        // to disable the range.
        if (isChecked) {
            sensorFridgeViewModelPresenter.setDialog();
        } else {
            sensorFridgeViewModelPresenter.disableRange();
        }
    }

    @Override
    public void onError(String message) {
        // Uses the presenter's context, since the holder keeps no context of its own.
        Toast.makeText(sensorFridgeViewModelPresenter.getContext(), message, Toast.LENGTH_SHORT).show();
    }
}
