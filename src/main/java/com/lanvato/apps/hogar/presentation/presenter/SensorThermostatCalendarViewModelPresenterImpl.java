/*
 * Builds and edits a weekly thermostat schedule shown as one flat grid list of 8 columns. onCreate
 * fills the grid with blank cells, then fetches the stored schedule and writes its entries into
 * the matching cells before handing the list to the listener. Each cell has a "before" and an
 * "after" half. addElement and removeElement change one half, send the whole grid as a new
 * schedule, and then either re-apply the sent entries on success or put the half back on error.
 * updateCalendar rebuilds the grid from the entries held by the control presenter, and every
 * change is made in place in the list the listener holds.
 */
package com.lanvato.apps.hogar.presentation.presenter;

import android.content.Context;
import android.widget.Toast;

import com.lanvato.apps.hogar.R;
import com.lanvato.apps.hogar.data.MemCache;
import com.lanvato.apps.hogar.data.datasources.net.ApiCalls;
import com.lanvato.apps.hogar.data.datasources.net.ConnectionListener;
import com.lanvato.apps.hogar.domain.model.OperationThermostat;
import com.lanvato.apps.hogar.domain.model.ScheduleEntriesItem;
import com.lanvato.apps.hogar.domain.model.ScheduleThermostatCalendar;
import com.lanvato.apps.hogar.presentation.listener.SensorThermostatCalendarViewModelListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import okhttp3.ResponseBody;

public class SensorThermostatCalendarViewModelPresenterImpl implements SensorThermostatCalendarViewModelPresenter {

    private final Context mContext;
    private final ThermostateControlViewPresenter mThermostateControlViewPresenter;
    private final String mSensorID;
    private final String mSensorName;
    /**
     * Grid list from the caller, also passed to the listener. Positions 0 to 7 hold the day label
     * Strings, each later multiple of 8 holds an Integer hour, and every other position holds a
     * ScheduleEntriesItem. createBaseTable clears and refills it in place, so the listener's
     * reference stays current.
     */
    private final List<Object> mObjectArrayList;
    private final SensorThermostatCalendarViewModelListener mSensorThermostatCalendarViewModelListener;
    private final OperationThermostat mOperationThermostat;
    /**
     * Entries last built by setCalendar for a request, which the success callbacks re-apply to the
     * grid. A second setCalendar call made before a reply arrives changes what that reply
     * re-applies.
     */
    private final List<ScheduleEntriesItem> mScheduleAuxiliarEntriesItemList = new ArrayList<>();

    public SensorThermostatCalendarViewModelPresenterImpl(final ThermostateControlViewPresenter pThermostateControlViewPresenter,
                                                          final String pSensorID,
                                                          final String pSensorName,
                                                          final List<Object> pObjectArrayList,
                                                          final SensorThermostatCalendarViewModelListener pSensorThermostatCalendarViewModelListener,
                                                          final OperationThermostat pOperationThermostat) {

        mThermostateControlViewPresenter = pThermostateControlViewPresenter;
        mContext = mThermostateControlViewPresenter.getContext();
        mObjectArrayList = pObjectArrayList;
        mSensorThermostatCalendarViewModelListener = pSensorThermostatCalendarViewModelListener;
        mOperationThermostat = pOperationThermostat;
        mSensorName = pSensorName;
        mSensorID = pSensorID;

    }


    @Override
    public void onCreate() {

        // The grid has to exist before getCalendar runs, because its callback writes the fetched
        // entries into it.
        createBaseTable();
        mOperationThermostat.setSetPoint(11);
        getCalendar();

    }

    private void createBaseTable() {

        // The progress shown here is dismissed later, by the getCalendar callbacks or by
        // updateCalendar.
        mSensorThermostatCalendarViewModelListener.showProgress();
        mObjectArrayList.clear();

        String[] days = getDays();
        int hour = 0;
        int minute = 0;

        // Grid of 8 columns: a header row with the day names, then one row per hour
        // made of the hour label followed by one entry per day.
        for (int position = 0; position < 200; position++) {

            // 200 positions make 25 rows: one label row and 24 hour rows for hours 0 to 23, with
            // position 192 holding 23.
            if (position < 8) {
                mObjectArrayList.add(days[position]);
            } else if (position % 8 == 0) {
                mObjectArrayList.add(hour);
                hour++;
                minute = 0;
            } else {
                // hour - 1 is this row's label, because hour was advanced when the label was
                // added. The third argument is the column counter. Example: position 8 adds 0, and
                // positions 9 to 15 then get hour 0 with counters 0 to 6.
                mObjectArrayList.add(new ScheduleEntriesItem(hour - 1, 0, minute, 0, 0, 0));
                minute++;
            }
        }

    }

