/*
 * Fetches the schedules from MemCache as a list of ModeScheduleVO lists and relays them to the
 * presenter listener, with itself as the MemCache callback.
 */
package com.lanvato.apps.hogar.domain.interactor;

import android.content.Context;

import com.lanvato.apps.hogar.R;
import com.lanvato.apps.hogar.data.MemCache;
import com.lanvato.apps.hogar.domain.model.ModeScheduleVO;
import com.lanvato.apps.hogar.utils.ModelListener;
import com.lanvato.apps.hogar.utils.PresenterListener;

import java.util.List;

public class HubScheduleInteractor implements ModelListener<List<List<ModeScheduleVO>>> {
    private PresenterListener<List<List<ModeScheduleVO>>> mListener;
    private Context mContext;

    public HubScheduleInteractor(PresenterListener<List<List<ModeScheduleVO>>> listener, Context context) {
        mListener = listener;
        mContext = context;
    }

    public void getSchedule() {
        MemCache.getInstance(mContext).getSchedules(this);
    }

    @Override
    public void onSuccess(List<List<ModeScheduleVO>> value) {
        mListener.onSuccess(value);
    }

    /**
     * The MemCache message is dropped, and the listener always gets the conexion_error resource
     * text, whatever the cause.
     */
    @Override
    public void onError(String message) {
        mListener.onError(mContext.getString(R.string.conexion_error));
    }
}
