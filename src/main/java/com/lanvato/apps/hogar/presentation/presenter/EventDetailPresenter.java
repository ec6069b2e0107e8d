/*
 * Finds and delivers one hub event by id, and also loads cameras and saves or deletes recordings.
 * Event models are built from the sensor list together with each event page, so sensors must load
 * before paging starts. The pages are chained through the events callback, which uses
 * pageSensorsRetrieved as its page counter. Camera loading and the record actions run
 * independently and report through separate listener methods.
 */
package com.lanvato.apps.hogar.presentation.presenter;

import android.content.Context;

import com.lanvato.apps.hogar.R;
import com.lanvato.apps.hogar.controller.Controller;
import com.lanvato.apps.hogar.domain.interactor.CamerasInteractor;
import com.lanvato.apps.hogar.domain.interactor.HubEventsInteractor;
import com.lanvato.apps.hogar.domain.interactor.SensorRecordsInteractor;
import com.lanvato.apps.hogar.domain.interactor.SensorsInteractor;
import com.lanvato.apps.hogar.domain.model.CameraVO;
import com.lanvato.apps.hogar.domain.model.HubEventVO;
import com.lanvato.apps.hogar.domain.model.SensorVO;
import com.lanvato.apps.hogar.presentation.viewmodel.CameraViewModel;
import com.lanvato.apps.hogar.presentation.viewmodel.EventModel;
import com.lanvato.apps.hogar.utils.ErrorListener;
import com.lanvato.apps.hogar.utils.PresenterListener;
import com.lanvato.apps.hogar.utils.SimpleListener;
import com.lanvato.apps.hogar.utils.ViewListener;

import java.util.List;

/**
 * Finds one event by id: it loads the sensors first, then requests hub event pages one at a time
 * until a page contains eventID or a page comes back empty.
 */
public class EventDetailPresenter {

    /**
     * Codes passed to the view's loading and error callbacks to tell the requests apart.
     */
    public static final int GET_CAMERAS = 1;
    public static final int GET_SENSORS_INTERACTOR = 14;
    public static final int GET_ALL_EVENTS = 33;
    private static final String TAG = "HomePresenter";
    SensorsInteractor sensorsInteractor;
    private CamerasInteractor mCameraInteractor;
    private HubEventsInteractor mEventsInteractor;
    private List<SensorVO> listSensors;
    private EventDetailListener mListener;
    private final String eventID;
    private Context mContext;

    /**
     * Current event page number, reset to 1 for each search; -1 marks the search as finished.
     */
    int pageSensorsRetrieved = 1;

    public EventDetailPresenter(String eventID, EventDetailListener listener, Context context) {
        mListener = listener;
        this.eventID = eventID;
        mContext = context;
        // Camera loading is independent of the event search and uses its own GET_CAMERAS loading
        // code.
        mCameraInteractor = new CamerasInteractor(new SimpleListener<List<CameraVO>>() {
            @Override
            public void onResponse(List<CameraVO> response) {
                mListener.stopLoading(GET_CAMERAS);
                mListener.onCameras(CameraViewModel.fromVO(response, mContext));
            }

            @Override
            public void onError(int errorId, String message, Context context) {
                mListener.stopLoading(GET_CAMERAS);
                mListener.onError(GET_CAMERAS, message);
            }
        }, mContext);


        sensorsInteractor = new SensorsInteractor(new PresenterListener<List<SensorVO>>() {
            @Override
            public void onSuccess(List<SensorVO> sensors) {
                // Stored here because EventModel.fromVO needs the sensors to build models from
                // each event page.
                listSensors = sensors;
                pageSensorsRetrieved = 1;
                mEventsInteractor.getEventsPage(pageSensorsRetrieved, null);
            }

            @Override
            public void onError(String message) {
                // A sensor failure ends the event search, so it reports under GET_ALL_EVENTS.
                mListener.stopLoading(GET_ALL_EVENTS);
                mListener.onError(GET_ALL_EVENTS, message);
            }
        }, mContext);

        // Pages through the events until the requested one is found
        mEventsInteractor = new HubEventsInteractor(null, new SimpleListener<List<HubEventVO>>() {
            @Override
            public void onResponse(List<HubEventVO> response) {
                // On a match, paging is marked finished and loading stops. An empty page stops
                // loading. Otherwise the next page is requested, unless paging was already marked
                // finished.
                if(checkEvents(EventModel.fromVO(listSensors, response, mContext))){
                    pageSensorsRetrieved = -1;
                    mListener.stopLoading(GET_ALL_EVENTS);
                }else if(response == null || response.isEmpty()){
                    mListener.stopLoading(GET_ALL_EVENTS);
                }else{
                    // Prevents a further request once a match has set the counter to -1.
                    if(pageSensorsRetrieved != -1){
                        pageSensorsRetrieved++;
                        mEventsInteractor.getEventsPage(pageSensorsRetrieved, null);
                    }
                }

            }

            @Override
            public void onError(int errorId, String message, Context context) {
                mListener.stopLoading(GET_ALL_EVENTS);
                mListener.onError(GET_ALL_EVENTS, message);
            }
        });


    }

