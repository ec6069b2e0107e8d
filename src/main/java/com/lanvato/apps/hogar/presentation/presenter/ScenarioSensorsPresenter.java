/*
 * Drives the sensor views of one scenario. It loads the scenario's active sensors as view models
 * and sends on/off or button commands to a single sensor. Like the rules presenter, each
 * constructor fills only the fields for its listener type. The list constructor sets up a two-step
 * fetch, first the sensors and then the templates. The button and switch constructors share
 * sensorsCommandInteractor but report different results. Commands show a Controller wait message,
 * and finishStarting closes it in every callback.
 */
package com.lanvato.apps.hogar.presentation.presenter;

import android.content.Context;

import com.lanvato.apps.hogar.R;
import com.lanvato.apps.hogar.controller.Controller;
import com.lanvato.apps.hogar.domain.interactor.HubScenarioSensorsRulesInteractor;
import com.lanvato.apps.hogar.domain.interactor.SensorCommandInteractor;
import com.lanvato.apps.hogar.domain.interactor.SensorTemplatesInteractor;
import com.lanvato.apps.hogar.domain.model.HubScenarioSensorsRulesVO;
import com.lanvato.apps.hogar.domain.model.SensorTemplateVO;
import com.lanvato.apps.hogar.domain.model.SensorVO;
import com.lanvato.apps.hogar.presentation.viewmodel.SensorViewModel;
import com.lanvato.apps.hogar.utils.ErrorListener;
import com.lanvato.apps.hogar.utils.ModelListener;
import com.lanvato.apps.hogar.utils.PresenterListener;
import com.lanvato.apps.hogar.utils.ViewListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ScenarioSensorsPresenter {

    /**
     * Request codes passed back to the listener to identify the operation reporting loading or
     * errors.
     */
    public static final int GET_SENSORS = 1;
    public static final int GET_RECORDS = 11;
    public static final int GET_CAMERA = 12;
    public static final int CHANGE_STATE = 122;
    HubScenarioSensorsRulesInteractor sensorsInteractor;
    SensorCommandInteractor sensorsCommandInteractor;
    private ScenarioSensorsListener mListener;
    SwitchOptionsListener listenerSwitch;
    ButtonOptionsListener listenerButton;
    private Context mContext;

    public ScenarioSensorsPresenter(ScenarioSensorsListener listener, Context context) {
        this.mListener = listener;
        this.mContext = context;

        // The sensor list reaches the view only after a second request for sensor templates
        // succeeds, because doFormat needs the template map. A failure in either step stops
        // loading and reports GET_SENSORS.
        sensorsInteractor = new HubScenarioSensorsRulesInteractor(new ModelListener<HubScenarioSensorsRulesVO>() {
            @Override
            public void onSuccess(final HubScenarioSensorsRulesVO responseSensorRules) {

                new SensorTemplatesInteractor(new PresenterListener<Map<String, SensorTemplateVO>>() {
                    @Override
                    public void onSuccess(Map<String, SensorTemplateVO> templateVOMap) {
                        mListener.stopLoading(GET_SENSORS);
                        mListener.onRetrieveListSensors(doFormat(responseSensorRules, templateVOMap));
                    }

                    @Override
                    public void onError(String error) {
                        mListener.stopLoading(GET_SENSORS);
                        mListener.onError(GET_SENSORS, error);
                    }
                }, mContext).getSensorTemplates();
            }

            @Override
            public void onError(String error) {
                mListener.stopLoading(GET_SENSORS);
                mListener.onError(GET_SENSORS, error);
            }
        }, mContext);
    }

    /**
     * Button constructor: a successful command only signals completion, and the returned string is
     * ignored.
     */
    public ScenarioSensorsPresenter(ButtonOptionsListener listener, Context context) {
        this.listenerButton = listener;
        this.mContext = context;
        sensorsCommandInteractor = new SensorCommandInteractor(new PresenterListener<String>() {

            @Override
            public void onSuccess(String modelData) {
                finishStarting();
                listener.onActionFinishedSuccess();
            }

            @Override
            public void onError(String error) {
                finishStarting();
                listener.onError(0, error, mContext);
            }

        }, context);
    }

    /**
     * Switch constructor: the state string returned by the command is turned into the new switch
     * position by getBoolFromSensorState.
     */
    public ScenarioSensorsPresenter(SwitchOptionsListener listener, Context context) {
        this.listenerSwitch = listener;
        this.mContext = context;
        sensorsCommandInteractor = new SensorCommandInteractor(new PresenterListener<String>() {
            @Override
            public void onSuccess(String state) {
                finishStarting();
                listener.onSwitchChandedSuccess(getBoolFromSensorState(state));
            }

            @Override
            public void onError(String error) {
                finishStarting();
                listener.onError(0, error, mContext);
            }
        }, context);

    }

    /**
     * Keeps only sensors whose status equals "ACTIVO", ignoring case, in the order the response
     * lists them. Each kept sensor is converted with the template map.
     */
    public List<SensorViewModel> doFormat(HubScenarioSensorsRulesVO responseSensorRules, Map<String, SensorTemplateVO> templateVOMap) {
        List<SensorViewModel> sensors = new ArrayList<>();
        for (SensorVO sensor : responseSensorRules.getSensorList()) {
            if (sensor.getStatus().equalsIgnoreCase("ACTIVO")) {
                sensors.add(SensorViewModel.fromVO(sensor, templateVOMap, mContext));
            }
        }
        return sensors;
    }

    /**
     * The loading indicator is started only when firstTime is true, so later refreshes are silent.
     * The callbacks still call stopLoading on every reply.
     */
    public void getSceneData(boolean firstTime, String idScene) {
        if (firstTime)
            mListener.startLoading(GET_SENSORS);
        sensorsInteractor.getSensorsRules(idScene);
    }

    public interface ScenarioSensorsListener extends ViewListener {
        void onRetrieveListSensors(List<SensorViewModel> listRules);
    }

    public interface SwitchOptionsListener extends ErrorListener {
        void onSwitchChandedSuccess(boolean state);
    }

    public interface ButtonOptionsListener extends ErrorListener {
        void onActionFinishedSuccess();
    }

    private void finishStarting() {
        Controller.getInstance().stopWaiting();
    }

    /**
     * The wait message is shown before the switch. Operations 1 and 2 send the same command, and
     * any other value sends nothing.
     */
    public void executeSensorAction(String sensorID, String action, int operation) {
        Controller.getInstance().startWaiting(mContext.getString(R.string.conecting));
        switch (operation) {
            case 1:
                sensorsCommandInteractor.sendCommand(sensorID, action);
                break;
            case 2:
                sensorsCommandInteractor.sendCommand(sensorID, action);
                break;
        }
    }

    /**
     * Only the exact, case-sensitive string "SwitchOn" maps to true; any other state maps to
     * false.
     */
    public boolean getBoolFromSensorState(String state) {
        switch (state) {
            case "SwitchOn":
                return true;
            default:
                return false;
        }
    }
}
