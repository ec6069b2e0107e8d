/*
 * Drives one thermostat dial, either inside a control screen that has a
 * ThermostateControlViewPresenter or as a standalone widget without one. getOperationThermostat
 * fetches the thermostat state into the held OperationThermostat. onCreate then copies the
 * measured and target temperatures from it and asks the listener to draw. After that, seek bar
 * callbacks move the target temperature, and changeTypeMode switches the mode, branching on
 * whether a control presenter is present.
 */
package com.lanvato.apps.hogar.presentation.presenter;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import com.lanvato.apps.hogar.R;
import com.lanvato.apps.hogar.data.MemCache;
import com.lanvato.apps.hogar.data.datasources.net.ApiCalls;
import com.lanvato.apps.hogar.data.datasources.net.ConnectionListener;
import com.lanvato.apps.hogar.domain.model.OperationThermostat;
import com.lanvato.apps.hogar.presentation.viewmodel.SensorThermostatViewModel;
import com.lanvato.apps.hogar.presentation.viewmodel.SensorThermostateViewModelListener;

public class SensorThermostatViewModelPresenterImpl implements SensorThermostatViewModelPresenter {

    private final SensorThermostateViewModelListener mSensorThermostateViewModelListener;
    private final String mName;
    private final Context mContext;
    private final ThermostateControlViewPresenter mThermostateControlViewPresenter;
    /**
     * Whole degrees taken from the measured temperature.
     */
    private int mCurrentTemperature;
    /**
     * Target temperature, set from the set point in onCreate and from the seek bar in
     * setEstimatedTemperature.
     */
    private int mObjetiveTemperature;
    /**
     * Seek bar position at the start of the last drag, which onRestoreView puts back.
     */
    private int mStartPointTouch;
    private OperationThermostat mOperationThermostat = null;

    /**
     * Stays false until the first setEstimatedTemperature call, which is ignored.
     */
    private boolean skipFirst = false;

    /**
     * Widget constructor: with no control presenter, isWidget returns true. An empty
     * OperationThermostat is created here for getOperationThermostat to fill.
     */
    public SensorThermostatViewModelPresenterImpl(final Context pContext,
                                                  final String pName,
                                                  final SensorThermostatViewModel pSensorThermostateViewModelListener) {

        mContext = pContext;
        mName = pName;
        mThermostateControlViewPresenter = null;
        mSensorThermostateViewModelListener = pSensorThermostateViewModelListener;
        mOperationThermostat = new OperationThermostat();
    }

    /**
     * Screen constructor: it keeps the caller's OperationThermostat object itself, so changes made
     * through either presenter act on the same object.
     */
    public SensorThermostatViewModelPresenterImpl(final ThermostateControlViewPresenter pThermostateControlViewPresenter,
                                                  final String pName,
                                                  final OperationThermostat pOperationThermostat,
                                                  final SensorThermostateViewModelListener pSensorThermostateViewModelListener) {

        mThermostateControlViewPresenter = pThermostateControlViewPresenter;
        mOperationThermostat = pOperationThermostat;
        mSensorThermostateViewModelListener = pSensorThermostateViewModelListener;
        mContext = mThermostateControlViewPresenter.getContext();
        mName = pName;

    }

    @Override
    public void onCreate() {

        // Does nothing until the held data is marked init, so calling it before the fetch has
        // filled the data draws nothing.
        if (mOperationThermostat.isInit()) {
            // intValue truncates the measured value, so 21.7 becomes 21.
            mCurrentTemperature = mOperationThermostat.getMeasuredTemperature().intValue();
            mObjetiveTemperature = mOperationThermostat.getSetPoint();
            mSensorThermostateViewModelListener.onFirst();
            mSensorThermostateViewModelListener.oncalculateSeekBar();
            mSensorThermostateViewModelListener.onDimissProgress();
        }

    }

