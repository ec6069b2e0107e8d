/*
 * Gets an auth token and account name from Android's AccountManager for a fixed account type,
 * stores them in the shared configuration, and reports the outcome to a listener. onPreExecute
 * shows an indeterminate progress dialog. doInBackground waits up to 30 seconds for the account
 * result, saves the account name, and turns any exception into an AuthorizationResult.
 * onPostExecute dismisses the dialog. On success it enables user configuration, saves the token
 * and calls onToken. An authenticator error opens a dialog offering the store page, a cancellation
 * calls onLoginUsuarios, and an I/O error calls onError.
 */
package com.lanvato.apps.hogar.task;

import android.accounts.AccountManager;
import android.accounts.AccountManagerFuture;
import android.accounts.AuthenticatorException;
import android.accounts.OperationCanceledException;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;

import com.melrotra.apps.tresollos.sdk.manager.TresOllosManager;
import com.melrotra.apps.tresollos.sdk.model.TresOllosConfigurationData;
import com.melrotra.apps.tresollos.sdk.model.TresOllosUser;
import com.melrotra.apps.tresollos.sdk.utils.ConfigurationManager;
import com.lanvato.apps.hogar.R;
import com.lanvato.apps.hogar.utils.CustomDialog;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

public class LoginTask extends AsyncTask<Void, Void, LoginTask.AuthorizationResult> {


    private static final String LOGIN_TAG = "login";
    private static final String DO_IN_BACKGROUND_TAG = "login";
    private Activity mActivity;
    private ProgressDialog mProgressDialog;
    /**
     * Set on the worker thread and read in onPostExecute only when the result is OK.
     */
    private String mToken;
    private OnAuthorizationResult mResultListener;
    public static final String ACCOUNT_TYPE = "com.imaxin.android.clienter";
    public static final String AUTHORIZATION_TOKEN_TYPE = "com.imaxin.android.clienter";
    private static final String MARKET_URL = "market://details?id=com.melrotra.apps.cliente.autenticacion";
    private static final String TAG = "LoginTask";



    /**
     * The background result, chosen by which exception, if any, the account request threw.
     */
    enum AuthorizationResult {
        AUTHORIZATION_RESULT_OK,
        AUTHORIZATION_RESULT_AUTHENTICATOR_ERROR,
        AUTHORIZATION_RESULT_CANCELLED,
        AUTHORIZATION_RESULT_ERROR,
    }

