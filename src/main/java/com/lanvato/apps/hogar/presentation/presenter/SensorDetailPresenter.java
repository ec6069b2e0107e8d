/*
 * Loads all sensors and their templates so a detail screen can show one sensor among its active
 * peers. getSensor records the wanted id and starts loading. The callbacks then build view models
 * for the active sensors and either pass the list with the position of the wanted sensor, or
 * report that it cannot be shown.
 */
package com.lanvato.apps.hogar.presentation.presenter;

import android.content.Context;

import com.lanvato.apps.hogar.R;
import com.lanvato.apps.hogar.domain.interactor.SensorTemplatesInteractor;
import com.lanvato.apps.hogar.domain.interactor.SensorsInteractor;
import com.lanvato.apps.hogar.domain.model.SensorTemplateVO;
import com.lanvato.apps.hogar.domain.model.SensorVO;
import com.lanvato.apps.hogar.presentation.viewmodel.SensorViewModel;
import com.lanvato.apps.hogar.utils.PresenterListener;
import com.lanvato.apps.hogar.utils.ViewListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class SensorDetailPresenter {
    /**
     * GET_SENSORS covers loading and request failures, and NO_EXIST_SENSOR is sent when the wanted
     * sensor is absent or inactive.
     */
    private static final int GET_SENSORS = 1;
    private static final int NO_EXIST_SENSOR = 2;
    private SensorsInteractor sensorsInteractor;
    /**
     * Set by getSensor before the request and read later in the callback, so a second getSensor
     * before the reply changes which sensor is matched.
     */
    private String sensorID;
    SensorDetailListener listenerSensors;
    private Context mContext;

    public SensorDetailPresenter(SensorDetailListener listener, Context context) {
        this.listenerSensors = listener;
        this.mContext = context;
        sensorsInteractor = new SensorsInteractor(new PresenterListener<List<SensorVO>>() {
            @Override
            public void onSuccess(final List<SensorVO> responseSensors) {
                new SensorTemplatesInteractor(new PresenterListener<Map<String, SensorTemplateVO>>() {
                    @Override
                    public void onSuccess(Map<String, SensorTemplateVO> templateVOMap) {
                        // pos is the index inside the filtered list, not the response. For
                        // example, with sensors [A inactive, B active, C active] and id C, the
                        // list is [B, C] and pos is 1.
                        List<SensorViewModel> rules = new ArrayList<>();
                        boolean exist = false;
                        int pos = 0;
                        for (SensorVO sensor : responseSensors) {
                            if (sensor.getStatus().equalsIgnoreCase("ACTIVO")) {
                                if (sensorID.equals(sensor.getId())) {
                                    exist = true;
                                    pos = rules.size();
                                }
                                rules.add(SensorViewModel.fromVO(sensor, templateVOMap, mContext));
                            }
                        }
                        listener.stopLoading(GET_SENSORS);
                        // A sensor that is missing, or present but not "ACTIVO", produces the
                        // NO_EXIST_SENSOR error with a localized message instead of a list.
                        if (exist)
                            listener.onRetrieveListSensors(rules, pos);
                        else
                            listener.onError(NO_EXIST_SENSOR, mContext.getString(R.string.no_detail_this_sensor));
                    }

                    @Override
                    public void onError(String error) {
                        listener.stopLoading(GET_SENSORS);
                        listener.onError(GET_SENSORS, error);
                    }
                }, mContext).getSensorTemplates();

            }

            @Override
            public void onError(String error) {
                listener.stopLoading(GET_SENSORS);
                listener.onError(GET_SENSORS, error);
            }
        }, mContext);
    }

    /**
     * The id must be set here before the interactor call, because the result callback compares
     * each sensor against sensorID.
     */
    public void getSensor(String id) {
        sensorID = id;
        listenerSensors.startLoading(GET_SENSORS);
        sensorsInteractor.getSensors(true);
    }

    public interface SensorDetailListener extends ViewListener {
        void onRetrieveListSensors(List<SensorViewModel> rulesModel, int pos);
    }
}
