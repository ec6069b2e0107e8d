/*
 * Loads and edits the hub's weekly mode schedules. One constructor sets up both fetching and
 * updating; the other supports only updates. A fetch clears the schedule memory cache, reloads it,
 * stores it in the static currentSchedules and sends it to the view as ModeEditViewModel objects.
 * Each update method starts a global waiting indicator, which the update interactor's callbacks
 * stop before reporting the new schedules or an error with code 0.
 */
package com.lanvato.apps.hogar.presentation.presenter;

import android.content.Context;

import com.lanvato.apps.hogar.R;
import com.lanvato.apps.hogar.controller.Controller;
import com.lanvato.apps.hogar.data.MemCache;
import com.lanvato.apps.hogar.domain.interactor.HubScheduleInteractor;
import com.lanvato.apps.hogar.domain.interactor.UpdateHubScheduleInteractor;
import com.lanvato.apps.hogar.domain.model.ModeScheduleVO;
import com.lanvato.apps.hogar.presentation.viewmodel.ModeEditViewModel;
import com.lanvato.apps.hogar.utils.ErrorListener;
import com.lanvato.apps.hogar.utils.PresenterListener;
import com.lanvato.apps.hogar.utils.ViewListener;

import java.util.ArrayList;
import java.util.List;

public class EditModesPresenter {

    /**
     * Codes passed to the view's loading and error callbacks.
     */
    public static final int GET_SCHEDULE = 1;
    public static final int UPDATE_SCHEDULE = 2;
    ConfigurarionModesListener mListener;
    UpdateModesListener mListenerUpdate;
    HubScheduleInteractor scheduleInteractor;
    UpdateHubScheduleInteractor updateHubScheduleInteractor;
    /**
     * Static, so it is shared by all instances; it holds the schedules from the latest successful
     * fetch of any instance.
     */
    public static List<List<ModeScheduleVO>> currentSchedules;
    private Context mContext;


    public EditModesPresenter(final ConfigurarionModesListener listener, final UpdateModesListener listenerUpdate, Context context) {
        mListener = listener;
        mListenerUpdate = listenerUpdate;
        mContext = context;
        updateHubScheduleInteractor = getScheduleInteractor();
        scheduleInteractor = new HubScheduleInteractor(new PresenterListener<List<List<ModeScheduleVO>>>() {
            @Override
            public void onSuccess(List<List<ModeScheduleVO>> schedules) {
                mListener.stopLoading(GET_SCHEDULE);
                currentSchedules=schedules;
                mListener.onModeRetrieverSuccess(GET_SCHEDULE, ModeEditViewModel.fromListVO(schedules));
            }

            @Override
            public void onError(String message) {
                mListener.stopLoading(GET_SCHEDULE);
                mListener.onError(GET_SCHEDULE, message);
            }
        }, mContext);
    }

    /**
     * Leaves mListener and scheduleInteractor unset, so only the update methods apply to an
     * instance built this way.
     */
    public EditModesPresenter(UpdateModesListener listenerUpdate, Context context) {
        mListenerUpdate = listenerUpdate;
        mContext = context;
        updateHubScheduleInteractor = getScheduleInteractor();
    }

    /**
     * Builds a new interactor on each call; the constructors keep the one they create.
     */
    public UpdateHubScheduleInteractor getScheduleInteractor() {
        return new UpdateHubScheduleInteractor(new PresenterListener<List<List<ModeScheduleVO>>>() {
            @Override
            public void onSuccess(List<List<ModeScheduleVO>> schedules) {
                Controller.getInstance().stopWaiting();
                mListenerUpdate.onUpdateModeSuccess(ModeEditViewModel.fromListVO(schedules));
            }

            @Override
            public void onError(String message) {
                Controller.getInstance().stopWaiting();
                mListenerUpdate.onError(0, message, mContext);
            }
        }, mContext);
    }

    public void getConfigurationModes() {
        mListener.startLoading(GET_SCHEDULE);
        // Clearing the cached schedule first makes the fetch return fresh hub data.
        MemCache.getInstance(mContext).removeCacheSchedule();
        scheduleInteractor.getSchedule();
    }

    public void updateModeSlot(int mode, int slot, String alias) {
        Controller.getInstance().startWaiting(mContext.getString(R.string.editing_slot));
        updateHubScheduleInteractor.updateScheduleSlot(mode, slot, alias);
    }

    public void updateModeDay(int mode, List<Integer> days) {
        Controller.getInstance().startWaiting(mContext.getString(R.string.editing_day));

        List<ModeScheduleVO> modeVOs = ModeEditViewModel.toVO(days);
        updateHubScheduleInteractor.updateScheduleDay(mode, modeVOs);

    }

    /**
     * Converts every mode's schedule, then gives each listed day index the list of the given mode.
     * For example, with three entries, mode 0 and days [1, 2], indices 1 and 2 become the same
     * list object as index 0. Each day index must be below schedule.size(), or ArrayList.set
     * throws.
     */
    public void updateMode(List<ModeEditViewModel> schedule, int mode, List<Integer> days) {
        Controller.getInstance().startWaiting(mContext.getString(R.string.editing_day));
        List<List<ModeScheduleVO>> scheduleVOList = new ArrayList<>();
        for (int i = 0; i < schedule.size(); i++) {
            scheduleVOList.add(ModeEditViewModel.toVO(schedule.get(i).getSchedule()));
        }
        for (Integer integer : days) {
            scheduleVOList.set(integer, scheduleVOList.get(mode));
        }
        updateHubScheduleInteractor.updateSchedule(scheduleVOList);
    }

    public interface ConfigurarionModesListener extends ViewListener {
        void onModeRetrieverSuccess(int code, List<ModeEditViewModel> mode);
    }

    public interface UpdateModesListener extends ErrorListener {
        void onUpdateModeSuccess(List<ModeEditViewModel> model);
    }


}
