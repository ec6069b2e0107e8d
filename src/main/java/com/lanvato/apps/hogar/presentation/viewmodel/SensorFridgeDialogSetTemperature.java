/*
 * Shows a dialog with two number pickers for choosing a temperature range and reports the result
 * to the SensorFridgeViewModelPresenter. The constructor builds the dialog, binds its views, fills
 * both pickers with the same list of integer strings and selects the current min and max; each
 * picker stays disabled until its switch is turned on. Save parses the two selected strings. It
 * either passes the range to the presenter and closes the dialog, or reports a wrong range and
 * leaves the dialog open. Cancel notifies the presenter and closes the dialog.
 */
package com.lanvato.apps.hogar.presentation.viewmodel;

import android.app.Dialog;
import android.util.Log;
import android.widget.Button;
import android.widget.NumberPicker;
import android.widget.Switch;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnCheckedChanged;
import butterknife.OnClick;

import com.lanvato.apps.hogar.R;

import java.util.ArrayList;

public class SensorFridgeDialogSetTemperature {

    private static final String TAG = "SensorFridgeDialogSetTe";
    private final SensorFridgeViewModelPresenter mSensorFridgeViewModelPresenter;
    private final Dialog mDialog;

    @BindView(R.id.numberPickerFridgeMin)
    protected NumberPicker numberPickerFridgeMin;

    @BindView(R.id.numberPickerFridgeMax)
    protected NumberPicker numberPickerFridgeMax;

    @BindView(R.id.switchEnableMinFridge)
    protected Switch switchEnableMinFridge;

    @BindView(R.id.switchEnableMaxFridge)
    protected Switch switchEnableMaxFridge;

    @BindView(R.id.buttonSetTemperatureSave)
    protected Button buttonSaveTemperature;

    public SensorFridgeDialogSetTemperature(SensorFridgeViewModelPresenter presenter, int min, int max, int neverRangeMax, int neverRangeMin) {
        mSensorFridgeViewModelPresenter = presenter;
        // The dialog uses the presenter's context, and setCancelable(false) stops the back key and
        // outside touches from closing it, so the dialog closes only through its cancel button or
        // a valid save.
        mDialog = new Dialog(mSensorFridgeViewModelPresenter.getContext());
        mDialog.setContentView(R.layout.fridge_dialog_settemperature);
        mDialog.setCancelable(false);
        // Views must be bound to the dialog's content before any picker below is touched, or those
        // fields are still null.
        ButterKnife.bind(this, mDialog);
        mDialog.show();

        // getWindow() may return null; the catch only logs the exception, and the dialog then
        // keeps its default width.
        try {
            mDialog.getWindow().setLayout(ConstraintLayout.LayoutParams.MATCH_PARENT, ConstraintLayout.LayoutParams.WRAP_CONTENT);
        } catch (NullPointerException e) {
            Log.d(TAG, "onCheckedChanged: " + Log.getStackTraceString(e));
        }

        // SET PICKERS VALUES
        ArrayList<String> pickerValues = getPickerValues(neverRangeMax, neverRangeMin);

        // Both pickers start disabled; onChangeSwitchMin and onChangeSwitchMax enable them when
        // their switches are turned on.
        numberPickerFridgeMin.setEnabled(false);
        numberPickerFridgeMax.setEnabled(false);

        // The range 0..size-1 matches the displayed array, so each picker position maps to exactly
        // one string.
        numberPickerFridgeMin.setDisplayedValues(pickerValues.toArray(new String[pickerValues.size()]));
        numberPickerFridgeMax.setDisplayedValues(pickerValues.toArray(new String[pickerValues.size()]));
        numberPickerFridgeMin.setMinValue(0);
        numberPickerFridgeMax.setMinValue(0);
        numberPickerFridgeMin.setMaxValue(pickerValues.size() - 1);
        numberPickerFridgeMax.setMaxValue(pickerValues.size() - 1);
        // The start position is found by looking up the value's text in the list; with the list
        // "-5".."5", a min of 2 selects position 7.
        numberPickerFridgeMin.setValue(pickerValues.indexOf(String.valueOf(min)));
        numberPickerFridgeMax.setValue(pickerValues.indexOf(String.valueOf(max)));
        // With wrapping off, scrolling past the last value does not jump back to the first.
        numberPickerFridgeMin.setWrapSelectorWheel(false);
        numberPickerFridgeMax.setWrapSelectorWheel(false);
        // Blocking descendant focus keeps the picker's text field from taking focus, so values
        // change by scrolling rather than by typing.
        numberPickerFridgeMin.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        numberPickerFridgeMax.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
    }

    /**
     * Builds the strings from neverRangeMax up to neverRangeMin inclusive, in ascending order, so
     * neverRangeMax must be the lower bound; the arguments -5 and 5 give 11 entries, "-5" through
     * "5".
     */
    private ArrayList<String> getPickerValues(int neverRangeMax, int neverRangeMin) {
        ArrayList<String> pickerValues = new ArrayList<>();
        for (int i = neverRangeMax; i <= neverRangeMin; i++) {
            pickerValues.add(String.valueOf(i));
        }
        return pickerValues;
    }

    @OnClick(R.id.btnCancelSetTemperature)
    protected void onClickCancel() {
        // The presenter is told before the dialog closes.
        mSensorFridgeViewModelPresenter.onCancelConfig();
        mDialog.dismiss();
    }

    @OnClick(R.id.buttonSetTemperatureSave)
    public void onClickSaveRange() {
        Log.d(TAG, "onClickSaveTemperature");
        // The pickers hold positions in the list; the temperatures are their displayed values.
        // With the list "-5".."5", position 0 means -5.
        int min = Integer.parseInt(numberPickerFridgeMin.getDisplayedValues()[numberPickerFridgeMin.getValue()]);
        int max = Integer.parseInt(numberPickerFridgeMax.getDisplayedValues()[numberPickerFridgeMax.getValue()]);

        // Equal values are rejected too: a min of 3 and a max of 3 call onWrongRange, and the
        // dialog stays open for another choice. Both pickers are read whatever the state of their
        // switches.
        if (max <= min) {
            mSensorFridgeViewModelPresenter.onWrongRange();
        } else {
            mSensorFridgeViewModelPresenter.onSaveRange(min, max);
            mDialog.dismiss();
        }
    }

    @OnCheckedChanged(R.id.switchEnableMinFridge)
    public void onChangeSwitchMin(boolean isChecked) {
        numberPickerFridgeMin.setEnabled(isChecked);
    }

    @OnCheckedChanged(R.id.switchEnableMaxFridge)
    public void onChangeSwitchMax(boolean isChecked) {
        numberPickerFridgeMax.setEnabled(isChecked);
    }

}
