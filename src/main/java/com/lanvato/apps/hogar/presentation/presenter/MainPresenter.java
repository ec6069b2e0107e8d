/*
 * Connects the main screen to operating-mode changes, the service list, service selection and
 * session closing, and reports each outcome through MainListener. The constructor builds a
 * ModeInteractor and a ServicesInteractor whose callbacks stop the Controller's waiting state and
 * then forward results to the listener. Selecting a service may first load its service group. It
 * then clears the MemCache, stores the selection, fetches devices and creates an admin device for
 * the matching one before the listener is told. Closing a session either logs out through
 * TresOllosManager first, or goes straight to re-enabling the "enableMqtt" preference and closing
 * the Controller's session.
 */
package com.lanvato.apps.hogar.presentation.presenter;

import android.content.Context;

import androidx.preference.PreferenceManager;

import com.melrotra.apps.tresollos.sdk.api.model.MobileApiAdminDeviceResponse;
import com.melrotra.apps.tresollos.sdk.api.model.MobileApiDevice;
import com.melrotra.apps.tresollos.sdk.api.model.MobileApiDeviceRequest;
import com.melrotra.apps.tresollos.sdk.api.model.MobileApiService;
import com.melrotra.apps.tresollos.sdk.manager.TresOllosCallback;
import com.melrotra.apps.tresollos.sdk.manager.TresOllosCreateDeviceCallback;
import com.melrotra.apps.tresollos.sdk.manager.TresOllosManager;
import com.melrotra.apps.tresollos.sdk.manager.TresOllosServiceGroupCallback;
import com.melrotra.apps.tresollos.sdk.model.TresOllosConfigurationData;
import com.melrotra.apps.tresollos.sdk.model.TresOllosError;
import com.melrotra.apps.tresollos.sdk.utils.ConfigurationManager;
import com.lanvato.apps.hogar.R;
import com.lanvato.apps.hogar.controller.Controller;
import com.lanvato.apps.hogar.data.MemCache;
import com.lanvato.apps.hogar.domain.interactor.AliasInteractor;
import com.lanvato.apps.hogar.domain.interactor.DeviceInteractor;
import com.lanvato.apps.hogar.domain.interactor.ModeInteractor;
import com.lanvato.apps.hogar.domain.interactor.SelectedServiceInteractor;
import com.lanvato.apps.hogar.domain.interactor.ServicesInteractor;
import com.lanvato.apps.hogar.domain.model.ModeVO;
import com.lanvato.apps.hogar.utils.ErrorListener;
import com.lanvato.apps.hogar.utils.ModelListener;
import com.lanvato.apps.hogar.utils.PresenterListener;
import com.lanvato.apps.hogar.utils.SimpleListener;
import com.lanvato.apps.hogar.utils.Utils;

import java.util.List;

public class MainPresenter {

    private static final String TAG = "MainPresenter";

    /**
     * Request codes sent as the first argument of onError, so the listener can tell which
     * operation failed; of these, only GET_SERVICES is passed by this class.
     */
    public static final int GET_HUB_STATUS = 11;
    public static final int GET_HUBS = 1;
    public static final int HUB_DISABLED = 13;
    public static final int GET_SERVICES = 3;
    public static final int GET_ERROR_CREATE_DEVICE = 14;
    public static final int ERROR_NOTSERVICES = 15;

    private MainListener mListener;
    private Context mContext;
    private ModeInteractor modeInteractor;
    private ServicesInteractor mServicesInteractor;


    /**
     * Besides these callbacks, the listener gets onError from ErrorListener, called here with a
     * request code, a message and a context.
     */
    public interface MainListener extends ErrorListener {
        void onControlMode(ModeVO mode);

        void onServices(List<MobileApiService> servicesList, CharSequence[] names);

        void onServiceSelected(MobileApiService service);
    }

    public MainPresenter(final MainListener listener, Context context) {
        mListener = listener;
        mContext = context;
        // Both outcomes stop waiting before the listener hears anything, so the indicator that
        // setMode starts is cleared either way. A failure does not reach onError: the listener
        // still gets onControlMode, with a ModeVO built from "OUT".
        modeInteractor = new ModeInteractor(new ModelListener<ModeVO>() {
            @Override
            public void onSuccess(ModeVO response) {
                finishStarting();
                listener.onControlMode(response);
            }

            @Override
            public void onError(String message) {
                finishStarting();
                listener.onControlMode(new ModeVO("OUT"));
            }

        }, mContext);

        // On error the listener is told first and waiting stops after; on success waiting stops
        // first. The list then goes out together with the display names that
        // Utils.getServicesNames derives from it.
        mServicesInteractor = new ServicesInteractor(new SimpleListener<List<MobileApiService>>() {
            @Override
            public void onError(int resultCode, String errorMessage, Context context) {
                mListener.onError(GET_SERVICES, errorMessage, context);
                finishStarting();
            }

            @Override
            public void onResponse(List<MobileApiService> response) {
                finishStarting();
                mListener.onServices(response, Utils.getServicesNames(mContext, response));
            }
        });
    }

