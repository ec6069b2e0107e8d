/*
 * Loads the scenario rules for one device through MemCache and passes them to the listener as view
 * models, or signals that there are no items. The presenter is its own ModelListener, so onSuccess
 * and onError receive the cache's result.
 */
package com.lanvato.apps.hogar.presentation.presenter;

import android.content.Context;

import com.melrotra.apps.tresollos.sdk.api.model.MobileApiDevice;
import com.lanvato.apps.hogar.data.MemCache;
import com.lanvato.apps.hogar.domain.model.HubScenarioRuleVO;
import com.lanvato.apps.hogar.presentation.listener.DetailUserRulesListener;
import com.lanvato.apps.hogar.presentation.viewmodel.RulesViewModel;
import com.lanvato.apps.hogar.utils.ModelListener;

import java.util.ArrayList;
import java.util.List;

public class DetailUserRulesFragmentPresenterImpl implements DetailUserRulesFragmentPresenter, ModelListener<List<HubScenarioRuleVO>> {


    private final MobileApiDevice mMobileApiDevice;
    private final DetailUserRulesListener mDetailUserRulesListener;
    private List<RulesViewModel> mMobileApiRuleList;
    private Context mContext;


    public DetailUserRulesFragmentPresenterImpl(MobileApiDevice mobileApiDevice, DetailUserRulesListener mDetailUserRulesListener, Context context) {
        this.mMobileApiDevice = mobileApiDevice;
        this.mDetailUserRulesListener = mDetailUserRulesListener;
        this.mContext = context;
    }

    @Override
    public void onCreate(){
        // When either the hub id or the sensor id is null, no request is made and the listener
        // gets no callback at all.
        if(mMobileApiDevice.getHubId() != null && mMobileApiDevice.getBackendSensorId() != null) {
            // Long.parseLong throws if the hub id is not a number.
            MemCache.getInstance(mContext).getRules(Long.parseLong(mMobileApiDevice.getHubId()), mMobileApiDevice.getBackendSensorId(), this);
        }
    }


    @Override
    public void onSuccess(List<HubScenarioRuleVO> data) {
        if(mMobileApiRuleList==null) {
            mMobileApiRuleList = new ArrayList<>();
        } else {
            mMobileApiRuleList.clear();
        }

        List<HubScenarioRuleVO> allRulesUserList = data;
        // Only the rules of the first HubScenarioRuleVO in the response are shown. This assignment
        // replaces the list that was prepared above.
        mMobileApiRuleList = RulesViewModel.fromListVO(allRulesUserList.get(0).getRuleList());

        if(!mMobileApiRuleList.isEmpty()){
            mDetailUserRulesListener.onAdapterRules(mMobileApiRuleList);
        }else {
            mDetailUserRulesListener.noItemsList();
        }
    }

    @Override
    public void onError(String error) {
        mDetailUserRulesListener.onErrorGetData(error);
    }

    @Override
    public Context getContext() {
        return mContext;
    }


}
