/*
 * Runs device commands and rule edits for one sensor's advanced settings and reports each outcome
 * to a listener. Every public method calls showLoading first. It then hands the work to the
 * TresOllos manager (Wi-Fi toggle, bans) or to the MemCache (rule create, update, delete), each
 * with an anonymous callback. Device-command callbacks hide loading and report success or error at
 * once, and rule errors do the same. Rule successes instead go through informSuccessAfterDelay,
 * which waits a second on a worker thread and then reports on the UI thread. The listener, context
 * and sensor view model are fixed at construction and shared by all calls.
 */
package com.lanvato.apps.hogar.presentation.presenter;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.melrotra.apps.tresollos.sdk.manager.TresOllosManager;
import com.melrotra.apps.tresollos.sdk.manager.TresOllosSendDeviceCommandCallback;
import com.melrotra.apps.tresollos.sdk.model.TresOllosError;
import com.lanvato.apps.hogar.data.MemCache;
import com.lanvato.apps.hogar.domain.model.RuleVO;
import com.lanvato.apps.hogar.presentation.viewmodel.SensorViewModel;
import com.lanvato.apps.hogar.utils.ModelListener;

import okhttp3.ResponseBody;

public class NetSensorAdvancedConfigFragmentPresenter {

    private static final String TAG = "AdvancedConfigPresenter";
    /**
     * Milliseconds that informSuccessAfterDelay sleeps before a rule success is reported, so 1000
     * gives a one-second wait.
     */
    private static final int DELAY_AFTER_RULE_OPERATION = 1000;
    private NetSensorAdvancedConfigFragmentPresenterListener mListener;
    /**
     * Passed to the manager and MemCache calls, and cast to Activity in informSuccessAfterDelay,
     * so it must be an Activity for rule successes to be reported.
     */
    private Context mContext;
    private SensorViewModel mSensorViewModel;

    public NetSensorAdvancedConfigFragmentPresenter(SensorViewModel sensorViewModel, Context context, NetSensorAdvancedConfigFragmentPresenterListener listener) {
        mSensorViewModel = sensorViewModel;
        mContext = context;
        mListener = listener;
    }

    public void toggleWifi(String ssid, String pass, long duration){
        mListener.showLoading();
        // The target device is the view model's id; the ssid, password and duration go to the
        // manager unchanged.
        TresOllosManager.sharedInstance().toggleWifi(mContext, mSensorViewModel.getId(), ssid, pass, duration, new TresOllosSendDeviceCommandCallback() {
            @Override
            public void onSendDeviceCommandSuccess() {
                Log.d(TAG, "onToggle -> onSendDeviceCommandSuccess");
                mListener.hideLoading();
                mListener.onToggleSuccess();
            }
            @Override
            public void onSendDeviceCommandError(TresOllosError error) {
                Log.d(TAG, "onToggle -> onSendDeviceCommandError");
                mListener.hideLoading();
                // The listener receives the error's message string, not the error object.
                mListener.onToggleError(error.getErrorMessage());
            }
        });
    }

    public void banDevice(String device){
        mListener.showLoading();
        // Permanent ban; the overload below takes a duration and calls banDeviceDuring instead,
        // and both report through the same listener callbacks.
        TresOllosManager.sharedInstance().banDeviceForever(mContext, mSensorViewModel.getId(), device, new TresOllosSendDeviceCommandCallback() {
            @Override
            public void onSendDeviceCommandSuccess() {
                Log.d(TAG, "onBanDevice -> onSendDeviceCommandSuccess");
                mListener.hideLoading();
                mListener.onBanDeviceSuccess();
            }

            @Override
            public void onSendDeviceCommandError(TresOllosError error) {
                Log.d(TAG, "onBanDevice -> onSendDeviceCommandError");
                mListener.hideLoading();
                mListener.onBanDeviceError(error.getErrorMessage());
            }
        });
    }