    @Override
    public void getOperationThermostat(String pId) {

        ApiCalls.getDataThermostat(MemCache.getInstance(mContext).mSelectedHub, pId, mContext, new ConnectionListener<OperationThermostat>() {

            @Override
            public void onSuccess(final OperationThermostat pOperationThermostat) {

                // The fetched data is applied to the held object through setOperationThermostat
                // rather than by replacing the field.
                mOperationThermostat.setOperationThermostat(pOperationThermostat);
                onCreate();

                // With a control presenter, a disabled schedule leads to onAddCalendar and an
                // enabled one to setTypeProgramFromWidget. A widget does neither.
                if (mThermostateControlViewPresenter != null && !mOperationThermostat.isScheduleEnabled()) {
                    mThermostateControlViewPresenter.onAddCalendar();
                } else if (mThermostateControlViewPresenter != null && mOperationThermostat.isScheduleEnabled()) {
                    mThermostateControlViewPresenter.setTypeProgramFromWidget();
                }
            }

            @Override
            public void onResponseError(final int code) {
                // A response error only shows a toast, while a failure is reported to the listener
                // through onFailureLoadingInit.
                Toast.makeText(mContext, mContext.getString(R.string.error_peticion), Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onFailure(final String error) {
                mSensorThermostateViewModelListener.onFailureLoadingInit(mContext.getString(R.string.error_peticion));
            }
        });

    }

    @Override
    public Context getContext() {
        return mContext;
    }

    @Override
    public int getCurrentTemperature() {
        return mCurrentTemperature;
    }

    @Override
    public int getmObjetiveTemperature() {
        return mObjetiveTemperature;
    }

    // Dial rotation: -135 degrees at 5 degrees of temperature, 11 degrees more per degree of temperature.
    @Override
    public float getRotationStimed() {
        return (getCurrentTemperature() - 5) * 11.0F + -135.0F;
    }

    /**
     * The same mapping is used for the target temperature: 20 gives (20 - 5) * 11 - 135 = 30
     * degrees.
     */
    @Override
    public float getRotationCold() {
        return (getmObjetiveTemperature() - 5) * 11.0F + -135.0F;
    }

    @Override
    public void onStopTrackingTouch(final int position) {
        // The position is not used; the dialog is shown after every drag.
        mSensorThermostateViewModelListener.showDialogChangeProgram();
    }

    @Override
    public String getName() {
        return mName;
    }

    @Override
    public String getId() {
        return mOperationThermostat.getId();
    }

    @Override
    public void changeTypeMode(final boolean modeFixed, final long nextWakeUp, final long minutes) {
        if (mThermostateControlViewPresenter != null) {
            // false gives "MANUAL" and true gives "FIXED". nextWakeUp and minutes are stored, and
            // then the control presenter is called.
            mOperationThermostat.setMode(!modeFixed ? "MANUAL" : "FIXED");
            mOperationThermostat.setNextWakeUp(nextWakeUp);
            mOperationThermostat.setModeTtlInMinutes(minutes);
            mThermostateControlViewPresenter.setTypeProgramFromWidget();
        } else {
            // In widget mode all three arguments are ignored and the schedule is switched on.
            mOperationThermostat.setScheduleEnabled(true);
            mSensorThermostateViewModelListener.onChangeTypeState();
        }

    }

    @Override
    public boolean isScheduleEnabled() {
        return mOperationThermostat.isScheduleEnabled();
    }

    @Override
    public boolean isHeating() {
        return mOperationThermostat.isHeating();
    }

    @Override
    public String getMeasuredTemperature() {
        // String.valueOf is applied to the boxed value, so a null measurement becomes the text
        // "null".
        return String.valueOf(mOperationThermostat.getMeasuredTemperature());
    }

    @Override
    public boolean isWidget() {
        return mThermostateControlViewPresenter == null;
    }

    @Override
    public void onRestoreView() {
        // Moves the seek bar back to where the last drag began.
        mSensorThermostateViewModelListener.setSeekbar(mStartPointTouch);
    }

    @Override
    public void onStartTrackingTouch(int position) {
        mStartPointTouch = position;
    }

    @Override
    public void setEstimatedTemperature(int objetiveTemperature) {
        Log.d("temperature", String.valueOf(objetiveTemperature));
        // The first call only sets the flag. Later calls set the target to position + 5, so
        // position 0 means 5 degrees and 15 means 20, which matches the dial mapping that starts
        // at 5.
        if (skipFirst) {
            mObjetiveTemperature = objetiveTemperature + 5;
            mSensorThermostateViewModelListener.oncalculateSeekBar();
            mSensorThermostateViewModelListener.setTextTemperature(String.valueOf(mObjetiveTemperature).concat("º"));
        } else {
            skipFirst = true;
        }
    }

    @Override
    public void setMagicFlag(boolean demo_flag) {

    }

}
