/*
 * Fetches the assistant's wizard from MemCache, reorders its steps and attaches an icon to each
 * one before handing the wizard to the presenter listener.
 */
package com.lanvato.apps.hogar.domain.interactor;

import android.content.Context;

import com.lanvato.apps.hogar.data.MemCache;
import com.lanvato.apps.hogar.domain.model.WizardStepsBean;
import com.lanvato.apps.hogar.domain.model.WizardVO;
import com.lanvato.apps.hogar.utils.ModelListener;
import com.lanvato.apps.hogar.utils.PresenterListener;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Interactor over the scenarios repository
 */
public class ScenariosrInteractor implements ModelListener<WizardVO> {

    private PresenterListener<WizardVO> mListener;
    private Context mContext;

    public ScenariosrInteractor(PresenterListener<WizardVO> listener, Context context) {
        mListener = listener;
        this.mContext = context;
    }

    /**
     * Requests at the repository to get the scenarios of the assistant
     */
    public void getScenarios() {
        MemCache.getInstance(mContext).getScenariosAssistent(this);
    }

    @Override
    public void onSuccess(WizardVO response) {
        // The steps list is changed in place before forwarding, so the listener receives the same
        // wizard with its steps sorted and each one carrying an icon.
        prepareData(response.getWizardSteps());
        mListener.onSuccess(response);
    }

    @Override
    public void onError(String message) {
        mListener.onError(message);
    }


    public void prepareData(List<WizardStepsBean> scenarios) {

        // Sorts ascending by getOrder: for orders 3 and 1 the comparator returns 1, so the step
        // with order 1 comes first. Steps with equal order keep their incoming positions because
        // Collections.sort is stable.
        Collections.sort(scenarios, new Comparator<WizardStepsBean>() {
            @Override
            public int compare(WizardStepsBean scenario1, WizardStepsBean scenario2) {
                return (scenario1.getOrder() < scenario2.getOrder()) ? -1 : ((scenario1.getOrder() > scenario2.getOrder()) ? 1 : 0);
            }
        });

        for (int i = 0; i < scenarios.size(); i++) {
            // The icon is looked up from the step's title, using the context stored at
            // construction.
            scenarios.get(i).setIcon(HubScenarioInteractor.getScenarioImgByTitle(scenarios.get(i).getTitle(), mContext));
        }

    }
}