    //region Control Mode

    public void setMode(ModeVO mode) {
        // The waiting state started here is stopped by finishStarting in the mode interactor's
        // callbacks, on success and on error.
        Controller.getInstance().startWaiting(mContext.getString(R.string.set_mode));
        modeInteractor.setMode(mode);
    }

    /**
     * Called from both interactors' callbacks. getServices starts no waiting state of its own, so
     * a services reply can end a wait that another caller started.
     */
    private void finishStarting() {
        Controller.getInstance().stopWaiting();
    }
    //endregion

    public void getServices() {
        mServicesInteractor.getServices(mContext);
    }

    public void setSelectedService(final MobileApiService service) {

        // With a group id, the group is fetched, and didSetSelectedService runs on success, error
        // and failure alike, so selection goes ahead even when the group can't be loaded.
        if (service.getServiceGroupId() != null) {
            TresOllosManager.sharedInstance().getServiceGroup(mContext, service.getServiceGroupId(), new TresOllosServiceGroupCallback() {
                @Override
                public void onGetServiceGroupSuccess() {
                    didSetSelectedService(service);
                }

                @Override
                public void onGetServiceGroupError(TresOllosError error) {
                    didSetSelectedService(service);
                }

                @Override
                public void onGetServiceGroupFailure(TresOllosError error) {
                    didSetSelectedService(service);
                }
            });
        } else {
            // Without a group id, the stored configuration is read, its multi-service value is set
            // to null, and it is written back before selection continues.
            TresOllosConfigurationData data = ConfigurationManager.sharedInstance(mContext).getConfigurationData();
            data.setMobileApiMultiService(null);
            ConfigurationManager.sharedInstance(mContext).setConfigurationData(data);
            didSetSelectedService(service);
        }
    }

    /**
     * The cache is cleared before the new service is stored and devices are fetched.
     * onServiceSelected fires only after a registered device is found and its admin device is
     * created. Any other outcome reports GET_SERVICES through onError.
     */
    private void didSetSelectedService(final MobileApiService service) {
        MemCache.getInstance(mContext).clearCacheData();
        new SelectedServiceInteractor().setSelectedService(mContext, service);
        new DeviceInteractor(mContext).getDevices(new PresenterListener<List<MobileApiDevice>>() {
            @Override
            public void onSuccess(List<MobileApiDevice> response) {
                // A null result means no device in the list matched, and it takes the error path
                // below with an empty message.
                MobileApiDevice device = AliasInteractor.deviceIsRegistered(response, mContext);
                if (device != null) {
                    TresOllosManager.sharedInstance().createAdminDevice(new MobileApiDeviceRequest(device), true, new TresOllosCreateDeviceCallback() {
                        @Override
                        public void onCreateSuccess(MobileApiAdminDeviceResponse mobileApiAdminDeviceResponse) {
                            mListener.onServiceSelected(service);
                        }

                        @Override
                        public void onCreateError(TresOllosError error) {
                            mListener.onError(GET_SERVICES, "", mContext);
                        }
                    }, mContext);
                } else {
                    mListener.onError(GET_SERVICES, "", mContext);
                }

            }

            @Override
            public void onError(String message) {
                // A failed device fetch passes the interactor's message through unchanged.
                mListener.onError(GET_SERVICES, message, mContext);
            }
        });
    }

    /**
     * With force set to true, logout is skipped and only the local close runs. Otherwise the
     * logout result decides: on success the view callback gets null data, then the local close
     * runs; on error only the view callback hears of it and nothing is closed locally.
     */
    public void closeSession(final boolean force, final TresOllosCallback tresOllosCallbackView) {
        if (force) {
            forceCloseSession();
        } else {
            TresOllosManager.sharedInstance().logout(mContext.getApplicationContext(), new TresOllosCallback() {
                @Override
                public void onSuccess(Object data, boolean success) {
                    tresOllosCallbackView.onSuccess(null, success);
                    forceCloseSession();
                }

                @Override
                public void onError(TresOllosError error) {
                    tresOllosCallbackView.onError(error);
                }
            });
        }
    }

    private void forceCloseSession() {
        //  reset preference to enable mqtt when the user closes session
        PreferenceManager.getDefaultSharedPreferences(mContext).edit().putBoolean("enableMqtt", true).apply();
        // SharedPreferences.apply queues the write asynchronously, so the Controller's session
        // close starts without waiting for the preference to reach disk.
        Controller.getInstance().closeSession();
    }
}
