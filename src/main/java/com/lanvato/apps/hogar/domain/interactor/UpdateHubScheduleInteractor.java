package com.lanvato.apps.hogar.domain.interactor;

import android.content.Context;

import com.lanvato.apps.hogar.R;
import com.lanvato.apps.hogar.data.MemCache;
import com.lanvato.apps.hogar.domain.model.ModeScheduleVO;
import com.lanvato.apps.hogar.utils.ModelListener;
import com.lanvato.apps.hogar.utils.PresenterListener;

import java.util.List;

/**
 * Interactor to update hub schedule
 */
public class UpdateHubScheduleInteractor implements ModelListener<List<List<ModeScheduleVO>>> {

    /**
     * All three update requests answer with the full schedule, a list of days each holding a list
     * of slots.
     */
    private PresenterListener<List<List<ModeScheduleVO>>> mListener;
    private Context mContext;

    public UpdateHubScheduleInteractor(PresenterListener<List<List<ModeScheduleVO>>> listener, Context context) {
        mListener = listener;
        this.mContext = context;
    }

    /**
     * Request a schedule update
     *
     * @param schedule New schedule for the hub
     */
    public void updateSchedule(List<List<ModeScheduleVO>> schedule) {
        MemCache.getInstance(mContext).updateSchedules(schedule, this);
    }

    /**
     * Request a schedule slot update
     *
     * @param dayPosition          Day of the week of the slot to update
     * @param slotPosition        Slot of the day to update
     * @param key        New scenario ID
     */
    public void updateScheduleSlot(int dayPosition, int slotPosition, String key) {
        // Asks the cache to set the slot at dayPosition and slotPosition to the scenario key; the
        // answer is still the whole schedule.
        MemCache.getInstance(mContext).updateScheduleSlot(dayPosition, slotPosition, key, this);
    }

    /**
     * Request a schedule day update
     *
     * @param dayPosition   Day of the week
     * @param newDaySchedule List with the new schedule slots of the day
     */
    public void updateScheduleDay(int dayPosition, List<ModeScheduleVO> newDaySchedule) {
        MemCache.getInstance(mContext).updateScheduleDay(dayPosition, newDaySchedule, this);
    }

    @Override
    public void onSuccess(List<List<ModeScheduleVO>> response) {
        mListener.onSuccess(response);
    }

    @Override
    public void onError(String message) {
        // The cache message is dropped; the listener always receives the generic connection error
        // string.
        mListener.onError(mContext.getString(R.string.conexion_error));
    }

}
