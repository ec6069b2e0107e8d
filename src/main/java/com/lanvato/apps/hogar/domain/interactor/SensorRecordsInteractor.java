/*
 * Fetches a sensor's alarm and log records page by page through MemCache, and saves or deletes
 * single records. List results go to the listener given at construction, while save and delete
 * report to the listener passed with each call.
 */
package com.lanvato.apps.hogar.domain.interactor;

import android.content.Context;

import com.lanvato.apps.hogar.data.MemCache;
import com.lanvato.apps.hogar.domain.model.HubEventVO;
import com.lanvato.apps.hogar.utils.ModelListener;
import com.lanvato.apps.hogar.utils.SimpleListener;

import java.util.List;

import okhttp3.ResponseBody;

/**
 * Interactor over the sensor records repository
 */
public class SensorRecordsInteractor implements ModelListener<List<HubEventVO>> {

    private String idSensor;
    private SimpleListener<List<HubEventVO>> mListener;
    private Context mContext;

    public SensorRecordsInteractor(String sensorId, SimpleListener<List<HubEventVO>> listener, Context context) {
        mListener = listener;
        idSensor = sensorId;
        mContext = context;
    }

    /**
     * Public empty constructor
     */
    public SensorRecordsInteractor(){

    }

    /**
     * Get a defined page of the list of alarms and logs of a sensor
     *
     * @param page Defined page
     */
    public void getRecordsPage(int page) {
        MemCache.getInstance(mContext).getRecord(idSensor, page, this);
    }

    /**
     * The parameter named mListener shadows the field, so save and delete outcomes go to this
     * per-call listener and not to the one set in the constructor.
     */
    public void saveRecord(boolean save, String idLog, final SimpleListener<Boolean> mListener) {
        // When save is true this calls saveRecord and reports true on success; otherwise it calls
        // deleteRecord and reports false, so the reported flag matches the requested save state.
        if (save)
            MemCache.getInstance(mContext).saveRecord( idLog, new ModelListener<ResponseBody>() {

                @Override
                public void onSuccess(ResponseBody response) {
                    mListener.onResponse(true);
                }

                @Override
                public void onError(String errorCode) {
                    // Errors carry code 0, the repository's message and the stored context.
                    mListener.onError(0, errorCode, mContext);
                }

            });
        else
            MemCache.getInstance(mContext).deleteRecord( idLog, new ModelListener<ResponseBody>() {

                @Override
                public void onSuccess(ResponseBody response) {
                    mListener.onResponse(false);
                }

                @Override
                public void onError(String errorCode) {
                    mListener.onError(0, errorCode, mContext);
                }

            });

    }

    public void deleteRecord( String idLog, final SimpleListener<Boolean> mListener) {

            // Calls deleteNowRecord rather than deleteRecord, and reports false on success like
            // the unsave branch of saveRecord.
            MemCache.getInstance(mContext).deleteNowRecord( idLog, new ModelListener<ResponseBody>() {

                @Override
                public void onSuccess(ResponseBody response) {
                    mListener.onResponse(false);
                }

                @Override
                public void onError(String errorCode) {
                    mListener.onError(0, errorCode, mContext);
                }

            });


    }

    @Override
    public void onSuccess(List<HubEventVO> response) {
        mListener.onResponse(response);
    }

    @Override
    public void onError(String message) {
        // A failure arrives as a null list, so the listener must treat null as an error.
        mListener.onResponse(null);
    }

}
