/*
 * Loads hub events for a sensor, either all at once or one page at a time, plus a map of calendar
 * events over the last two years, all through MemCache. List results come back through this
 * object's ModelListener methods and go on to the SimpleListener. Calendar results go to the
 * listener passed to getCalendarEvents.
 */
package com.lanvato.apps.hogar.domain.interactor;

import android.content.Context;

import com.lanvato.apps.hogar.data.MemCache;
import com.lanvato.apps.hogar.domain.model.EventCalendarVO;
import com.lanvato.apps.hogar.domain.model.HubEventVO;
import com.lanvato.apps.hogar.utils.ModelListener;
import com.lanvato.apps.hogar.utils.SimpleListener;

import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

public class HubEventsInteractor implements ModelListener<List<HubEventVO>> {

    private SimpleListener<List<HubEventVO>> mListener;
    private Context mContext;
    private String idSensor;

    /**
     * Sets only the sensor id; the context stays null.
     */
    public HubEventsInteractor(String idSensor, SimpleListener<List<HubEventVO>> mListener) {
        this.mListener = mListener;
        this.idSensor = idSensor;
    }

    /**
     * Sets only the context; idSensor stays null for getEvents and getEventsPage.
     */
    public HubEventsInteractor(SimpleListener<List<HubEventVO>> mListener, Context mContext) {
        this.mListener = mListener;
        this.mContext = mContext;
    }

    public void getEvents() {
        MemCache.getInstance(mContext).getEvents(idSensor, this);
    }

    public void getEventsPage(Integer index, Calendar date) {
        MemCache.getInstance(mContext).getEventsPage(idSensor, index, date, this);
    }

    @Override
    public void onSuccess(List<HubEventVO> data) {
        mListener.onResponse(data);
    }

    @Override
    public void onError(String error) {
        // Errors reach the listener as onResponse(null), so it must treat null as a failure.
        mListener.onResponse(null);
    }

    public void getCalendarEvents(final SimpleListener<HashMap<String, EventCalendarVO>> listener) {
        // The window runs from two years before now up to now, both given in epoch milliseconds.
        Calendar dateFrom = Calendar.getInstance();
        dateFrom.add(Calendar.YEAR, -2);
        Calendar dateTo = Calendar.getInstance();
        MemCache.getInstance(mContext).getCalendarEvents(dateFrom.getTimeInMillis(), dateTo.getTimeInMillis(), new ModelListener<HashMap<String, EventCalendarVO>>() {
            @Override
            public void onSuccess(HashMap<String, EventCalendarVO> data) {
                listener.onResponse(data);
            }

            @Override
            public void onError(String error) {
                listener.onError(0, error, mContext);
            }
        });
    }
}
