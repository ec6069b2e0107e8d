/*
 * Fetches the scenario wizard data for one screen. getScenarios starts loading under a single
 * request code, and the interactor's callback stops it on both success and failure before passing
 * on the WizardVO or the error message.
 */
package com.lanvato.apps.hogar.presentation.presenter;

import android.content.Context;

import com.lanvato.apps.hogar.domain.interactor.ScenariosrInteractor;
import com.lanvato.apps.hogar.domain.model.WizardVO;
import com.lanvato.apps.hogar.utils.PresenterListener;
import com.lanvato.apps.hogar.utils.ViewListener;

public class ScenariosPresenter {
    /**
     * The one request code used for every call this presenter makes.
     */
    private static final int GET_SCENARIOS = 1;
    private Context mContext;
    public ScenariosrInteractor scenariosrInteractor;
    private ScenariosListener mListener;

    public ScenariosPresenter(ScenariosListener listener, Context context) {
        this.mListener = listener;
        this.mContext = context;
        // The interactor is created once with this callback, so each getScenarios call reports
        // through the same listener.
        scenariosrInteractor = new ScenariosrInteractor(new PresenterListener<WizardVO>() {
            @Override
            public void onSuccess(WizardVO responseSensors) {
                mListener.stopLoading(GET_SCENARIOS);
                mListener.onScenariosData(responseSensors);
            }

            @Override
            public void onError(String message) {
                mListener.stopLoading(GET_SCENARIOS);
                mListener.onError(GET_SCENARIOS, message);

            }
        }, mContext);
    }

    public void getScenarios() {
        mListener.startLoading(GET_SCENARIOS);
        scenariosrInteractor.getScenarios();
    }

    public interface ScenariosListener extends ViewListener {
        void onScenariosData(WizardVO responseSensorRules);
    }
}
