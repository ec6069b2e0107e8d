/*
 * Loads the hub rules for one sensor, removes any selectable camera, sensor or phone that is not
 * currently available, and passes the result to the presenter listener. getHubsRules chains four
 * asynchronous lookups in a fixed order: cameras, sensors, rules, then phone devices. Each lookup
 * starts from the previous one's success callback, so filtering runs only once all four lists are
 * in hand. The remaining public methods add, update or delete a rule through MemCache and reduce
 * the server reply to true.
 */
package com.lanvato.apps.hogar.domain.interactor;

import android.content.Context;

import com.melrotra.apps.tresollos.sdk.api.model.MobileApiDevice;
import com.melrotra.apps.tresollos.sdk.manager.TresOllosGetDevicesCallback;
import com.melrotra.apps.tresollos.sdk.manager.TresOllosManager;
import com.melrotra.apps.tresollos.sdk.model.TresOllosError;
import com.lanvato.apps.hogar.data.MemCache;
import com.lanvato.apps.hogar.domain.model.CameraVO;
import com.lanvato.apps.hogar.domain.model.ConditionParameterRulesVO;
import com.lanvato.apps.hogar.domain.model.HubRuleVO;
import com.lanvato.apps.hogar.domain.model.HubScenarioRuleVO;
import com.lanvato.apps.hogar.domain.model.RuleVO;
import com.lanvato.apps.hogar.domain.model.SensorVO;
import com.lanvato.apps.hogar.utils.ModelListener;
import com.lanvato.apps.hogar.utils.PresenterListener;

import java.util.List;

import okhttp3.ResponseBody;

public class HubRulesScenarioInteractor {
    private PresenterListener<List<HubScenarioRuleVO>> mListener;
    private Context mContext;
    String sensorID;

    public HubRulesScenarioInteractor(String sensorId, PresenterListener<List<HubScenarioRuleVO>> listener, Context context) {
        mListener = listener;
        sensorID = sensorId;
        mContext = context;
    }

    /**
     * Sets no listener, context or sensor id, so all three stay null.
     */
    public HubRulesScenarioInteractor() {
    }

    /**
     * The innermost callback closes over cameraVOs, sensorVOs and listRules from the outer
     * callbacks. A failure at any stage sends its message to mListener.onError, and the later
     * lookups are never started.
     */
    public void getHubsRules() {

        MemCache.getInstance(mContext).getCameras(new ModelListener<List<CameraVO>>() {
            @Override
            public void onSuccess(final List<CameraVO> cameraVOs) {
                //Open Second Calls
                MemCache.getInstance(mContext).getSensors(true, new ModelListener<List<SensorVO>>() {
                    @Override
                    public void onSuccess(final List<SensorVO> sensorVOs) {
                        MemCache.getInstance(mContext).getRules(0L, sensorID, new ModelListener<List<HubScenarioRuleVO>>() {
                            @Override
                            public void onSuccess(final List<HubScenarioRuleVO> listRules) {

                                TresOllosManager.sharedInstance().getDevices(true, new TresOllosGetDevicesCallback() {
                                    @Override
                                    public void onGetDevicesSuccess(List<MobileApiDevice> devices) {
                                        mListener.onSuccess(removeInactiveSensors(cameraVOs, sensorVOs, listRules,devices));
                                    }

                                    @Override
                                    public void onGetDevicesError(TresOllosError e) {
                                        // The devices SDK reports failures as TresOllosError, so
                                        // its message text is unwrapped to match the String errors
                                        // of the other stages.
                                        mListener.onError(e.getErrorMessage());
                                    }
                                }, mContext);
                            }

                            @Override
                            public void onError(String message) {
                                mListener.onError(message);
                            }
                        });
                    }

                    @Override
                    public void onError(String message) {
                        mListener.onError(message);
                    }
                });
            }

            @Override
            public void onError(String message) {
                mListener.onError(message);
            }
        });
    }

    /**
     * Only the rule list of the first HubScenarioRuleVO is pruned, and any later elements are
     * returned untouched. Parameters with a null value are dropped, and the rest are filtered by
     * checkSensors. The edits happen in place and the same rules object is returned. An empty
     * list, or an empty first rule list, comes back as is.
     */
    private List<HubScenarioRuleVO> removeInactiveSensors(List<CameraVO> cameras, List<SensorVO> sensors, List<HubScenarioRuleVO> rules, List<MobileApiDevice> devices) {
        if (!rules.isEmpty() && !rules.get(0).getRuleList().isEmpty()) {

            for (HubRuleVO ruleVO : rules.get(0).getRuleList()) {
                //Conditions
                for (int i = ruleVO.getConditionParameters().size() - 1; i >= 0; i--) {
                    if (ruleVO.getConditionParameters().get(i).getValue() == null) {
                        //Remove the parameter
                        ruleVO.getConditionParameters().remove(i);
                    } else {
                        //Search the sensor
                        checkSensors(ruleVO.getConditionParameters().get(i), cameras, sensors,devices);
                    }
                }
                //Actions
                for (int i = ruleVO.getActionParameters().size() - 1; i >= 0; i--) {
                    if (ruleVO.getActionParameters().get(i).getValue() == null) {
                        //Remove the parameter
                        ruleVO.getActionParameters().remove(i);
                    } else {
                        //Search the sensor
                        checkSensors(ruleVO.getActionParameters().get(i), cameras, sensors,devices);
                    }
                }
            }
        }
        return rules;
    }

