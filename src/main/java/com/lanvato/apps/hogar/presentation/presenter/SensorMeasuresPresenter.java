/*
 * Builds a time window and a grouping interval for one measure of a sensor and passes them to a
 * MeasureDataInteractor. The interactor reports through the ModelListener made in the constructor,
 * which stops loading and hands on either the data or the error message. Status mode asks for one
 * whole day, or for no range, and never sends an interval. Normal mode maps options 0 to 5 to
 * fixed windows, and any other value to the whole year. Bounds are epoch milliseconds as strings.
 * updateGraphicByCalendar does the same work from a calendar the caller supplies instead of the
 * current time.
 */
package com.lanvato.apps.hogar.presentation.presenter;

import android.content.Context;

import com.lanvato.apps.hogar.domain.interactor.MeasureDataInteractor;
import com.lanvato.apps.hogar.domain.model.MeasureDataVO;
import com.lanvato.apps.hogar.presentation.viewmodel.MeasuresViewModel;
import com.lanvato.apps.hogar.presentation.viewmodel.SensorViewModel;
import com.lanvato.apps.hogar.utils.ModelListener;
import com.lanvato.apps.hogar.utils.ViewListener;

import java.util.Calendar;
import java.util.List;

public class SensorMeasuresPresenter {

    public interface SensorMeasuresListener extends ViewListener {
        void onMeasureDataResponse(List<MeasureDataVO> measures);

    }

    /**
     * Request code passed to every startLoading, stopLoading and onError call this presenter
     * makes.
     */
    private static final int GET_EVENTS = 31;

    // member variables
    private final SensorViewModel mSensorData;
    private final MeasuresViewModel mMeasureData;
    private Context mContext;
    private SensorMeasuresListener mListener;

    // domain variables
    private MeasureDataInteractor measuresInteractor;



    public SensorMeasuresPresenter(SensorViewModel sensorData, MeasuresViewModel measureData, SensorMeasuresListener listener, Context context) {
        mListener = listener;
        mSensorData = sensorData;
        mMeasureData = measureData;
        mContext = context;
        // Built once for each presenter and bound to the sensor id; every query from this
        // presenter goes through it.
        measuresInteractor = new MeasureDataInteractor(mSensorData.getId(), new ModelListener<List<MeasureDataVO>>() {
            @Override
            public void onSuccess(List<MeasureDataVO> measureDataVOS) {

                mListener.stopLoading(GET_EVENTS);
                // listener is the same object as mListener, which is assigned from it above.
                listener.onMeasureDataResponse(measureDataVOS);
            }

            @Override
            public void onError(String message) {
                mListener.stopLoading(GET_EVENTS);
                mListener.onError(GET_EVENTS, message);
            }
        },mContext);
    }

    /**
     * Uses the current time as the reference point.
     */
    public void getMeasureData(int option, boolean status) {
        Calendar calendarNow = Calendar.getInstance();

        if (status) {
            getStatusMeasureData(option, calendarNow);
        } else {
            getMeasureData(option, calendarNow);
        }
    }

    private void getStatusMeasureData(int option, Calendar calendarNow) {
        // interval is never set in this path, so status queries always send null for it.
        String to = null, from = null, interval = null;
        // option 0 requests the data without a time range
        if (option != 0) {
            // MILLISECOND is not reset, so both bounds keep the calendar's millisecond part; at
            // 14:23:45.678, from is 00:00:00.678.
            calendarNow.set(Calendar.HOUR_OF_DAY, 0);
            calendarNow.set(Calendar.MINUTE, 0);
            calendarNow.set(Calendar.SECOND, 0);
            from = String.valueOf(calendarNow.getTimeInMillis());
            calendarNow.set(Calendar.HOUR_OF_DAY, 23);
            calendarNow.set(Calendar.MINUTE, 59);
            calendarNow.set(Calendar.SECOND, 59);
            to = String.valueOf(calendarNow.getTimeInMillis());
        }
        mListener.startLoading(GET_EVENTS);
        // With option 0, from and to are still null.
        measuresInteractor.getMeasureData(mMeasureData.getName(), interval, from, to);
    }

