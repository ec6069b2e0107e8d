package com.lanvato.apps.hogar.domain.interactor;

import android.content.Context;

import com.lanvato.apps.hogar.data.MemCache;
import com.lanvato.apps.hogar.domain.model.MeasureDataVO;
import com.lanvato.apps.hogar.utils.ModelListener;

import java.util.List;

/**
 * Interactor over the measures data repository
 */
public class MeasureDataInteractor implements ModelListener<List<MeasureDataVO>> {

    private String idSensor;
    private ModelListener<List<MeasureDataVO>> mListener;
    private Context mContext;

    /**
     * Keeps the sensor id for every later request; the context is used only to reach the MemCache
     * singleton.
     */
    public MeasureDataInteractor(String sensorId, ModelListener<List<MeasureDataVO>> listener, Context context) {
        this.idSensor = sensorId;
        mListener = listener;
        mContext = context;
    }

    /**
     * Gets measure data between a defined time range
     *
     * @param fromDate Initial date of the range
     * @param toDate   End date of the range
     */
    public void getMeasureData(String fromDate, String toDate, String data, String interval) {
        // This interactor is the callback, so results and errors come back through onSuccess and
        // onError below and are forwarded unchanged.
        MemCache.getInstance(mContext).getMeasuresDataByNet(idSensor, fromDate, toDate, data, interval, this);
    }

    @Override
    public void onSuccess(List<MeasureDataVO> response) {
        mListener.onSuccess(response);
    }

    @Override
    public void onError(String message) {
        mListener.onError(message);
    }

}
