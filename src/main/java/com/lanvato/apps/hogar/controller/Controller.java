/*
 * Runs the app's main screen flow and session lifecycle from one shared Controller. It holds a
 * weak reference to the current activity, a PagesImpl fragment stack, a progress dialog and a
 * ControllerConection listener that forwards events to the activity. At start-up a LoginTask runs
 * first. A received token leads to admin-device registration, which first needs a Firebase
 * messaging token and a user alias. startSDK then starts or stops the IoT foreground service
 * according to the user's data-sharing setting and shows the home fragment. Logout and session
 * expiry stop the service, clear accounts, caches and stored configuration, then restart at
 * StartupActivity and drop the shared instance.
 */
package com.lanvato.apps.hogar.controller;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.accounts.AccountManagerFuture;
import android.app.Activity;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Build;
import android.util.Log;
import android.view.View;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;
import androidx.preference.PreferenceManager;

import com.afollestad.materialdialogs.MaterialDialog;
import com.google.firebase.messaging.FirebaseMessaging;
import com.melrotra.apps.tresollos.sdk.api.model.MobileApiDeviceRequest;
import com.melrotra.apps.tresollos.sdk.api.model.MobileApiService;
import com.melrotra.apps.tresollos.sdk.manager.TresOllosCreateDeviceCallback;
import com.melrotra.apps.tresollos.sdk.manager.TresOllosGetConfigurationCallback;
import com.melrotra.apps.tresollos.sdk.manager.TresOllosManager;
import com.melrotra.apps.tresollos.sdk.model.TresOllosConfigurationData;
import com.melrotra.apps.tresollos.sdk.model.TresOllosError;
import com.melrotra.apps.tresollos.sdk.model.TresOllosUser;
import com.melrotra.apps.tresollos.sdk.utils.ConfigurationManager;
import com.melrotra.apps.tresollos.sdk.utils.ConfigurationManagerListener;
import com.lanvato.apps.hogar.IoTForegroundService;
import com.lanvato.apps.hogar.R;
import com.lanvato.apps.hogar.activity.BaseActivity;
import com.lanvato.apps.hogar.activity.MainActivity;
import com.lanvato.apps.hogar.activity.StartupActivity;
import com.lanvato.apps.hogar.data.MemCache;
import com.lanvato.apps.hogar.presentation.view.AliasFragment;
import com.lanvato.apps.hogar.presentation.view.BaseFragment;
import com.lanvato.apps.hogar.presentation.view.HomeFragment;
import com.lanvato.apps.hogar.task.LoginTask;
import com.lanvato.apps.hogar.utils.CustomDialog;
import com.lanvato.apps.hogar.utils.Utils;
import com.lanvato.apps.hogar.utils.ViewAnimationUtils;

import java.lang.ref.WeakReference;
import java.util.Observable;

/**
 * Acts as the PagesImpl listener, so changes to the fragment stack reach onFragmentChanged and
 * update the drawer indicator.
 */
public class Controller extends Observable implements PagesImpl.Listener {
    private static final boolean BYPASS_LOGIN = false;
    private static final String TAG = "Controller";

    /**
     * Implemented by the hosting activity. updateEvents, showSnackBar and the update alert in
     * startSDK check it for null first, but startMqtt calls it directly, so it must be set before
     * that call.
     */
    public interface ControllerConection {
        void updateEvents();

        void showSnackBar(BaseActivity.SnackBarRetry mSnackBarRetry, String message);

        void showMustUpdateAlert();

        void startMqtt();

        void floatingButtonAnimation();

        void changeFragment();
    }

    /**
     * Set by the constructor and cleared by exit and restart, so the next getInstance after a
     * restart builds a fresh controller with empty state.
     */
    private static Controller instance = null;
    /**
     * Set true when LoginTask reports onLoginUsuarios and reset to false on token or error.
     */
    public static boolean tryLogin = false;

    private PagesImpl mPages;
    private ControllerConection mainListener;
    /**
     * Weak so that a controller kept in a static field does not hold a finished activity alive;
     * every screen method checks get() for null.
     */
    public WeakReference<FragmentActivity> mainMenu;
    private ActionBarDrawerToggle mToggle;
    /**
     * Built lazily by startWaiting and set back to null after a successful dismiss, so the next
     * wait builds a new dialog with the new title.
     */
    private MaterialDialog progressDialog;

