/*
 * Drives the navigation drawer's mode display from three asynchronous interactors: the current
 * mode, the auto-mode flag and the hub schedule. Each interactor's callbacks are wired in the
 * constructor and forward results to one DrawerListener. Requests are skipped while
 * DrawerHandler.isUpdateMode is set. A global waiting indicator may be started before a request,
 * and the mode and schedule callbacks stop it on both success and error.
 */
package com.lanvato.apps.hogar.presentation.presenter;

import android.content.Context;
import android.util.Log;

import com.melrotra.apps.tresollos.sdk.api.model.MobileApiService;
import com.lanvato.apps.hogar.R;
import com.lanvato.apps.hogar.controller.Controller;
import com.lanvato.apps.hogar.controller.DrawerHandler;
import com.lanvato.apps.hogar.data.datasources.disk.DiskCache;
import com.lanvato.apps.hogar.domain.interactor.AutoModeInteractor;
import com.lanvato.apps.hogar.domain.interactor.HubScheduleInteractor;
import com.lanvato.apps.hogar.domain.interactor.ModeInteractor;
import com.lanvato.apps.hogar.domain.model.AutoModeVO;
import com.lanvato.apps.hogar.domain.model.ModeScheduleVO;
import com.lanvato.apps.hogar.domain.model.ModeVO;
import com.lanvato.apps.hogar.presentation.viewmodel.ModeViewModel;
import com.lanvato.apps.hogar.utils.ErrorListener;
import com.lanvato.apps.hogar.utils.ModelListener;
import com.lanvato.apps.hogar.utils.PresenterListener;

import java.util.List;

public class DrawerPresenter {

    /**
     * Error codes passed to DrawerListener.onError so the view can tell which request failed.
     */
    public static final int GET_SCHEDULE = 1;
    private static final int AUTO_MODE = 17;
    private static final String TAG = "DrawerPresenter";
    /**
     * Mode kept by getAutoMode; getSelectedMode delivers it once in place of a network request and
     * then clears it.
     */
    private ModeViewModel modeViewModel;
    HubScheduleInteractor scheduleInteractor;
    private DrawerListener mListener;
    private AutoModeInteractor autoModeinteractor;
    private ModeInteractor modeInteractor;

    public DrawerPresenter(final DrawerListener listener, final Context context) {
        Log.d(TAG, "HomePresenter() called with: listener = [" + listener + "]");
        mListener = listener;

        autoModeinteractor = new AutoModeInteractor(new ModelListener<AutoModeVO>() {
            @Override
            public void onSuccess(AutoModeVO modeVO) {
                // The first argument is the negated enable flag of the auto mode, and isSwitch is
                // always false from this path.
                mListener.onManualMode(!modeVO.isEnable(), false, context);
            }

            @Override
            public void onError(String message) {
                mListener.onError(AUTO_MODE, message, context);
            }
        }, context);

        modeInteractor = new ModeInteractor(new ModelListener<ModeVO>() {
            @Override
            public void onSuccess(ModeVO modeVO) {
                // stopWaiting runs even when no waiting indicator was started for this request.
                finishStarting();
                mListener.onModeSelected(new ModeViewModel(modeVO.getMode()), context);
            }

            @Override
            public void onError(String message) {
                finishStarting();
                // When the mode request fails, "OUT" is reported as the selected mode instead of
                // an error.
                mListener.onModeSelected(new ModeViewModel("OUT"), context);
            }
        }, context);


        scheduleInteractor = new HubScheduleInteractor(new PresenterListener<List<List<ModeScheduleVO>>>() {
            @Override
            public void onSuccess(List<List<ModeScheduleVO>> schedules) {
                finishStarting();
                // The mode shown is the one ModeScheduleVO.getCurrentMode picks from the schedule
                // lists.
                listener.onModeSelected(ModeScheduleVO.getCurrentMode(schedules), context);
            }

            @Override
            public void onError(String message) {
                finishStarting();
                mListener.onError(GET_SCHEDULE, message, context);
            }
        }, context);

    }

    /**
     * With a kept modeViewModel it is sent straight to the listener and cleared, so a second call
     * goes to the network. The waiting indicator is shown only when isStarting is true.
     */
    public void getSelectedMode(boolean isStarting, Context context) {
        if (!DrawerHandler.isUpdateMode) {
            if (modeViewModel != null) {
                mListener.onModeSelected(modeViewModel, context);
                modeViewModel = null;
            } else {
                if (isStarting) {
                    Controller.getInstance().startWaiting(context.getString(R.string.getting_mode));
                }
                modeInteractor.getMode();
            }
        }
    }

    /**
     * Same gate and waiting rule as getSelectedMode, but the mode is derived from the hub
     * schedule.
     */
    public void getValueAutoMode(boolean isStarting, Context context) {
        if (!DrawerHandler.isUpdateMode) {
            if (isStarting) {
                Controller.getInstance().startWaiting(context.getString(R.string.getting_mode));
            }
            scheduleInteractor.getSchedule();
        }
    }

    /**
     * Reads the selected service from the disk cache; a null result produces no callback.
     */
    public void getHubName(final Context context) {
        DiskCache.getUserData("serviceSelected_v2", new DiskCache.DiskUserDataListener<MobileApiService>() {
            @Override
            public void onDiskResponse(MobileApiService response) {
                if (response != null) {
                    mListener.onHubName(response, context);
                }

            }
        }, context);
    }

    /**
     * Requests the auto mode only when the argument is null or a different instance from the kept
     * one. A repeated call with the same non-null instance does nothing, and a null argument also
     * clears the kept mode.
     */
    public void getAutoMode(ModeViewModel modeViewModel) {
        if (modeViewModel == null || this.modeViewModel != modeViewModel) {
            this.modeViewModel = modeViewModel;
            autoModeinteractor.getAutoMode();
        }
    }

    public void putAutoMode(boolean state) {
        autoModeinteractor.putAutoMode(state);
    }

    private void finishStarting() {
        Controller.getInstance().stopWaiting();
    }

    /**
     * onError from ErrorListener receives GET_SCHEDULE or AUTO_MODE as its code.
     */
    public interface DrawerListener extends ErrorListener {
        void onModeSelected(ModeViewModel mode, Context context);

        void onHubName(MobileApiService mobileApiService, Context context);

        void onManualMode(boolean isAutoMode, boolean isSwitch, Context context);
    }
}