    private String[] getDays() {
        // Index 0 is blank so the label row lines up over the hour column, and indices 1 to 7 head
        // the day columns.
        return new String[]{"", mContext.getString(R.string.lunes_corto), mContext.getString(R.string.martes_corto), mContext.getString(R.string.miercoles_corto), mContext.getString(R.string.jueves_corto), mContext.getString(R.string.viernes_corto), mContext.getString(R.string.sabado_corto), mContext.getString(R.string.domingo_corto)};
    }

    private void getCalendar() {

        ApiCalls.getThermostatSchedule(MemCache.getInstance(mContext).mSelectedHub, mSensorID, mContext, new ConnectionListener<ScheduleThermostatCalendar>() {

            @Override
            public void onSuccess(final ScheduleThermostatCalendar scheduleCalendar) {

                // With an empty schedule, recreateTable is skipped, so the cells keep the values
                // set by createBaseTable instead of going through its reset branch.
                if (!scheduleCalendar.getScheduleEntries().isEmpty()) {
                    recreateTable(scheduleCalendar.getScheduleEntries());
                }

                // The grid is handed over on every success, with or without entries. The error
                // paths call onFail instead and hand over no grid.
                mSensorThermostatCalendarViewModelListener.onAdapterLit(mContext, mObjectArrayList, mOperationThermostat);

                mSensorThermostatCalendarViewModelListener.dimissProgress();
            }

            @Override
            public void onResponseError(final int code) {

                // Both error paths do the same three things: show a toast, call onFail with the
                // same message, and dismiss the progress.
                Toast.makeText(mContext, mContext.getString(R.string.error_peticion), Toast.LENGTH_SHORT).show();
                mSensorThermostatCalendarViewModelListener.onFail(mContext.getString(R.string.error_peticion));
                mSensorThermostatCalendarViewModelListener.dimissProgress();

            }

            @Override
            public void onFailure(final String error) {
                Toast.makeText(mContext, mContext.getString(R.string.error_peticion), Toast.LENGTH_SHORT).show();
                mSensorThermostatCalendarViewModelListener.onFail(mContext.getString(R.string.error_peticion));
                mSensorThermostatCalendarViewModelListener.dimissProgress();

            }
        });


    }

    @Override
    public Context getContext() {
        return mContext;
    }

    @Override
    public void removeElement(final boolean itemSelected, final int position) {

        mSensorThermostatCalendarViewModelListener.showProgress();
        // position must point to a ScheduleEntriesItem cell, because a day label or an hour label
        // at that position makes the cast throw ClassCastException.
        final ScheduleEntriesItem objectAux = (ScheduleEntriesItem) mObjectArrayList.get(position);

        // itemSelected picks the half: true clears the "before" half and false clears the "after"
        // half.
        if (itemSelected) {
            objectAux.setEnableminutesBefore(false);
        } else {
            objectAux.setEnableminutesAfter(false);
        }

        // A cell counts as used while at least one of its halves is enabled.
        if (!objectAux.isEnableminutesAfter() && !objectAux.isEnableminutesBefore()) {
            objectAux.setUsed(false);
        }

        // setCalendar runs after the local change, so the request carries the grid without the
        // removed half, and mScheduleAuxiliarEntriesItemList is refilled to match.
        ApiCalls.setThermostatScheduleDeleteItem(MemCache.getInstance(mContext).mSelectedHub, mSensorID, setCalendar(), mContext, new ConnectionListener<ResponseBody>() {

            @Override
            public void onSuccess(final ResponseBody json) {

                // Re-applies the entries just sent. If the last half in the week was removed, the
                // list is empty and recreateTable resets every cell.
                recreateTable(mScheduleAuxiliarEntriesItemList);
                mSensorThermostatCalendarViewModelListener.setThermostateOK(position);

                mSensorThermostatCalendarViewModelListener.dimissProgress();
            }

            @Override
            public void onResponseError(final int code) {

                ((ScheduleEntriesItem) mObjectArrayList.get(position)).setUsed(true);

                // On error the half is enabled again and the cell is marked used. The temperature
                // is left alone, since removal did not change it.
                if (itemSelected) {
                    ((ScheduleEntriesItem) mObjectArrayList.get(position)).setEnableminutesBefore(true);
                } else {
                    ((ScheduleEntriesItem) mObjectArrayList.get(position)).setEnableminutesAfter(true);
                }

                mSensorThermostatCalendarViewModelListener.setThermostateFail(mContext.getString(R.string.error_peticion));
                mSensorThermostatCalendarViewModelListener.dimissProgress();

            }

            @Override
            public void onFailure(final String error) {

                ((ScheduleEntriesItem) mObjectArrayList.get(position)).setUsed(true);

                // Same rollback as in onResponseError.
                if (itemSelected) {
                    ((ScheduleEntriesItem) mObjectArrayList.get(position)).setEnableminutesBefore(true);
                } else {
                    ((ScheduleEntriesItem) mObjectArrayList.get(position)).setEnableminutesAfter(true);
                }

                mSensorThermostatCalendarViewModelListener.setThermostateFail(mContext.getString(R.string.error_peticion));
                mSensorThermostatCalendarViewModelListener.dimissProgress();

            }
        });
    }