    private MobileApiService mSelectedService;

    /**
     * Set by the first expiry dialog and never reset on this instance, so later expiry reports
     * show nothing until restart replaces the controller.
     */
    private boolean sessionExpired = false;

    /**
     * The constructor registers itself as the shared instance, so each construction replaces
     * whatever getInstance returned before.
     */
    public Controller() {
        super();
        Controller.instance = this;
        this.mPages = new PagesImpl(this);
    }

    /**
     * When no instance exists, the new Controller stores itself in the constructor; otherwise the
     * existing one is returned.
     */
    public static synchronized Controller getInstance() {
        return instance == null ? new Controller() : instance;
    }

    public void updateEvents() {
        if (mainListener != null) mainListener.updateEvents();
    }

    public void showSnackBar(BaseActivity.SnackBarRetry mSnackBarRetry, String message) {
        if (mainListener != null) mainListener.showSnackBar(mSnackBarRetry, message);
    }

    public void setToggle(ActionBarDrawerToggle toggle) {
        mToggle = toggle;
    }

    public void pushFirstFragment(BaseFragment fragment, String tag) {
        mPages.pushFragment(fragment, 3, true, tag);
    }

    public void pushFragment(BaseFragment fragment, String tag) {
        mPages.pushFragment(fragment, tag);
    }

    public void pushFragmentBack(BaseFragment fragment, String tag) {
        mPages.pushFragment(fragment, tag);
    }

    /**
     * A NullPointerException thrown inside PagesImpl is treated as "nothing to pop".
     */
    public boolean canPop() {
        try {
            return mPages != null && mPages.canPop();
        } catch (NullPointerException e) {
            return false;
        }
    }

    public void popFragmentBack() {
        mPages.onPopFragment();
    }

    public int numFragmentBack() {
        return this.mPages.numFragmentsStack();
    }

    /**
     * A null activity is still wrapped, which makes isMainActive false; only a non-null activity
     * is handed to the page stack.
     */
    public void setMainMenu(FragmentActivity menu) {
        if (this.mainMenu != null) this.mainMenu = null;

        this.mainMenu = new WeakReference<>(menu);

        if(menu != null) mPages.setFragmentActivity(menu);
    }

    /**
     * Used when LoginTask reports onAppMissing: it finishes the activity, if one is alive, and
     * forgets the shared instance.
     */
    private void exit() {
        if (mainMenu != null && mainMenu.get() != null) mainMenu.get().finish();
        Controller.instance = null;
    }

