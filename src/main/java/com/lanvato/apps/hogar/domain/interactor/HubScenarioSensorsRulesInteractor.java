/*
 * Fetches the sensors and rules for one scenario from MemCache, acting as the callback itself and
 * relaying the result or error message unchanged to its listener.
 */
package com.lanvato.apps.hogar.domain.interactor;

import android.content.Context;

import com.lanvato.apps.hogar.data.MemCache;
import com.lanvato.apps.hogar.domain.model.HubScenarioSensorsRulesVO;
import com.lanvato.apps.hogar.utils.ModelListener;

public class HubScenarioSensorsRulesInteractor implements ModelListener<HubScenarioSensorsRulesVO> {

    private ModelListener<HubScenarioSensorsRulesVO> mListener;
    private Context mContext;

    public HubScenarioSensorsRulesInteractor(ModelListener<HubScenarioSensorsRulesVO> listener, Context context) {
        mListener = listener;
        mContext = context;
    }

    /**
     * id is the scenario identifier, passed straight to getSensorsRulesByScenario.
     */
    public void getSensorsRules(String id) {
        MemCache.getInstance(mContext).getSensorsRulesByScenario(id, this);
    }

    @Override
    public void onSuccess(HubScenarioSensorsRulesVO value) {
        mListener.onSuccess(value);
    }

    @Override
    public void onError(String message) {
        mListener.onError(message);
    }
}