    /**
     * Only parameters whose type is SENSOR, ignoring case, and whose suitable values are non-null
     * are filtered. The id CAMERA selects the camera list, the name móvil selects phone devices,
     * and any other name selects sensors. A suitable value stays only if the chosen list holds its
     * id. Iterating from the end lets remove(j) run without skipping an entry.
     */
    private void checkSensors(ConditionParameterRulesVO parameter, List<CameraVO> cameras, List<SensorVO> sensors, List<MobileApiDevice> devices) {
        if (parameter.getType().equalsIgnoreCase("SENSOR")) {
            if (parameter.getSuitableValues() != null) {
                for (int j = parameter.getSuitableValues().size() - 1; j >= 0; j--) {
                    if (parameter.getId().equalsIgnoreCase("CAMERA")) {
                        //Search Cameras active
                        if (!checkActiveCamera(cameras, parameter.getSuitableValues().get(j).getId())) {
                            //Remove from list
                            parameter.getSuitableValues().remove(j);
                        }
                    } else {
                        //Search Sensors active
                        if (parameter.getName().equalsIgnoreCase("móvil")) {
                            if (!checkActiveDevice(devices, parameter.getSuitableValues().get(j).getId())) {
                                //Remove from list
                                parameter.getSuitableValues().remove(j);
                            }
                        }else{
                            if (!checkActiveSensor(sensors, parameter.getSuitableValues().get(j).getId())) {
                                //Remove from list
                                parameter.getSuitableValues().remove(j);
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * A camera counts as available when its id matches ignoring case; no status is checked, unlike
     * sensors.
     */
    private boolean checkActiveCamera(List<CameraVO> cameras, String id) {
        for (CameraVO camera : cameras) {
            if (camera.getId().equalsIgnoreCase(id)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Requires both a case-insensitive id match and status ACTIVO on the same sensor, so a
     * matching id with another status is treated as missing.
     */
    private boolean checkActiveSensor(List<SensorVO> sensors, String id) {
        for (SensorVO sensor : sensors) {
            if (sensor.getId().equalsIgnoreCase(id) && sensor.getStatus().equalsIgnoreCase("ACTIVO")) {
                return true;
            }
        }
        return false;
    }

    /**
     * Compares against each device's backend sensor id, ignoring case; an empty device list
     * removes every phone choice.
     */
    private boolean checkActiveDevice(List<MobileApiDevice> devices, String id) {
        for (MobileApiDevice sensor : devices) {
            if (sensor.getBackendSensorId().equalsIgnoreCase(id)) {
                return true;
            }
        }
        return false;
    }

    /**
     * The caller's RuleVO is marked enabled before it is sent, so it stays changed even if the add
     * fails. The response body is ignored and success is reported as true.
     */
    public void addHubRule(RuleVO rule, final ModelListener<Boolean> listenerAddRule) {
        rule.setEnabled(true);
        MemCache.getInstance(mContext).addRule(rule, new ModelListener<ResponseBody>() {
            @Override
            public void onSuccess(ResponseBody value) {
                listenerAddRule.onSuccess(true);
            }

            @Override
            public void onError(String message) {
                listenerAddRule.onError(message);
            }
        });
    }

    /**
     * MemCache.updateRule takes the rule before the id, the reverse of this method's parameter
     * order.
     */
    public void updateRule(String id, RuleVO rule, final ModelListener<Boolean> listenerAddRule) {
        MemCache.getInstance(mContext).updateRule(rule, id, new ModelListener<ResponseBody>() {
            @Override
            public void onSuccess(ResponseBody value) {
                listenerAddRule.onSuccess(true);
            }

            @Override
            public void onError(String message) {
                listenerAddRule.onError(message);
            }
        });
    }

    /**
     * Deletes by rule id and, as with add and update, reduces the reply to true or forwards the
     * error message.
     */
    public void removeRule(String idRule, final ModelListener<Boolean> listener) {
        MemCache.getInstance(mContext).deleteRule(idRule, new ModelListener<ResponseBody>() {
            @Override
            public void onSuccess(ResponseBody value) {
                listener.onSuccess(true);
            }

            @Override
            public void onError(final String message) {
                listener.onError(message);
            }
        });
    }
}