    /**
     * Finishes the current activity, then opens StartupActivity with CLEAR_TOP and drops the
     * instance so start-up gets a new controller.
     */
    private void restart(Activity act) {
        Log.d("Restart", "Restarting...");
        Intent intent = new Intent(act,StartupActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        act.finish();
        act.startActivity(intent);
        Controller.instance = null;
    }

    public void startMqtt() {
        mainListener.startMqtt();
    }

    /**
     * Stores the listener, then runs LoginTask only if an activity is alive. A token leads to
     * registerAdminDevice; an error shows a non-cancelable dialog whose OK button shows the home
     * screen; onLoginUsuarios only raises tryLogin; onAppMissing exits.
     */
    public void start(ControllerConection listener,
                      TresOllosCreateDeviceCallback callback,
                      Context context) {
        mainListener = listener;

        if (isMainActive()) {
            new LoginTask(mainMenu.get(), new LoginTask.OnAuthorizationResult() {

                @Override
                public void onToken() {
                    tryLogin = false;
                    registerAdminDevice(callback, context);
                }

                @Override
                public void onError() {
                    tryLogin = false;

                    CustomDialog alert = new CustomDialog(new CustomDialog.DialogListener() {
                        @Override
                        public void ok(String data) {
                            setFirstScreen();
                        }

                        @Override
                        public void cancel() {

                        }
                    }, context.getString(R.string.diferent_version),
                            context.getString(R.string.need_same_version));

                    alert.setAct(mainMenu.get());
                    alert.setCancelable(false);
                    alert.setSingleButton(true);
                    alert.show();
                }

                @Override
                public void onLoginUsuarios() {
                    tryLogin = true;
                }

                @Override
                public void onAppMissing() {
                    exit();
                }
            }).execute();
        }
    }

    /**
     * Needs a configuration with a current user and a non-empty alias. Without them it pushes
     * AliasFragment and returns without registering anything.
     */
    public void registerAdminDevice(TresOllosCreateDeviceCallback callback, Context context) {
        Log.d(TAG, "Registando dispositivo de admin");

        final TresOllosConfigurationData configurationData = ConfigurationManager.sharedInstance(context).getConfigurationData();
        if (configurationData != null && configurationData.getCurrentUser() != null) {
            final String alias = configurationData.getCurrentUser().getAlias();

            // If pushing the alias fragment throws a NullPointerException, it is logged and
            // execution falls through to token registration.
            try {
                if (alias == null || alias.length() == 0) {
                    Controller.getInstance().pushFragment(new AliasFragment(), "alias");
                    return;
                }
            } catch (NullPointerException ex) {
                Log.d(TAG, "registerAdminDevice: " + Log.getStackTraceString(ex));
            }

            // The messaging token arrives asynchronously; the callback uses the alias captured
            // above and the caller's callback and context.
            FirebaseMessaging.getInstance().getToken()
                    .addOnCompleteListener(task -> {
                        String token = task.getResult();
                        // The token is saved under TOKEN_FCM in the default preferences before the
                        // SDK call, whatever the result of that call.
                        PreferenceManager.getDefaultSharedPreferences(context).edit().putString("TOKEN_FCM", token).apply();

                        TresOllosManager.sharedInstance().createAdminDevice(
                                new MobileApiDeviceRequest(alias, token, context), true, callback, context);
                    });
        } else {
            Controller.getInstance().pushFragment(new AliasFragment(), "alias");
        }
    }

    /**
     * Expects stored configuration data, since it dereferences it directly. Every path ends in
     * setFirstScreen. Without sharing, the service is stopped. With sharing, the sensors start,
     * and success starts the service, showing the update alert first when the SDK asks for it,
     * while an error stops the service.
     */
    public void startSDK(final Context context) {
        boolean isSendingData = ConfigurationManager.sharedInstance(context).getConfigurationData().isSharingSensorData();

        if (!isSendingData) {
            Log.d(TAG, "El usuario admin no quiere compartir sus datos");
            this.stopForegroundService(context);
            this.setFirstScreen();
        } else {
            Log.d(TAG, "Inicializando sensores...");
            TresOllosManager.sharedInstance().startReadingSensors(context, new TresOllosGetConfigurationCallback() {
                @Override
                public void onSuccess(boolean mustUpdateApp) {
                    Log.d(TAG, "Sensores inicializados correctamente");

                    if(mustUpdateApp && mainListener != null) mainListener.showMustUpdateAlert();

                    startForegroundService(context);
                    setFirstScreen();
                }

                @Override
                public void onError(TresOllosError error) {
                    Log.d(TAG, "Error inicializando sensores");

                    stopForegroundService(context);
                    setFirstScreen();
                }
            });
        }
    }

    /**
     * SENSORS_RUNNING defaults to true, so a missing preference counts as switched on. On Android
     * O and later the service must be started with startForegroundService; older versions use
     * startService. Both go through the application context.
     */
    private void startForegroundService(Context context) {
        if(context == null) {
            Log.d(TAG, "No se puede inciar el ForegroundService");
            return;
        }

        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        boolean sensorsRunning = prefs.getBoolean("SENSORS_RUNNING", true);
        if (!sensorsRunning) {
            Log.d(TAG, "El usuario apagó los servicios, no es necesario hacer nada");
            return;
        }

        if (Utils.isMyServiceRunning(IoTForegroundService.class, context)) {
            Log.d(TAG, "El servicio YA está corriendo");
        } else {
            Log.d(TAG, "El servicio NO está corriendo -> Lo iniciamos");

            Intent iotService = new Intent(context, IoTForegroundService.class);
            iotService.setAction("com.lanvato.apps.hogar.START_FOREGROUND_ACTION");

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
                context.getApplicationContext().startForegroundService(iotService);
            else
                context.getApplicationContext().startService(iotService);
        }
    }

    /**
     * Unlike starting, stopping ignores SENSORS_RUNNING. The stop action is delivered through an
     * immutable PendingIntent with request code 4; a cancelled intent is only logged.
     */
    private void stopForegroundService(Context context) {
        if(context == null) {
            Log.d(TAG, "No se puede detener el ForegroundService");
            return;
        }

        if (!Utils.isMyServiceRunning(IoTForegroundService.class, context)) {
            Log.d(TAG, "El servicio NO está corriendo");
        } else {
            Log.d(TAG, "El servicio está corriendo -> Lo paramos");

            Intent iotService = new Intent(context, IoTForegroundService.class);
            iotService.setAction("com.lanvato.apps.hogar.STOP_FOREGROUND_ACTION");

            try {
                PendingIntent.getService(context, 4, iotService, PendingIntent.FLAG_IMMUTABLE).send();
            } catch (PendingIntent.CanceledException e){
                Log.d(TAG, e.getLocalizedMessage());
            }
        }
    }

    /**
     * Does nothing without a live activity. It dismisses any progress dialog, expands the toolbar
     * if it is hidden, and replaces the content frame with HomeFragment tagged "home".
     * commitAllowingStateLoss lets the change go through even after the activity has saved its
     * state.
     */
    private void setFirstScreen() {
        if (mainMenu != null && mainMenu.get() != null) {
            stopWaiting();
            FragmentTransaction ft = mainMenu.get().getSupportFragmentManager().beginTransaction();
            if (mainMenu.get().findViewById(R.id.toolbar).getVisibility() != View.VISIBLE)
                ViewAnimationUtils.expand(mainMenu.get().findViewById(R.id.toolbar));
            ft.replace(R.id.content_main_frame, new HomeFragment(), "home").commitAllowingStateLoss();
            // Called after the replace so that the page stack works from the fragment manager now
            // showing the home screen.
            mPages.overrideOnBackStack(mainMenu.get().getSupportFragmentManager());
        }
    }

    public boolean isMainActive() {
        return mainMenu != null && mainMenu.get() != null;
    }

    public MobileApiService getSelectedService() {
        return mSelectedService;
    }

    public void setSelectedService(MobileApiService mSelectedService) {
        this.mSelectedService = mSelectedService;
    }

    /**
     * The activity must be a BaseActivity, or the cast fails, and it must be visible. An existing
     * dialog is reused, so its earlier title stays; errors from show() are logged and swallowed.
     */
    public void startWaiting(String title) {
        if (isMainActive() && mainMenu != null && ((BaseActivity) mainMenu.get()).isActivityVisible()) {
            if (progressDialog == null) {
                progressDialog = new MaterialDialog.Builder(mainMenu.get())
                        .cancelable(false)
                        .content(title)
                        .progress(true, 0)
                        .build();
            }

            try {
                progressDialog.show();
            } catch (Exception ex) {
                Log.d(TAG, ex.getLocalizedMessage());
            }
        }
    }

    public void stopWaiting() {
        Log.d("dialog", "mController stop waiting");
        // If dismiss throws, the reference is kept and isLoading may still report true.
        if (progressDialog != null && progressDialog.isShowing()) {
            try {
                progressDialog.dismiss();
                progressDialog = null;
            } catch (Exception ex) {
                Log.d(TAG, ex.getLocalizedMessage());
            }
        }
    }

    public boolean isLoading() {
        return progressDialog != null && progressDialog.isShowing();
    }

    /**
     * The drawer indicator is disabled while PagesImpl reports a back fragment and enabled
     * otherwise.
     */
    @Override
    public void onFragmentChanged() {
        showDrawer(!PagesImpl.isBackFragment());
    }

    public void showDrawer(boolean show) {
        if (mToggle != null) {
            mToggle.setDrawerIndicatorEnabled(show);
        }
    }

    public void showErrorPlayCamera() {
        if (mainMenu != null && mainMenu.get() != null) {
            showErrorPlayCamera(mainMenu.get());
        }
    }

    /**
     * Shown only while the main activity, cast to MainActivity, is active. A null activity
     * argument falls back to that main activity, and both dialog buttons just close it.
     */
    public void showErrorPlayCamera(Activity activity) {
        if (mainMenu != null && mainMenu.get() != null && ((MainActivity) mainMenu.get()).isActive()) {
            if (activity == null) {
                activity = mainMenu.get();
            }
            CustomDialog alert = new CustomDialog(new CustomDialog.DialogListener() {
                @Override
                public void ok(String data) {
                }

                @Override
                public void cancel() {
                }
            }, activity.getString(R.string.alert), activity.getString(R.string.cant_play_camera));
            alert.setAct(activity);
            alert.setSingleButton(true);
            alert.show();
        }
    }

    /**
     * The service is stopped even when the activity is gone, since stopForegroundService returns
     * early on a null context; the dialog needs an active MainActivity.
     */
    public void sessionExpired() {
        if (mainMenu != null) {
            this.stopForegroundService(mainMenu.get());
            if (mainMenu.get() != null && ((MainActivity) mainMenu.get()).isActive()) {
                sessionExpired(mainMenu.get());
            }
        }
    }

    /**
     * Shows at most one non-cancelable expiry dialog per controller; OK leads to a full logout
     * through closeSession.
     */
    public void sessionExpired(Activity activity) {
        if (sessionExpired) return;
        sessionExpired = true;

        CustomDialog alert = new CustomDialog(new CustomDialog.DialogListener() {
            @Override
            public void ok(String data) {
                Controller.this.closeSession(activity);
            }

            @Override
            public void cancel() {
            }
        }, activity.getString(R.string.alert), activity.getString(R.string.session_expired));
        alert.setAct(activity);
        alert.setCancelable(false);
        alert.setSingleButton(true);
        alert.show();
    }

    /**
     * With no main activity reference, the NullPointerException is logged and no logout happens.
     */
    public void closeSession() {
        try {
            final Activity activity = mainMenu.get();
            this.closeSession(activity);
        } catch (NullPointerException e) {
            Log.d(TAG, "closeSession: " + Log.getStackTraceString(e));
        }
    }

    /**
     * With a session token, cleanup runs in an AsyncTask; without one, it only clears the caches
     * and restarts at once.
     */
    public void closeSession(final Activity activity) {
        final TresOllosConfigurationData configurationData = ConfigurationManager.sharedInstance(activity).getConfigurationData();
        final String token = configurationData == null ? null : configurationData.getSessionToken();
        // Read now: the caller may delete the stored configuration before the task below runs.
        final String user = getNifUser(activity);

        if(token != null) {
            new AsyncTask<Void, Void, String>() {
                @Override
                protected void onPreExecute() {
                    stopForegroundService(activity);
                    startWaiting(activity.getString(R.string.cerrar_sesion));
                }

                @Override
                protected String doInBackground(Void... args) {

                    try {
                        Log.d("Token invalidated", "session token");
                        AccountManager am = AccountManager.get(activity);
                        am.invalidateAuthToken("com.imaxin.android.clienter", token);

                        Account[] accounts=am.getAccountsByType("com.imaxin.android.clienter");
                        for (Account account : accounts) {
                            if (account.name != null && account.name.equalsIgnoreCase(user)) {
                                Log.d("closesesion", "User: " + user);
                                am.clearPassword(account);
                                AccountManagerFuture<Boolean> amf = am.removeAccount(account, null, null);

                                if (amf.getResult() != null) {
                                    Log.d("closesesion", amf.getResult().toString());
                                }
                            }
                        }

                        Utils.clearNotification(activity);

                        MemCache.getInstance(activity).clearCacheAndDisco();
                    } catch (Exception e) {
                        Log.d(TAG, "closeSession: " + Log.getStackTraceString(e));
                    }

                    return "";
                }

                @Override
                protected void onPostExecute(String result) {
                    stopWaiting();
                    if(activity == null) return;

                    ConfigurationManager.sharedInstance(activity).deleteConfigurationData(new ConfigurationManagerListener() {
                        @Override
                        public void onConfigurationDeleted() {
                            restart(activity);
                        }
                    });
                }
            }.execute();
        }
        else {
            MemCache.getInstance(activity).clearCacheAndDisco();
            restart(activity);
        }
    }

    /**
     * Returns null when there is no configuration or no current user.
     */
    private String getNifUser(Context context) {
        final TresOllosConfigurationData configurationData = ConfigurationManager.sharedInstance(context).getConfigurationData();

        if(configurationData == null) return null;

        final TresOllosUser currentUser = configurationData.getCurrentUser();
        if(currentUser == null) return null;

        return currentUser.getNifUser();
    }

    public Activity getActivity() {
        // Null both before setMainMenu and after the activity has been collected.
        return mainMenu == null ? null : mainMenu.get();
    }

    public void setMainListener(ControllerConection mainListener) {
        this.mainListener = mainListener;
    }
}
