/*
 * Loads a sensor's event records together with the camera list they are paired with. getRecords
 * fetches cameras first. When the cameras arrive they are kept in cams and page 1 of records is
 * requested. Each records response is combined with cams into event models for the listener.
 * getOtherPage requests further pages straight away and reuses whatever cams holds.
 */
package com.lanvato.apps.hogar.presentation.presenter;

import android.content.Context;

import com.lanvato.apps.hogar.domain.interactor.CamerasInteractor;
import com.lanvato.apps.hogar.domain.interactor.SensorRecordsInteractor;
import com.lanvato.apps.hogar.domain.model.CameraVO;
import com.lanvato.apps.hogar.domain.model.HubEventVO;
import com.lanvato.apps.hogar.presentation.viewmodel.CameraViewModel;
import com.lanvato.apps.hogar.presentation.viewmodel.EventModel;
import com.lanvato.apps.hogar.utils.SimpleListener;
import com.lanvato.apps.hogar.utils.ViewListener;

import java.util.List;

public class RecordsPresenter {

    /**
     * Request code passed to every startLoading, stopLoading and onError call of this presenter.
     */
    public static final int GET_RECORDS_SENSOR = 33;
    private SensorRecordsInteractor mEventsInteractor;
    private CamerasInteractor mCameraInteractor;
    private RecordsListener mListener;
    private Context mContext;
    /**
     * Set on each camera success and read on every records success, so calling getOtherPage before
     * a successful getRecords pairs records with null.
     */
    List<CameraViewModel> cams;

    public RecordsPresenter(String sensorId, RecordsListener list, Context context) {
        mListener = list;
        mContext = context;
        this.mCameraInteractor = new CamerasInteractor(new SimpleListener<List<CameraVO>>() {
            @Override
            public void onResponse(List<CameraVO> model) {
                cams = CameraViewModel.fromVO(model, mContext);
                // Records are requested only after cameras succeed; a camera error ends the chain
                // at that point and no records are fetched.
                mEventsInteractor.getRecordsPage(1);
            }

            @Override
            public void onError(int code, String error, Context context) {
                mListener.stopLoading(GET_RECORDS_SENSOR);
                mListener.onError(GET_RECORDS_SENSOR, error);
            }
        }, mContext);

        this.mEventsInteractor = new SensorRecordsInteractor(sensorId, new SimpleListener<List<HubEventVO>>() {
            @Override
            public void onResponse(List<HubEventVO> model) {
                mListener.stopLoading(GET_RECORDS_SENSOR);
                mListener.onRecordsSuccess(EventModel.fromVOCameras(cams, model, mContext));
            }

            @Override
            public void onError(int code, String error, Context context) {
                mListener.stopLoading(GET_RECORDS_SENSOR);
                mListener.onError(GET_RECORDS_SENSOR, error);
            }
        }, mContext);
    }

    public void getRecords(Boolean loader) {
        // With loader false no loading is started, yet stopLoading is still called when the chain
        // ends, on success or error.
        if(loader) {
            mListener.startLoading(GET_RECORDS_SENSOR);
        }
        mCameraInteractor.getCameras();
    }

    public void getOtherPage(int page){
        mEventsInteractor.getRecordsPage(page);
    }

    public interface RecordsListener extends ViewListener {
        public void onRecordsSuccess(List<EventModel> events);
    }
}
