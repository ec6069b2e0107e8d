/*
 * Loads a sensor's event list for a view in two chained requests. getEvents and getEventsPerDay
 * first fetch all sensors through SensorsInteractor, and only that callback asks
 * HubEventsInteractor for events. The events callback then merges the events with the stored
 * sensor list through EventModel.fromVO. Both steps report loading and errors under
 * GET_ALL_EVENTS. getOtherPage skips the sensor step and reuses the last stored list, while
 * getCalendarEvents runs on its own and forwards the calendar map.
 */
package com.lanvato.apps.hogar.presentation.presenter;

import android.content.Context;

import com.lanvato.apps.hogar.domain.interactor.HubEventsInteractor;
import com.lanvato.apps.hogar.domain.interactor.SensorsInteractor;
import com.lanvato.apps.hogar.domain.model.EventCalendarVO;
import com.lanvato.apps.hogar.domain.model.HubEventVO;
import com.lanvato.apps.hogar.domain.model.SensorVO;
import com.lanvato.apps.hogar.presentation.viewmodel.EventModel;
import com.lanvato.apps.hogar.utils.PresenterListener;
import com.lanvato.apps.hogar.utils.SimpleListener;
import com.lanvato.apps.hogar.utils.ViewListener;

import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

public class AllEventsPresenter {

    public static final int GET_SENSORS_INTERACTOR = 14;
    public static final int GET_ALL_EVENTS = 33;
    public static final int GET_EVENTS_CALENDAR = 35;


    private String idSensor = "";

    private AllEventsListener mListener;
    private Context mContext;
    private HubEventsInteractor mEventsInteractor;
    SensorsInteractor sensorsInteractor;
    List<SensorVO> listSensors;
    private Calendar calendar = null;

    /**
     * Page requested once the sensors arrive. It starts at 1; once getEventsPerDay sets it to
     * null, every later getEvents call on this presenter also requests page null, since nothing
     * sets it back.
     */
    Integer firstPageToLoad = 1;


    public AllEventsPresenter(String idSensor, Calendar calendar, AllEventsListener mListener, Context mContext) {
        this.mContext = mContext;
        this.mListener = mListener;
        this.idSensor = idSensor;
        this.calendar = calendar;

        sensorsInteractor = new SensorsInteractor(new PresenterListener<List<SensorVO>>() {
            @Override
            public void onSuccess(List<SensorVO> result) {
                // Sensors are stored before events are requested, because the events callback
                // reads listSensors to build the view models.
                listSensors = result;
                mEventsInteractor.getEventsPage(firstPageToLoad, calendar);
            }

            @Override
            public void onError(String error) {
                mListener.stopLoading(GET_ALL_EVENTS);
                mListener.onError(GET_ALL_EVENTS, error);
            }

        }, mContext);



        mEventsInteractor = new HubEventsInteractor(idSensor, new SimpleListener<List<HubEventVO>>(){

            @Override
            public void onResponse(List<HubEventVO> result) {
                mListener.stopLoading(GET_ALL_EVENTS);
                mListener.onLastEvents(EventModel.fromVO(listSensors, result, mContext));
            }

            @Override
            public void onError(int requestCode, String error, Context mContext) {
                mListener.stopLoading(GET_ALL_EVENTS);
                mListener.onError(GET_ALL_EVENTS, error);
            }
        });
    }

    /**
     * The flag only decides whether startLoading is sent; stopLoading(GET_ALL_EVENTS) still comes
     * on success or error of either step.
     */
    public void getEvents(Boolean loading){
        if(loading) {
            mListener.startLoading(GET_ALL_EVENTS);
        }
        sensorsInteractor.getSensors(true);
    }

    public void getEventsPerDay(){
        firstPageToLoad = null;
        mListener.startLoading(GET_ALL_EVENTS);
        sensorsInteractor.getSensors(true);
    }

    /**
     * Requests a page with the presenter's calendar. Its result reaches the same onLastEvents
     * callback, which uses listSensors from the last successful sensor fetch, so a getEvents call
     * should come first.
     */
    public void getOtherPage(int page){
        mEventsInteractor.getEventsPage(page, calendar);
    }

    /**
     * Errors are dropped and no loading state is touched, since none was started.
     */
    public void getCalendarEvents(){
        mEventsInteractor.getCalendarEvents(new SimpleListener<HashMap<String, EventCalendarVO>>() {
            @Override
            public void onResponse(HashMap<String, EventCalendarVO> result) {
                mListener.onCalendarEvents(result);
            }

            @Override
            public void onError(int requestCode, String error, Context mContext) {
            }
        });

    }

    public interface AllEventsListener extends ViewListener {
        void onLastEvents(List<EventModel> result);

        void onCalendarEvents(HashMap<String, EventCalendarVO> result);
    }
}