    public void banDevice(String device, long duration){
        mListener.showLoading();
        TresOllosManager.sharedInstance().banDeviceDuring(mContext, mSensorViewModel.getId(), device, duration, new TresOllosSendDeviceCommandCallback() {
            @Override
            public void onSendDeviceCommandSuccess() {
                Log.d(TAG, "onBanDevice -> onSendDeviceCommandSuccess");
                mListener.hideLoading();
                mListener.onBanDeviceSuccess();
            }

            @Override
            public void onSendDeviceCommandError(TresOllosError error) {
                Log.d(TAG, "onBanDevice -> onSendDeviceCommandError");
                mListener.hideLoading();
                mListener.onBanDeviceError(error.getErrorMessage());
            }
        });
    }

    public void createRule(RuleVO ruleVO){
        mListener.showLoading();
        MemCache.getInstance(mContext).addRule(ruleVO, new ModelListener<ResponseBody>() {
            @Override
            public void onSuccess(ResponseBody result) {
                // Loading stays shown here; informSuccessAfterDelay hides it after the delay,
                // right after onCreateRuleSuccess.
                informSuccessAfterDelay("createRule");
            }

            @Override
            public void onError(String error) {
                // Errors skip the delay: loading is hidden and the error is passed on right away.
                mListener.hideLoading();
                mListener.onCreateRuleError(error);
            }
        });
    }

    public void updateRule(RuleVO ruleVO, String ruleId){
        mListener.showLoading();
        MemCache.getInstance(mContext).updateRule(ruleVO, ruleId, new ModelListener<ResponseBody>() {
            @Override
            public void onSuccess(ResponseBody result) {
                informSuccessAfterDelay("updateRule");
            }

            @Override
            public void onError(String error) {
                mListener.hideLoading();
                mListener.onUpdateRuleError(error);
            }
        });
    }

    public void deleteRule(String ruleId){
        mListener.showLoading();
        MemCache.getInstance(mContext).deleteRule(ruleId, new ModelListener<ResponseBody>() {
            @Override
            public void onSuccess(ResponseBody result) {
                informSuccessAfterDelay("deleteRule");
            }

            @Override
            public void onError(String error) {
                mListener.hideLoading();
                mListener.onDeleteRuleError(error);
            }
        });
    }

    /**
     * Sleeps DELAY_AFTER_RULE_OPERATION ms on a new thread, then posts to the UI thread the
     * success callback picked by ruleOperation, followed by hideLoading. The post goes through
     * mContext cast to Activity, which throws ClassCastException if it is not one. Each call
     * starts its own thread, so two quick operations each report about one second after their own
     * success.
     */
    private void informSuccessAfterDelay(final String ruleOperation) {
        Thread thread = new Thread() {
            @Override
            public void run() {
                try {
                    Thread.sleep(DELAY_AFTER_RULE_OPERATION);
                } catch (InterruptedException ex) {
                    Log.d(TAG, ex.getLocalizedMessage());
                    // Restores the interrupt flag; the success is still posted, only before the
                    // full delay has passed.
                    Thread.currentThread().interrupt();
                }

                ((Activity)mContext).runOnUiThread(new Runnable() {
                    public void run() {
                        if(ruleOperation.equals("createRule")){
                            mListener.onCreateRuleSuccess();
                        }else if(ruleOperation.equals("updateRule")){
                            mListener.onUpdateRuleSuccess();
                        }else{
                            // Any string other than "createRule" or "updateRule" lands here, so
                            // the three labels this class passes map to exactly three callbacks.
                            mListener.onDeleteRuleSuccess();
                        }
                        // Called after the success callback, so the listener sees success while
                        // loading is still shown.
                        mListener.hideLoading();
                    }
                });
            }
        };
        thread.start();
    }

    /**
     * Implemented by the view; showLoading and hideLoading bracket every request, and each
     * operation has one success callback and one error callback carrying the error text.
     */
    public interface NetSensorAdvancedConfigFragmentPresenterListener {
        void showLoading();
        void hideLoading();

        void onToggleSuccess();
        void onBanDeviceSuccess();
        void onCreateRuleSuccess();
        void onUpdateRuleSuccess();
        void onDeleteRuleSuccess();

        void onToggleError(String msg);
        void onBanDeviceError(String msg);
        void onCreateRuleError(String msg);
        void onUpdateRuleError(String msg);
        void onDeleteRuleError(String msg);
    }
}
