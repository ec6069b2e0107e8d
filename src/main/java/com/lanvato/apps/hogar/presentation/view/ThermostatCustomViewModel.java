/*
 * Runs the custom thermostat dialog. The constructor builds a presenter around the given container
 * and a Dialog on that presenter's context. init must be called next to inflate the layout, bind
 * the views, show the dialog and start the presenter. Clicks on the mode radios, their labels and
 * the timer buttons set the radio state and forward to the presenter. The presenter calls back
 * through ThermostatCustomViewListener to set texts, show progress, toast or close the dialog.
 */
package com.lanvato.apps.hogar.presentation.view;

import android.app.ActionBar;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.util.Log;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lanvato.apps.hogar.R;
import com.lanvato.apps.hogar.presentation.listener.ThermostatCustomViewListener;
import com.lanvato.apps.hogar.presentation.presenter.SensorThermostatViewModelPresenter;
import com.lanvato.apps.hogar.presentation.presenter.ThermostatCustomPresenter;
import com.lanvato.apps.hogar.presentation.presenter.ThermostatCustomPresenterImpl;

public class ThermostatCustomViewModel implements ThermostatCustomViewListener {

    @BindView(R.id.radioButtonModeManual)
    protected RadioButton radioButtonModeManual;
    @BindView(R.id.radioButtonModeAuto)
    protected RadioButton radioButtonModeProgram;

    @BindView(R.id.txtData)
    protected TextView txtData;

    @BindView(R.id.txtModeManual)
    protected TextView txtModeManual;

    private final ThermostatCustomPresenter thermostatCustomPresenter;
    private final Dialog dialog;
    private ProgressDialog progress;

    /**
     * The presenter is created first because the dialog's context comes from it.
     */
    public ThermostatCustomViewModel(SensorThermostatViewModelPresenter container) {
        this.thermostatCustomPresenter = new ThermostatCustomPresenterImpl(container, this);
        dialog = new Dialog(thermostatCustomPresenter.getContext());
    }

    public void init() {
        dialog.setContentView(R.layout.thermostate_dialog_custom);
        // Binding runs against the dialog's content, so it must follow setContentView. The
        // annotated fields stay null until init runs.
        ButterKnife.bind(this, dialog);
        dialog.setCancelable(false);
        dialog.show();
        try {
            // getWindow can return null. The dialog is already showing, so it keeps its default
            // size and a toast tells the user.
            dialog.getWindow().setLayout(ActionBar.LayoutParams.MATCH_PARENT,
                    ActionBar.LayoutParams.WRAP_CONTENT);
        } catch (NullPointerException e) {
            Log.d("ThermostatCust", Log.getStackTraceString(e));
            showToast(thermostatCustomPresenter.getContext().getString(R.string.no_se_puede_mostrar_dialogo));
        }

        // The presenter starts only after the views are bound, so callbacks such as onSetHour can
        // write to them.
        thermostatCustomPresenter.init();
    }

    @OnClick({R.id.labelModeAuto, R.id.radioButtonModeAuto})
    void onclickRadioButtonModeProgram() {
        // Both radios are set explicitly, so tapping the label or the radio checks program mode
        // and unchecks manual.
        radioButtonModeManual.setChecked(false);
        radioButtonModeProgram.setChecked(true);
        thermostatCustomPresenter.optionEnable(true);
    }

    @OnClick({R.id.radioButtonModeManual, R.id.labelModeManual, R.id.txtModeManual})
    void onclickRadioButtonModeManual() {
        radioButtonModeProgram.setChecked(false);
        radioButtonModeManual.setChecked(true);
        thermostatCustomPresenter.optionEnable(false);
    }

    @OnClick(R.id.btnAddTimer)
    void oncliCkbtnAddTimer() {
        // Adding or removing a timer always switches the choice to manual mode, whose text
        // calculateTextTimer updates.
        radioButtonModeManual.setChecked(true);
        radioButtonModeProgram.setChecked(false);

        thermostatCustomPresenter.addTimer();
    }

    @OnClick(R.id.btnRemoveTimer)
    void oncliCkbtnRemoveTimer() {
        radioButtonModeManual.setChecked(true);
        radioButtonModeProgram.setChecked(false);

        thermostatCustomPresenter.removeTimer();
    }


    @OnClick(R.id.btnCancel)
    void onClickBtnCancel() {
        // The dialog closes before the presenter is told about the cancellation.
        closeDialog();
        thermostatCustomPresenter.onCancelManual();
    }

    @OnClick(R.id.btnSave)
    void onClickBtnSave() {
        // Save needs one mode checked. With neither checked, the presenter is not called and a
        // toast asks for a choice.
        if (radioButtonModeManual.isChecked() || radioButtonModeProgram.isChecked()) {
            thermostatCustomPresenter.onClickOK();
        } else {
            showToast(thermostatCustomPresenter.getContext().getString(R.string.debes_seleccionar_opcion));
        }
    }


    @Override
    public void onSetHour(String hour) {
        // For example, with hour 18:30 the text becomes the hasta_las string, a space, then 18:30.
        txtData.setText(thermostatCustomPresenter.getContext().getString(R.string.hasta_las).concat(" ").concat(hour));
    }

    @Override
    public void onDimissProgress() {
        progress.dismiss();
    }

    @Override
    public void startProgress() {
        // The progress dialog is built once, titled with the presenter's name, and reused by later
        // calls, which only show it again.
        if (progress == null) {
            progress = new ProgressDialog(thermostatCustomPresenter.getContext());
            progress.setCancelable(false);
            progress.setTitle(thermostatCustomPresenter.getName());
            progress.setMessage(thermostatCustomPresenter.getContext().getString(R.string.loading));
        }
        progress.show();
    }

    @Override
    public void closeDialog() {
        dialog.dismiss();
    }

    @Override
    public void showToast(String message) {
        Toast.makeText(thermostatCustomPresenter.getContext(), message, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void calculateTextTimer(String textTimer) {
        txtModeManual.setText(textTimer);
    }
}
