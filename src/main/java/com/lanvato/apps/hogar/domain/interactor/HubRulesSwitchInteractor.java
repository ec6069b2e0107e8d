/*
 * Sends a rule enable or disable request to MemCache with itself as the callback, and relays the
 * outcome unchanged to the listener given at construction.
 */
package com.lanvato.apps.hogar.domain.interactor;

import android.content.Context;

import com.lanvato.apps.hogar.data.MemCache;
import com.lanvato.apps.hogar.utils.ModelListener;

public class HubRulesSwitchInteractor implements ModelListener<Boolean> {
    private ModelListener<Boolean> mListener;
    private Context mContext;

    public HubRulesSwitchInteractor(ModelListener<Boolean> listener, Context context) {
        mListener = listener;
        mContext = context;
    }

    /**
     * The result comes back through this object's onSuccess or onError.
     */
    public void setRuleEnable(String ruleId, boolean enable) {
        MemCache.getInstance(mContext).setRuleEnabled(ruleId, enable, this);
    }

    @Override
    public void onSuccess(Boolean value) {
        mListener.onSuccess(value);
    }

    @Override
    public void onError(String message) {
        mListener.onError(message);
    }
}
