/*
 * On onCreate, pushes the sensor's battery details to the view listener: an icon and a status text
 * found as resources named after the status value, the last time, and the percent reading.
 */
package com.lanvato.apps.hogar.presentation.presenter;

import android.content.Context;

import com.lanvato.apps.hogar.presentation.listener.SensorSaiViewListener;
import com.lanvato.apps.hogar.presentation.viewmodel.MeasuresViewModel;
import com.lanvato.apps.hogar.presentation.viewmodel.SensorViewModel;

public class SensorSaiViewModelPresenterImpl implements SensorSaiViewModelPresenter {

    // member variables
    private SensorSaiViewListener mListener;
    private SensorViewModel mSensorData;
    private Context mContext;


    public SensorSaiViewModelPresenterImpl(SensorSaiViewListener listener, SensorViewModel data, Context context) {
        mSensorData = data;
        mContext = context;
        mListener = listener;
    }

    @Override
    public void onCreate() {
        getBatteryIcon();
        getBatteryStatus();
        getBatteryLastTime();
        getBatteryPercent();


    }

    void getBatteryIcon(){
        // Pone el icono de la bateria
        mListener.showBatteryIcon(mContext.getDrawable(mContext.getResources().getIdentifier(mSensorData.getStatus().toLowerCase(), "drawable", mContext.getPackageName())));
    }

    void getBatteryStatus(){
        // Pone el texto de estado de la batería
        mListener.showStatus(mContext.getString(mContext.getResources().getIdentifier(mSensorData.getStatus(), "string", mContext.getPackageName())));
    }

    void getBatteryLastTime(){
        mListener.showLastTime(mSensorData.getTime());

    }

    void getBatteryPercent(){
        // Only the first matching measure is used; with none, showPercent is never called.
        for (MeasuresViewModel measures : mSensorData.getAllMeasuresList()) {
            if(measures.getName().equals("StatusAndBatteryLevel.BatteryLevel")){
                // Appends the unit to the value, so "85" and "%" become "85%".
                mListener.showPercent(measures.getValue().concat(measures.getUnit()));
                break;
            }
        }
    }
}
