/*
 * Shows a fridge sensor's battery level and temperature, and reads and edits the temperature alarm
 * range kept by the TresOllosManager singleton. onCreate takes the readings from the sensor view
 * model and asks for the configured "Temperature" range, with this presenter as the callback.
 * onGetRangeSuccess stores that range and tells the listener whether the current temperature falls
 * inside it. Saving or disabling the range sends updateRange, and success, error and failure of an
 * update each request the range again. Each remote call opens the listener's loading indicator,
 * and its callback closes it.
 */
package com.lanvato.apps.hogar.presentation.presenter;

import android.content.Context;
import android.util.Log;

import com.melrotra.apps.tresollos.sdk.api.model.MobileApiRange;
import com.melrotra.apps.tresollos.sdk.manager.TresOllosManager;
import com.melrotra.apps.tresollos.sdk.manager.TresOllosRangesCallback;
import com.melrotra.apps.tresollos.sdk.model.TresOllosError;
import com.lanvato.apps.hogar.R;
import com.lanvato.apps.hogar.presentation.listener.SensorFridgeViewModelListener;
import com.lanvato.apps.hogar.presentation.viewmodel.MeasuresViewModel;
import com.lanvato.apps.hogar.presentation.viewmodel.SensorFridgeDialogSetTemperature;
import com.lanvato.apps.hogar.presentation.viewmodel.SensorFridgeViewModelPresenter;
import com.lanvato.apps.hogar.presentation.viewmodel.SensorViewModel;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SensorFridgeViewModelPresenterImpl implements
        SensorFridgeViewModelPresenter, TresOllosRangesCallback {

    private static final String TAG = "SensorFridgeViewModelPr";

    // member variables
    private final SensorViewModel mSensorData;
    private final Context mContext;
    private final SensorFridgeViewModelListener mSensorFridgeViewModelListener;
    /**
     * Configured alarm bounds from the last range that arrived; they stay 0 until a range arrives
     * or when none exists.
     */
    private int mTemperatureMin;
    private int mTemperatureMax;

    /**
     * Bounds taken from the temperature measure's own range, handed to the dialog next to the
     * configured bounds.
     */
    private int mSensorRangeMin;
    private int mSensorRangeMax;
    private double mTemperature;

    public SensorFridgeViewModelPresenterImpl(SensorViewModel sensorData, Context context,
                                             SensorFridgeViewModelListener listener) {

        mSensorData = sensorData;
        mContext = context;
        mSensorFridgeViewModelListener = listener;
    }

    @Override
    public void onCreate() {


        List<MeasuresViewModel> measuresViewModels = mSensorData.getAllMeasuresList();

        for (MeasuresViewModel measures : measuresViewModels) {
            // Measures with any other name are ignored.
            switch (measures.getName()) {
                case "BatteryLevel.BatteryLevel":
                    mSensorFridgeViewModelListener.setPercentBattery(measures.getValue());
                    break;
                case "Temperature.Temperature":
                    String value = measures.getValue();
                    // Swaps a decimal comma for a dot before parsing, so "3,5" becomes 3.5; text
                    // that is still not numeric throws NumberFormatException.
                    mTemperature = Double.valueOf(value.replace(",","."));
                    mSensorRangeMin = measures.getRange().getMin();
                    mSensorRangeMax = measures.getRange().getMax();
                    mSensorFridgeViewModelListener.showLoading();
                    // Sent once for each "Temperature" measure in the list, so a duplicate entry
                    // sends a duplicate request.
                    TresOllosManager.sharedInstance().getRange(mContext, mSensorData.getSensorVO().getId(), "Temperature", this);
                    break;
            }
        }
    }

    @Override
    public Context getContext(){
        return mContext;
    }

    @Override
    public double getTemperature(){
        return mTemperature;
    }

    @Override
    public void setDialog() {
        // Passes this presenter with the stored bounds, which are still 0 if no range has arrived
        // yet.
        new SensorFridgeDialogSetTemperature(this, mTemperatureMin, mTemperatureMax, mSensorRangeMin, mSensorRangeMax);
    }

    @Override
    public void onCancelConfig() {
        // avisar a la vista se cancela el dialog
        mSensorFridgeViewModelListener.onDialogCancel();
    }

    @Override
    public void onSaveRange(int valueMin, int valueMax) {
        // Sends the flag as true here; disableRange sends false with the stored bounds.
        MobileApiRange range = new MobileApiRange(true, valueMin, valueMax);

        Map<String,MobileApiRange> modifyRange  = new HashMap<>();
        // The map key matches the range name passed to updateRange.
        modifyRange.put("Temperature",range);

        mSensorFridgeViewModelListener.showLoading();
        TresOllosManager.sharedInstance().updateRange(mContext,mSensorData.getSensorVO().getId(),"Temperature",modifyRange, this);
    }

    @Override
    public void disableRange() {
        mSensorFridgeViewModelListener.showLoading();
        // Reuses the last fetched bounds, so only the flag differs from the stored range.
        MobileApiRange range = new MobileApiRange(false, mTemperatureMin, mTemperatureMax);

        Map<String,MobileApiRange> modifyRange  = new HashMap<>();
        modifyRange.put("Temperature",range);
        TresOllosManager.sharedInstance().updateRange(mContext,mSensorData.getSensorVO().getId(),"Temperature",modifyRange, this);
    }

    // --------------------------------------------------------------------------------------------
    // TresOllosRangesCallback
    // --------------------------------------------------------------------------------------------

    @Override
    public void onGetRangeSuccess(MobileApiRange range) {
        Log.d(TAG,"onGetRangeSuccess");
        mSensorFridgeViewModelListener.hideLoading();

        boolean status = false;
        // With no range stored, a disabled 0..0 range is sent to the view and status stays false.
        if (range == null) {
            range = new MobileApiRange(false, 0, 0);
            mTemperatureMin = 0;
            mTemperatureMax = 0;

        }else{
            mTemperatureMin = (int)range.getMin();
            mTemperatureMax = (int)range.getMax();
            // True only when min <= temperature <= max, bounds included: with min 2 and max 8, 5.0
            // gives true and 9.0 gives false.
            status = mTemperature >= mTemperatureMin ? mTemperature <= mTemperatureMax ? true: false :false;
        }
        mSensorFridgeViewModelListener.onRange(range, String.valueOf(mTemperature), status);
    }

    @Override
    public void onGetRangeError(TresOllosError tresOllosError) {
        Log.d(TAG,"onGetRangeError");
        // The listener gets no error here, and the stored bounds keep their previous values.
        mSensorFridgeViewModelListener.hideLoading();
    }

    @Override
    public void onGetRangeFailure(TresOllosError tresOllosError) {
        Log.d(TAG,"onGetRangeFailure");
        mSensorFridgeViewModelListener.hideLoading();
    }

    @Override
    public void onUpdateRangeSuccess() {
        Log.d(TAG,"onUpdateRangeSuccess");
        mSensorFridgeViewModelListener.hideLoading();
        // Reopens the loading indicator right after closing it, because a fresh getRange follows
        // so the view shows the saved range.
        mSensorFridgeViewModelListener.showLoading();
        TresOllosManager.sharedInstance().getRange(mContext,mSensorData.getSensorVO().getId(),"Temperature",this);
    }

    @Override
    public void onUpdateRangeError(TresOllosError tresOllosError) {
        Log.d(TAG,"onUpdateRangeError");
        mSensorFridgeViewModelListener.hideLoading();
        // Shows the error and then fetches the range again, so the view goes back to the range
        // that is actually stored.
        mSensorFridgeViewModelListener.onError(tresOllosError.getErrorMessage());
        mSensorFridgeViewModelListener.showLoading();
        TresOllosManager.sharedInstance().getRange(mContext,mSensorData.getSensorVO().getId(),"Temperature",this);
    }

    @Override
    public void onUpdateRangeFailure(TresOllosError tresOllosError) {
        Log.d(TAG,"onUpdateRangeFailure");
        mSensorFridgeViewModelListener.hideLoading();
        mSensorFridgeViewModelListener.onError(tresOllosError.getErrorMessage());
        mSensorFridgeViewModelListener.showLoading();
        TresOllosManager.sharedInstance().getRange(mContext,mSensorData.getSensorVO().getId(),"Temperature",this);
    }

    @Override
    public void onDeleteRangeSuccess() {
    }

    @Override
    public void onDeleteRangeError(TresOllosError tresOllosError) {
    }

    @Override
    public void onDeleteRangeFailure(TresOllosError tresOllosError) {
    }

    @Override
    public void onWrongRange() {
        // Passes the localized wrong-range text to the same onError used for update failures.
        mSensorFridgeViewModelListener.onError(mContext.getString(R.string.rango_incorrecto));
    }
}
