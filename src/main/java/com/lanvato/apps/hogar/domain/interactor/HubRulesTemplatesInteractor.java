/*
 * Loads the rule templates and turns them into name-sorted view models, after removing unavailable
 * cameras, sensors and phones from their choices. getHubRulesTemplates starts the chain with this
 * object as the MemCache callback. Its onSuccess then fetches cameras, sensors and phone devices
 * in turn, each inside the previous success callback. The pruning helpers edit the templates in
 * place before getListTemplates converts and sorts them. An error at any stage goes to the
 * presenter listener and ends the chain.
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
import com.lanvato.apps.hogar.domain.model.HubRuleTemplateVO;
import com.lanvato.apps.hogar.domain.model.SensorVO;
import com.lanvato.apps.hogar.presentation.viewmodel.RulesTemplateViewModel;
import com.lanvato.apps.hogar.utils.ModelListener;
import com.lanvato.apps.hogar.utils.PresenterListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class HubRulesTemplatesInteractor implements ModelListener<List<HubRuleTemplateVO>> {

    private Context mContext;
    private PresenterListener<List<RulesTemplateViewModel>> mListener;

    public HubRulesTemplatesInteractor(PresenterListener<List<RulesTemplateViewModel>> listener, Context context) {

        mListener = listener;
        mContext = context;
    }

    /**
     * The templates come back through this class's own onSuccess and onError.
     */
    public void getHubRulesTemplates() {
        MemCache.getInstance(mContext).getRulesTemplates(this);
    }

    /**
     * The nested callbacks capture value, so the templates are still in hand when the device list,
     * the last lookup, arrives.
     */
    @Override
    public void onSuccess(final List<HubRuleTemplateVO> value) {
        //Open Second Calls
        MemCache.getInstance(mContext).getCameras(new ModelListener<List<CameraVO>>() {
            @Override
            public void onSuccess(final List<CameraVO> cameraVOs) {
                MemCache.getInstance(mContext).getSensors(true, new ModelListener<List<SensorVO>>() {
                    @Override
                    public void onSuccess(final List<SensorVO> sensorVOs) {
                        TresOllosManager.sharedInstance().getDevices(true, new TresOllosGetDevicesCallback() {
                            @Override
                            public void onGetDevicesSuccess(List<MobileApiDevice> devices) {
                                mListener.onSuccess(getListTemplates(removeInactiveSensors(cameraVOs, sensorVOs,devices, value)));
                            }

                            @Override
                            public void onGetDevicesError(TresOllosError e) {
                                mListener.onError(e.getErrorMessage());
                            }
                        }, mContext);

                    }

                    @Override
                    public void onError(final String message) {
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
     * This is a failure of the template request itself, so none of the nested lookups is started.
     */
    @Override
    public void onError(String message) {
        mListener.onError(message);
    }

    /**
     * Builds one view model per template, then sorts by name with String.compareTo, which is
     * case-sensitive. For example, "Zona" sorts before "alarma" because uppercase letters have
     * lower character codes.
     */
    private  List<RulesTemplateViewModel> getListTemplates(List<HubRuleTemplateVO> rulesTemplate){
        List<RulesTemplateViewModel> templateViewModelList = new ArrayList<>();
        for (HubRuleTemplateVO vo: rulesTemplate) {
            templateViewModelList.add(RulesTemplateViewModel.fromVO(vo));
        }

        Collections.sort(templateViewModelList, new Comparator<RulesTemplateViewModel>() {
            @Override
            public int compare(RulesTemplateViewModel o1, RulesTemplateViewModel o2) {
                String o1Name = o1.getName();
                String o2Name = o2.getName();
                return o1Name.compareTo(o2Name);
            }
        });

        return templateViewModelList;
    }

    /**
     * Unlike HubRulesScenarioInteractor, this prunes every template in the list, not only the
     * first. Parameters with a null value are removed and the rest go through checkSensors.
     * Iterating from the end keeps unvisited indices stable under remove(i), and the same list is
     * returned after the in-place edits.
     */
    private List<HubRuleTemplateVO> removeInactiveSensors(List<CameraVO> cameras, List<SensorVO> sensors, List<MobileApiDevice> devices, List<HubRuleTemplateVO> listRules) {
        for (HubRuleTemplateVO ruleVO : listRules) {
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
        return listRules;
    }

    /**
     * Only SENSOR-type parameters with a non-null suitable value list are filtered. A CAMERA id
     * checks cameras, and a name of móvil, móbil or mugikorra, ignoring case, checks phone
     * devices. Any other name checks sensors whose status is ACTIVO. A suitable value survives
     * only if its id is found in the chosen list.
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
                        if (parameter.getName().equalsIgnoreCase("móvil") || parameter.getName().equalsIgnoreCase("móbil") || parameter.getName().equalsIgnoreCase("mugikorra")) {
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
     * Matches the id ignoring case; the camera's status is not consulted.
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
     * Requires both a case-insensitive id match and status ACTIVO on the same sensor.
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
        for (MobileApiDevice device : devices) {
            if (device.getBackendSensorId().equalsIgnoreCase(id)) {
                return true;
            }
        }
        return false;
    }
}