    @Override
    public void addElement(final boolean itemSelected, final String temperature, final int position) {

        mSensorThermostatCalendarViewModelListener.showProgress();
        final ScheduleEntriesItem objectAux = (ScheduleEntriesItem) mObjectArrayList.get(position);

        // The half's flag and temperature are saved before they are overwritten, so restoreHalf
        // can bring them back if the request fails.
        final boolean previousEnabled = itemSelected ? objectAux.isEnableminutesBefore() : objectAux.isEnableminutesAfter();
        final int previousTemperature = itemSelected ? objectAux.getTemperatureBefore() : objectAux.getTemperatureAfter();

        objectAux.setUsed(true);

        if (itemSelected) {
            // temperature must be a whole-number string. Otherwise Integer.parseInt throws
            // NumberFormatException here, before any request is sent but after the cell has been
            // marked used.
            objectAux.setTemperatureBefore(Integer.parseInt(temperature));
            objectAux.setEnableminutesBefore(true);
        } else {
            objectAux.setTemperatureAfter(Integer.parseInt(temperature));
            objectAux.setEnableminutesAfter(true);
        }

        // As in removeElement, setCalendar is built after the local change, so the payload
        // includes the new half.
        ApiCalls.setThermostatScheduleAddItem(MemCache.getInstance(mContext).mSelectedHub, mSensorID, setCalendar(), mContext, new ConnectionListener<ResponseBody>() {
            @Override
            public void onSuccess(final ResponseBody json) {

                recreateTable(mScheduleAuxiliarEntriesItemList);
                mSensorThermostatCalendarViewModelListener.setThermostateOK(position);
                mSensorThermostatCalendarViewModelListener.dimissProgress();
            }

            // The half's temperature and enable flag set above are put back, and the used flag
            // follows the remaining halves.
            @Override
            public void onResponseError(final int code) {
                restoreHalf(objectAux, itemSelected, previousEnabled, previousTemperature);

                mSensorThermostatCalendarViewModelListener.setThermostateFail(mContext.getString(R.string.error_peticion));
                mSensorThermostatCalendarViewModelListener.dimissProgress();
            }

            @Override
            public void onFailure(final String error) {
                restoreHalf(objectAux, itemSelected, previousEnabled, previousTemperature);
                mSensorThermostatCalendarViewModelListener.setThermostateFail(mContext.getString(R.string.error_peticion));
                mSensorThermostatCalendarViewModelListener.dimissProgress();
            }
        });
    }

    /**
     * Example: adding an after half to a cell that has only a before half fails. The after half is
     * disabled again, and used stays true because the before half is still on. On a cell that was
     * empty, used goes back to false.
     */
    private void restoreHalf(final ScheduleEntriesItem pItem, final boolean pBefore, final boolean pEnabled, final int pTemperature) {
        if (pBefore) {
            pItem.setTemperatureBefore(pTemperature);
            pItem.setEnableminutesBefore(pEnabled);
        } else {
            pItem.setTemperatureAfter(pTemperature);
            pItem.setEnableminutesAfter(pEnabled);
        }
        pItem.setUsed(pItem.isEnableminutesBefore() || pItem.isEnableminutesAfter());
    }

    @Override
    public String getName() {
        return mSensorName;
    }

    @Override
    public void updateCalendar() {

        // The grid is rebuilt from blank first, because recreateTable writes only into matching
        // cells and would leave old halves enabled. The progress that createBaseTable shows is
        // dismissed below.
        createBaseTable();

        recreateTable(mThermostateControlViewPresenter.getMqttScheduleEntriesItems());
        mSensorThermostatCalendarViewModelListener.dimissProgress();
        mSensorThermostatCalendarViewModelListener.onAdapterLit(mContext, mObjectArrayList, mOperationThermostat);

    }

