/*
 * Drives the home screen by wiring several interactors whose callbacks report to a HomeListener.
 * startHome reads the selected service from the disk cache. If none is saved, it fetches the
 * service list for the user to choose from. Otherwise it stores the service in MemCache and
 * requests auto mode, cameras and the scenario menu. A camera success starts the sensor fetch, and
 * a sensor success starts the template fetch, so sensors appear only after cameras. The active
 * sensors and their templates are kept so that MQTT measures and single-sensor refreshes can
 * rebuild view models. Failures report an int code to onError.
 */
package com.lanvato.apps.hogar.presentation.presenter;

import android.content.Context;
import android.util.Log;

import com.melrotra.apps.tresollos.sdk.api.model.MobileApiService;
import com.lanvato.apps.hogar.R;
import com.lanvato.apps.hogar.controller.PagesImpl;
import com.lanvato.apps.hogar.customization.CustomizationFactory;
import com.lanvato.apps.hogar.data.MemCache;
import com.lanvato.apps.hogar.data.datasources.disk.DiskCache;
import com.lanvato.apps.hogar.domain.interactor.AutoModeInteractor;
import com.lanvato.apps.hogar.domain.interactor.CamerasInteractor;
import com.lanvato.apps.hogar.domain.interactor.HubScenarioInteractor;
import com.lanvato.apps.hogar.domain.interactor.SensorTemplatesInteractor;
import com.lanvato.apps.hogar.domain.interactor.SensorsInteractor;
import com.lanvato.apps.hogar.domain.interactor.ServicesInteractor;
import com.lanvato.apps.hogar.domain.model.AutoModeVO;
import com.lanvato.apps.hogar.domain.model.CameraVO;
import com.lanvato.apps.hogar.domain.model.HubScenarioVO;
import com.lanvato.apps.hogar.domain.model.MqttVO;
import com.lanvato.apps.hogar.domain.model.SensorTemplateVO;
import com.lanvato.apps.hogar.domain.model.SensorVO;
import com.lanvato.apps.hogar.presentation.viewmodel.CameraViewModel;
import com.lanvato.apps.hogar.presentation.viewmodel.HubScenarioViewModel;
import com.lanvato.apps.hogar.presentation.viewmodel.SensorViewModel;
import com.lanvato.apps.hogar.utils.ModelListener;
import com.lanvato.apps.hogar.utils.MqttUtils;
import com.lanvato.apps.hogar.utils.PresenterListener;
import com.lanvato.apps.hogar.utils.SimpleListener;
import com.lanvato.apps.hogar.utils.Utils;
import com.lanvato.apps.hogar.utils.ViewListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class HomePresenter {

    private static final String TAG = "HomePresenter";

    /**
     * Request codes passed to startLoading, stopLoading and onError so the listener can tell which
     * load is meant. AUTO_MODE is only ever passed to onError.
     */
    public static final int GET_SCENES = 11;
    public static final int GET_SENSORS = 15;
    private static final int AUTO_MODE = 17;
    public static final int GET_SERVICES = 3;
    public static final int GET_CAMERAS = 14;
    private HomeListener mListener;
    private Context mContext;

    private ServicesInteractor mServicesInteractor;
    private HubScenarioInteractor mHubScenarioInteractor;
    private CamerasInteractor mCameraInteractor;
    private AutoModeInteractor autoModeinteractor;
    /**
     * The camera callback reads this field when it runs, so the field is assigned in the
     * constructor before any camera request can be made.
     */
    SensorsInteractor sensorsInteractor;

    /**
     * Templates by key. The field is null until the first template success, and a template failure
     * does not change it, so updateSensors may pass null or older templates.
     */
    private Map<String, SensorTemplateVO> sensorTemplates;
    /**
     * First set to the raw sensor response, then replaced by showSensors with only the active
     * sensors. updateSensors and updateSensor look up sensors by id here.
     */
    private List<SensorVO> sensorsVO;

    public HomePresenter(HomeListener mainListener, Context context) {
        Log.d(TAG, "HomePresenter() called with: listener = [" + mainListener + "]");
        mListener = mainListener;
        mContext = context;
        autoModeinteractor = new AutoModeInteractor(new ModelListener<AutoModeVO>() {
            @Override
            public void onSuccess(AutoModeVO model) {
                // The listener receives the negation of isEnable.
                mListener.onAutoMode(!model.isEnable());
            }

            @Override
            public void onError(String message) {
                mListener.onError(AUTO_MODE, message);
            }
        }, mContext);

        mServicesInteractor = new ServicesInteractor(new SimpleListener<List<MobileApiService>>() {
            @Override
            public void onResponse(List<MobileApiService> services) {
                // A null or empty list is reported as a connection error and stops the services
                // loading. A non-empty list calls onServicesRetrieve without calling stopLoading
                // here.
                if (services != null && !services.isEmpty()) {
                    mListener.onServicesRetrieve(services, Utils.getServicesNames(mContext, services));
                } else {
                    mListener.stopLoading(GET_SERVICES);
                    mListener.onError(GET_SERVICES, mContext.getString(R.string.conexion_error));
                }
            }

            @Override
            public void onError(int code, String message, Context context) {
                mListener.stopLoading(GET_SERVICES);
                mListener.onError(GET_SERVICES, message);
            }
        });

        mHubScenarioInteractor = new HubScenarioInteractor(new SimpleListener<List<HubScenarioVO>>() {
            @Override
            public void onResponse(List<HubScenarioVO> hubScenarioList) {

                List<HubScenarioViewModel> hubScenarioViewModelList = new LinkedList<>();

                for (HubScenarioVO hubScenarioVO : hubScenarioList) {
                    hubScenarioViewModelList.add(
                            new HubScenarioViewModel(
                                    hubScenarioVO.getScenarioId(),
                                    hubScenarioVO.getName(),
                                    HubScenarioInteractor.getScenarioImg(hubScenarioVO.getScenarioId(), mContext)
                            )
                    );
                }

                // Drops any server scenario whose id is "rules" before the fixed rules entry is
                // inserted at index 3, so the menu shows rules only once.
                removeRules(hubScenarioViewModelList);

                // home, records, places and rules take indexes 0 to 3. Server scenarios follow
                // them, then edit_modes, messages, configuracion, the optional foro, about and
                // close_session. For example, 2 server scenarios with foro give 4 + 2 + 6 = 12
                // items.
                hubScenarioViewModelList.add(0, new HubScenarioViewModel(
                        "home", mContext.getString(R.string.home),
                        mContext.getString(R.string.icon_home)));

                hubScenarioViewModelList.add(1, new HubScenarioViewModel(
                        "records", mContext.getString(R.string.records),
                        mContext.getString(R.string.icon_video)));

                hubScenarioViewModelList.add(2, new HubScenarioViewModel(
                        "places", mContext.getString(R.string.lugares),
                        mContext.getString(R.string.icon_places)));

                hubScenarioViewModelList.add(3, new HubScenarioViewModel(
                        "rules", mContext.getString(R.string.reglas),
                        mContext.getString(R.string.icon_list)));

                hubScenarioViewModelList.add(new HubScenarioViewModel(
                        "edit_modes", mContext.getString(R.string.modes),
                        mContext.getString(R.string.icon_calendar)));

                hubScenarioViewModelList.add(new HubScenarioViewModel(
                        PagesImpl.TARGET_MESSAGES, mContext.getString(R.string.messages),
                        mContext.getString(R.string.icon_forum)));

                hubScenarioViewModelList.add(new HubScenarioViewModel(
                        "configuracion", mContext.getString(R.string.configuration),
                        mContext.getString(R.string.icon_settings)));

                // With foro turned off in the customization, 2 server scenarios give 4 + 2 + 5 =
                // 11 items.
                if (CustomizationFactory.getCustomization().getHomePresenterMustShowForo()) {
                    hubScenarioViewModelList.add(new HubScenarioViewModel(
                            "foro", mContext.getString(R.string.foro),
                            mContext.getString(R.string.icon_forum)));
                }

                hubScenarioViewModelList.add(new HubScenarioViewModel(
                        "about", mContext.getString(R.string.about),
                        mContext.getString(R.string.icon_about)));

                hubScenarioViewModelList.add(new HubScenarioViewModel(
                        "close_session", mContext.getString(R.string.cerrar_sesion),
                        mContext.getString(R.string.icon_power)));

                // This success path does not call stopLoading(GET_SCENES); only the error path
                // does.
                mListener.onScenariosRetrieve(hubScenarioViewModelList);
            }

            @Override
            public void onError(int code, String message, Context context) {
                mListener.stopLoading(GET_SCENES);
                mListener.onError(GET_SCENES, message);
            }
        });

        mCameraInteractor = new CamerasInteractor(new SimpleListener<List<CameraVO>>() {

            @Override
            public void onResponse(List<CameraVO> cameras) {
                mListener.onCamerasRetrieve(CameraViewModel.fromVO(cameras, mContext));
                // The sensor fetch starts only after the cameras have been delivered.
                sensorsInteractor.getSensors(false);
            }

            @Override
            public void onError(int code, String message, Context context) {
                mListener.stopLoading(GET_CAMERAS);
                mListener.onError(GET_CAMERAS, message);
            }
        }, mContext);

        sensorsInteractor = new SensorsInteractor(new PresenterListener<List<SensorVO>>() {
            @Override
            public void onSuccess(final List<SensorVO> responseSensors) {
                // Stores the full response before the templates arrive; showSensors later narrows
                // it to active sensors.
                sensorsVO = responseSensors;
                // A new SensorTemplatesInteractor is built for every sensor response.
                new SensorTemplatesInteractor(new PresenterListener<Map<String, SensorTemplateVO>>() {
                    @Override
                    public void onSuccess(Map<String, SensorTemplateVO> templates) {
                        sensorTemplates = templates;
                        mListener.stopLoading(GET_SENSORS);
                        showSensors(responseSensors, templates);
                    }

                    @Override
                    public void onError(String message) {
                        mListener.stopLoading(GET_SENSORS);
                        // Sensors are still shown when the templates fail, using an empty map;
                        // sensorTemplates keeps its previous value.
                        showSensors(responseSensors, Collections.<String, SensorTemplateVO>emptyMap());
                    }
                }, mContext).getSensorTemplates();
            }

            @Override
            public void onError(String message) {
                mListener.stopLoading(GET_SENSORS);
                mListener.onError(GET_SENSORS, message);
            }
        }, mContext);
    }

    /**
     * Removes every entry whose id equals "rules" ignoring case, so "Rules" and "RULES" are
     * removed too. The other entries keep their order.
     */
    private void removeRules(List<HubScenarioViewModel> hubScenarioViewModelList) {
        Iterator<HubScenarioViewModel> iterator = hubScenarioViewModelList.iterator();
        while (iterator.hasNext()) {
            HubScenarioViewModel hubScenarioViewModel = iterator.next();
            if (hubScenarioViewModel.getId().compareToIgnoreCase("rules") == 0) {
                iterator.remove();
            }
        }
    }

    /**
     * Keeps sensors whose status is "ACTIVO" ignoring case, in response order. For example, 5
     * sensors with 3 active give 3 view models, and sensorsVO then holds those 3.
     */
    private void showSensors(List<SensorVO> sensorResponses, Map<String, SensorTemplateVO> templates) {
        List<SensorViewModel> sensors = new ArrayList<>();
        List<SensorVO> listSensors = new ArrayList<>();

        for (SensorVO sensorVO : sensorResponses) {
            if (sensorVO.getStatus().equalsIgnoreCase("ACTIVO")) {
                sensors.add(SensorViewModel.fromVO(sensorVO, templates, mContext));
                listSensors.add(sensorVO);
            }
        }

        sensorsVO = listSensors;
        mListener.onSensorsRetrieve(sensors);


    }

    public void startHome(final boolean changeService) {
        DiskCache.getUserData("serviceSelected_v2", new DiskCache.DiskUserDataListener<MobileApiService>() {
            @Override
            public void onDiskResponse(MobileApiService diskResponse) {
                // No saved service: the user must pick one, so only the services are fetched and
                // the home content waits.
                if (diskResponse == null) {
                    mListener.startLoading(GET_SERVICES);
                    mServicesInteractor.getServices(mContext);
                } else {
                    MemCache.getInstance(mContext).setSelectedService(diskResponse);
                    getAutoMode();
                    // The changeService flag decides whether the camera loading indicator is
                    // started.
                    getSensorsHome(changeService);
                    getEscenariosMenu();
                }
            }
        }, mContext);
    }

    public void getEscenariosMenu() {
        mHubScenarioInteractor.getScenarios();
    }

    /**
     * Only the camera loading indicator is started here. A camera success then chains into
     * sensors, whose callbacks call stopLoading(GET_SENSORS).
     */
    public void getSensorsHome(boolean setLoadSensors) {
        if (setLoadSensors) {
            mListener.startLoading(GET_CAMERAS);
        }
        mCameraInteractor.getCameras();
    }

    /**
     * Measures that arrive before sensors are loaded, or for a sensor that is not in the active
     * list (position -1), are ignored. MqttUtils changes the stored SensorVO in place before the
     * view model is rebuilt from it.
     */
    public void updateSensors(MqttVO mqttVO) {
        if (sensorsVO != null) {
            int position = SensorVO.getPositionSensorVO(mqttVO.getMeasure().getSensorId(), sensorsVO);
            if (position != -1) {
                SensorVO sensorVO = sensorsVO.get(position);
                MqttUtils.updateDataSensors(mqttVO, sensorVO);
                mListener.updateSensor(SensorViewModel.fromVO(sensorVO, sensorTemplates, mContext));
            }
        }
    }

    /**
     * Rebuilds the view model for a stored sensor without changing its data, using the templates
     * last kept.
     */
    public void updateSensor(String mSensorId) {
        if (sensorsVO != null) {
            int position = SensorVO.getPositionSensorVO(mSensorId, sensorsVO);
            if (position != -1) {
                mListener.updateSensor(SensorViewModel.fromVO(sensorsVO.get(position), sensorTemplates, mContext));
            }
        }
    }

    public void getAutoMode() {
        autoModeinteractor.getAutoMode();
    }

    /**
     * Listener interface of the HOMEPresenter.
     */
    public interface HomeListener extends ViewListener {

        /**
         * Callback to request the connection with the mqtt server.
         */
        void startMqttConection();

        /**
         * Callback called when the sensors are retrieved.
         *
         * @param sensors A list of the active sensors.
         */
        void onSensorsRetrieve(List<SensorViewModel> sensors);

        void onCamerasRetrieve(List<CameraViewModel> cameras);

        void onScenariosRetrieve(List<HubScenarioViewModel> scenariosMenu);

        /**
         * Callback called when the services are retrieved.
         *
         * @param services The list of services.
         * @param names    The names of the services.
         */
        void onServicesRetrieve(List<MobileApiService> services, CharSequence[] names);

        /**
         * Callback called when a sensor needs to be updated.
         *
         * @param sensor the sensor to update.
         */
        void updateSensor(SensorViewModel sensor);

        /**
         * Receives the negated isEnable value from the auto mode result.
         */
        void onAutoMode(boolean details);

    }
}