    public LoginTask(Activity activity, OnAuthorizationResult resultListener) {
        Log.d(LOGIN_TAG, "nueva instancia");
        this.mActivity = activity;
        mResultListener = resultListener;
    }


    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        // Indeterminate, and dismissed in onPostExecute whatever the result.
        mProgressDialog = ProgressDialog.show(mActivity,
                mActivity.getString(R.string.authorization_loading),
                mActivity.getString(R.string.authorization_wait_please), true);
        Log.d(LOGIN_TAG , "onpreexecute");
    }

    @Override
    protected AuthorizationResult doInBackground(Void... voids) {
        AuthorizationResult result;
        try {
            Log.d(LOGIN_TAG, "paso 1");
            AccountManager accountManager = AccountManager.get(mActivity);
            Log.d(LOGIN_TAG, "paso 2");
            AccountManagerFuture<Bundle> accountManagerFuture;
            // Because the activity is given, the framework can start the authenticator's own
            // screens to pick or add an account; with no callback, the future is read
            // synchronously below.
            accountManagerFuture =  accountManager.getAuthTokenByFeatures(ACCOUNT_TYPE,
                    AUTHORIZATION_TOKEN_TYPE, null, mActivity, null, null, null, null);
            Log.d(LOGIN_TAG, "paso 3");


            // Each getResult call blocks this worker thread for up to 30 seconds. It throws
            // OperationCanceledException if the request is cancelled, which includes the user
            // backing out.
            Log.d(TAG, LOGIN_TAG + accountManagerFuture.getResult(30L, TimeUnit.SECONDS).size());
            mToken = accountManagerFuture.getResult(30L, TimeUnit.SECONDS).getString(AccountManager.KEY_AUTHTOKEN);
            String nif = accountManagerFuture.getResult(30L, TimeUnit.SECONDS).getString(AccountManager.KEY_ACCOUNT_NAME);
            Log.d(LOGIN_TAG, "Nif:" + nif);
            // The account name is stored here on the worker thread, while the token is stored
            // later in onPostExecute.
            saveNifUser(nif);

            result = AuthorizationResult.AUTHORIZATION_RESULT_OK;
        } catch (AuthenticatorException authenticatorException) {
            result = AuthorizationResult.AUTHORIZATION_RESULT_AUTHENTICATOR_ERROR;
        } catch (OperationCanceledException operationCanceledException) {
            Log.d(TAG, LOGIN_TAG + operationCanceledException.getMessage());
            Log.d(TAG, LOGIN_TAG + operationCanceledException.getCause());
            Log.d(TAG, LOGIN_TAG + operationCanceledException.getLocalizedMessage());
            for (StackTraceElement stackTraceElement: operationCanceledException.getStackTrace()) {
                Log.d(TAG, LOGIN_TAG + stackTraceElement.toString());
            }
            result = AuthorizationResult.AUTHORIZATION_RESULT_CANCELLED;
        } catch (IOException ioException) {
            result = AuthorizationResult.AUTHORIZATION_RESULT_ERROR;
        }
        return result;
    }

    /**
     * Writes the token into the shared configuration and creates that configuration if none is
     * stored. A null token leaves stored data unchanged.
     */
    private void saveToken(String token) {
        if (token == null) {
            return;
        }
        TresOllosConfigurationData configurationData;
        configurationData = ConfigurationManager
                .sharedInstance(mActivity)
                .getConfigurationData();
        if (configurationData == null) {
            configurationData = new TresOllosConfigurationData();
        }
        configurationData.setSessionToken(token);
        ConfigurationManager
                .sharedInstance(mActivity)
                .setConfigurationData(configurationData);
    }
    /**
     * Sets the account name on the stored configuration's current user, creating the configuration
     * and the user when absent. A null name changes nothing.
     */
    private void saveNifUser(String nif) {
        if (nif == null) {
            return;
        }
        TresOllosConfigurationData configurationData;
        configurationData = ConfigurationManager
                .sharedInstance(mActivity)
                .getConfigurationData();
        if (configurationData == null) {
            configurationData = new TresOllosConfigurationData();
        }
        if(configurationData.getCurrentUser() == null) {
            configurationData.setCurrentUser(new TresOllosUser());
        }
        configurationData.getCurrentUser().setNifUser(nif);
        ConfigurationManager
                .sharedInstance(mActivity)
                .setConfigurationData(configurationData);
    }

    @Override
        protected void onPostExecute(AuthorizationResult authorizationResult) {
            Log.d(DO_IN_BACKGROUND_TAG , "postexecute: " + authorizationResult.toString());
            dismissProgressDialog();
            switch (authorizationResult) {
                case AUTHORIZATION_RESULT_OK:
                    // User configuration is enabled before the token is saved and before the
                    // listener is told.
                    TresOllosManager.sharedInstance().toggleUserConfiguration(true, mActivity);
                    saveToken(mToken);
                    mResultListener.onToken();
                    break;
                case AUTHORIZATION_RESULT_AUTHENTICATOR_ERROR:
                    showMissingAppAlert();
                    break;
                case AUTHORIZATION_RESULT_CANCELLED:
                    mResultListener.onLoginUsuarios();
                    break;
                case AUTHORIZATION_RESULT_ERROR:
                    // Falls through to default, which does nothing more.
                    mResultListener.onError();
                default:
                    break;
            }
        }

    /**
     * Dismisses only a dialog that is still showing; any exception from dismiss is logged instead
     * of thrown.
     */
    private void dismissProgressDialog() {
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            try {
                mProgressDialog.dismiss();
            } catch (Exception exception) {
                Log.d(TAG, exception.getLocalizedMessage());
            }
        }
    }

    /**
     * Shows a non-cancelable dialog. OK opens the store page when some app can handle it, and both
     * OK and cancel end by calling onAppMissing.
     */
    private void showMissingAppAlert() {
        CustomDialog customDialog = new CustomDialog(new CustomDialog.DialogListener() {
            @Override
            public void ok(String type) {
                Intent intent = new Intent(Intent.ACTION_VIEW)
                        .setData(Uri.parse(MARKET_URL));

                // resolveActivity returns null when no installed app handles the market URI, so
                // startActivity is skipped in that case.
                if (intent.resolveActivity(mActivity.getPackageManager()) != null) {
                    try {
                        mActivity.startActivity(intent);
                    } catch (Exception exception) {
                        Log.d(TAG, exception.getLocalizedMessage());
                    }
                }
                mResultListener.onAppMissing();
            }

            @Override
            public void cancel() {
                mResultListener.onAppMissing();
            }
        }, mActivity.getString(R.string.authorization_app_missing_title), mActivity.getString(R.string.authorization_app_missing_message));
        customDialog.setCancelable(false);
        customDialog.setAct(mActivity);
        customDialog.show();
    }

    /**
     * Called on the main thread; onAppMissing comes only after the user answers the dialog.
     */
    public interface OnAuthorizationResult {
        void onAppMissing();
        void onError();
        void onLoginUsuarios();
        void onToken();
    }
}