    /**
     * Compares ids without regard to case and notifies the listener with the first match only; the
     * boolean tells the page callback whether to stop.
     */
    public boolean checkEvents(List<EventModel> eventVO) {
        for (EventModel event : eventVO) {
            if(event.getId().equalsIgnoreCase(eventID)){
                mListener.eventRetrieved(event);
                return true;
            }
        }
        return false;
    }

    /**
     * Event paging starts only after the sensor load succeeds. The GET_ALL_EVENTS loading is
     * stopped when the event is found, when a page comes back empty, or on error.
     */
    public void getEventDetail() {
        mListener.startLoading(GET_ALL_EVENTS);
        sensorsInteractor.getSensors(true);
    }

    public void getCameras() {
        mListener.startLoading(GET_CAMERAS);
        mCameraInteractor.getCameras();
    }

    /**
     * Uses a new SensorRecordsInteractor per call, bracketed by the global waiting indicator,
     * which both callbacks stop.
     */
    public void saveRecord(boolean saver, String eventId, final DeleteRecordListener listener) {
        Controller.getInstance().startWaiting(mContext.getString(R.string.conecting));
        SensorRecordsInteractor recordsInteractor = new SensorRecordsInteractor();
        recordsInteractor.saveRecord(saver, eventId, new SimpleListener<Boolean>() {
            @Override
            public void onResponse(Boolean response) {
                Controller.getInstance().stopWaiting();
                listener.onSaveRecordSuccess(response);
            }

            @Override
            public void onError(int errorId, String message, Context context) {
                Controller.getInstance().stopWaiting();
                // Passes the presenter's stored context rather than the one from the callback.
                listener.onError(errorId, message, EventDetailPresenter.this.mContext);
            }
        });
    }

    /**
     * A delete result is reported through onSaveRecordSuccess, the same callback a save uses.
     */
    public void deleteRecord(String eventId, final DeleteRecordListener listener) {
        Controller.getInstance().startWaiting(mContext.getString(R.string.delete_recording));
        SensorRecordsInteractor recordsInteractor = new SensorRecordsInteractor();
        recordsInteractor.deleteRecord(eventId, new SimpleListener<Boolean>() {
            @Override
            public void onResponse(Boolean response) {
                Controller.getInstance().stopWaiting();
                listener.onSaveRecordSuccess(response);
            }

            @Override
            public void onError(int errorId, String message, Context context) {
                Controller.getInstance().stopWaiting();
                listener.onError(errorId, message,EventDetailPresenter.this.mContext);
            }
        });
    }

    /**
     * Shared by saveRecord and deleteRecord for their results.
     */
    public interface DeleteRecordListener extends ErrorListener {
        void onSaveRecordSuccess(boolean success);
    }

    public interface EventDetailListener extends ViewListener {
        void eventRetrieved(EventModel event);
        void onCameras(List<CameraViewModel> cameras);
    }
}