    /**
     * Walks the grid column by column for days 1 to 7, each column from top to bottom, and
     * compares every cell with every entry by day and hour. An empty list takes the else branch
     * instead, which resets all cells.
     */
    private void recreateTable(final List<ScheduleEntriesItem> pNewScheduleEntriesItemList) {

        if (!pNewScheduleEntriesItemList.isEmpty()) {

            // The running temperature starts as the last entry's, so cells before the first
            // matching entry carry the temperature still in effect from the end of the list.
            int lastTemperature = pNewScheduleEntriesItemList.get(pNewScheduleEntriesItemList.size() - 1).getTemperature();

            for (int day = 1; day < 8; day++) {
                for (int position = day; position < mObjectArrayList.size(); position += 8) {
                    if (mObjectArrayList.get(position) instanceof ScheduleEntriesItem) {
                        for (ScheduleEntriesItem scheduleEntriesItem : pNewScheduleEntriesItemList) {

                            ScheduleEntriesItem objectAux = ((ScheduleEntriesItem) mObjectArrayList.get(position));
                            if (scheduleEntriesItem.getDay() == objectAux.getDay() && scheduleEntriesItem.getHour() == objectAux.getHour()) {

                                objectAux.setMinute(scheduleEntriesItem.getMinute());
                                // Minutes below 29 fill the before half and all others fill the
                                // after half. Example: an entry at minute 30 sets the after half
                                // to its own temperature and the before half to the running
                                // temperature, which is the one in effect until the switch.
                                if (scheduleEntriesItem.getMinute() < 29) {
                                    objectAux.setMinuteBefore(scheduleEntriesItem.getMinute());
                                    objectAux.setTemperatureBefore(scheduleEntriesItem.getTemperature());
                                    objectAux.setEnableminutesBefore(true);

                                } else {
                                    objectAux.setMinuteAfter(scheduleEntriesItem.getMinute());
                                    objectAux.setTemperatureAfter(scheduleEntriesItem.getTemperature());
                                    objectAux.setTemperatureBefore(lastTemperature);
                                    objectAux.setEnableminutesAfter(true);
                                }

                                lastTemperature = scheduleEntriesItem.getTemperature();

                                objectAux.setDay(scheduleEntriesItem.getDay());
                                objectAux.setMinute(scheduleEntriesItem.getMinute());
                                objectAux.setUsed(true);

                            } else {
                                // Runs once for each entry that does not match this cell, so the
                                // cell ends with the running temperature as it stood after the
                                // last entry.
                                objectAux.setTemperature(lastTemperature);
                            }
                        }
                    }
                }
            }
        } else {
            // Reset: every cell gets temperature 0, both halves switched off and used set to
            // false.
            for (int position = 0; position < mObjectArrayList.size(); position++) {
                if (mObjectArrayList.get(position) instanceof ScheduleEntriesItem) {
                    final ScheduleEntriesItem scheduleEntriesItem = ((ScheduleEntriesItem) mObjectArrayList.get(position));
                    scheduleEntriesItem.setTemperature(0);
                    scheduleEntriesItem.setEnableminutesBefore(false);
                    scheduleEntriesItem.setEnableminutesAfter(false);
                    scheduleEntriesItem.setUsed(false);
                }
            }
        }
    }

    /**
     * Turns the grid into a schedule payload. Each enabled before half becomes an entry at minute
     * 0, and each enabled after half becomes one at minute 30, built from the cell's hour, day and
     * the temperature of that half.
     */
    private ScheduleThermostatCalendar setCalendar() {

        final ScheduleThermostatCalendar scheduleCalendar = new ScheduleThermostatCalendar(true);

        mScheduleAuxiliarEntriesItemList.clear();

        for (int day = 1; day < 8; day++) {
            for (int position = day; position < mObjectArrayList.size(); position += 8) {
                if (mObjectArrayList.get(position) instanceof ScheduleEntriesItem) {

                    final ScheduleEntriesItem objectAux = ((ScheduleEntriesItem) mObjectArrayList.get(position));

                    if (objectAux.isEnableminutesBefore()) {
                        mScheduleAuxiliarEntriesItemList.add(new ScheduleEntriesItem(objectAux.getHour(), objectAux.getTemperatureBefore(), objectAux.getDay(), 0));
                    }
                    if (objectAux.isEnableminutesAfter()) {
                        mScheduleAuxiliarEntriesItemList.add(new ScheduleEntriesItem(objectAux.getHour(), objectAux.getTemperatureAfter(), objectAux.getDay(), 30));
                    }
                }
            }
        }

        // Sorts by day only. Collections.sort is stable, so within a day the walk order is kept:
        // hours run top to bottom, and a cell's minute 0 entry stays ahead of its minute 30 entry.
        Collections.sort(mScheduleAuxiliarEntriesItemList, new Comparator<ScheduleEntriesItem>() {
            @Override
            public int compare(final ScheduleEntriesItem o1, final ScheduleEntriesItem o2) {
                return o1.getDay() - o2.getDay();
            }
        });

        scheduleCalendar.setScheduleEntries(mScheduleAuxiliarEntriesItemList);
        return scheduleCalendar;
    }
}