    private void getMeasureData(int option, Calendar calendarNow) {
        String to = null, from = null, interval = null;
        switch (option) {
            case 0:
                // no time range and no interval
                break;
            case 1:
                // last 12 hours
                to = String.valueOf(calendarNow.getTimeInMillis());
                // Relies on Calendar's default leniency: at 05:00, 5 - 12 = -7 rolls back to 17:00
                // on the previous day.
                calendarNow.set(Calendar.HOUR_OF_DAY, calendarNow.get(Calendar.HOUR_OF_DAY) - 12);
                from = String.valueOf(calendarNow.getTimeInMillis());
                interval = "15m";
                break;
            case 2:
                // last 24 hours
                to = String.valueOf(calendarNow.getTimeInMillis());
                // Subtracting 24 from the hour gives the same time on the previous day.
                calendarNow.set(Calendar.HOUR_OF_DAY, calendarNow.get(Calendar.HOUR_OF_DAY) - 24);
                from = String.valueOf(calendarNow.getTimeInMillis());
                interval = "hour";
                break;
            case 3:
                // last 7 days
                to = String.valueOf(calendarNow.getTimeInMillis());
                // Near year start the value goes below 1 and rolls into the previous year: Jan 3
                // gives -4, which becomes Dec 27.
                calendarNow.set(Calendar.DAY_OF_YEAR, calendarNow.get(Calendar.DAY_OF_YEAR) - 7);
                from = String.valueOf(calendarNow.getTimeInMillis());
                interval = "day";
                break;
            case 4:
                // Covers the whole day of the calendar, in hourly steps.
                calendarNow.set(Calendar.HOUR_OF_DAY, 0);
                calendarNow.set(Calendar.MINUTE, 0);
                calendarNow.set(Calendar.SECOND, 0);
                from = String.valueOf(calendarNow.getTimeInMillis());
                calendarNow.set(Calendar.HOUR_OF_DAY, 23);
                calendarNow.set(Calendar.MINUTE, 59);
                calendarNow.set(Calendar.SECOND, 59);
                to = String.valueOf(calendarNow.getTimeInMillis());
                interval = "hour";
                break;
            case 5:
                // whole month
                calendarNow.set(Calendar.DAY_OF_MONTH, 1);
                calendarNow.set(Calendar.HOUR_OF_DAY, 0);
                calendarNow.set(Calendar.MINUTE, 0);
                calendarNow.set(Calendar.SECOND, 0);
                from = String.valueOf(calendarNow.getTimeInMillis());
                // Uses the real length of the month, so February in a leap year ends on day 29.
                calendarNow.set(Calendar.DAY_OF_MONTH, calendarNow.getActualMaximum(Calendar.DAY_OF_MONTH));
                calendarNow.set(Calendar.HOUR_OF_DAY, 23);
                calendarNow.set(Calendar.MINUTE, 59);
                calendarNow.set(Calendar.SECOND, 59);
                to = String.valueOf(calendarNow.getTimeInMillis());
                interval = "day";
                break;
            // Reached by any option outside 0 to 5, negative values included.
            default:
                // whole year
                calendarNow.set(Calendar.MONTH, 0);
                calendarNow.set(Calendar.DAY_OF_MONTH, 1);
                calendarNow.set(Calendar.HOUR_OF_DAY, 0);
                calendarNow.set(Calendar.MINUTE, 0);
                calendarNow.set(Calendar.SECOND, 0);
                from = String.valueOf(calendarNow.getTimeInMillis());
                calendarNow.set(Calendar.MONTH, 11);
                // MONTH is set to 11 first, so the maximum here is December's 31.
                calendarNow.set(Calendar.DAY_OF_MONTH, calendarNow.getActualMaximum(Calendar.DAY_OF_MONTH));
                calendarNow.set(Calendar.HOUR_OF_DAY, 23);
                calendarNow.set(Calendar.MINUTE, 59);
                calendarNow.set(Calendar.SECOND, 59);
                to = String.valueOf(calendarNow.getTimeInMillis());
                interval = "month";
                break;
        }
        mListener.startLoading(GET_EVENTS);
        measuresInteractor.getMeasureData(mMeasureData.getName(), interval, from, to);
    }

    /**
     * The given calendar is changed in place by either path.
     */
    public void updateGraphicByCalendar(Calendar date, int option, boolean status) {
        if (status) {
            getStatusMeasureData(option, date);
        } else {
            getMeasureData(option, date);
        }
    }
}
