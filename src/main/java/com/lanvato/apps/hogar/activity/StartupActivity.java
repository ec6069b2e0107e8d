/*
 * Routes the user at startup and hosts the setup fragments. On each resume it reads stored SDK
 * configuration. A saved admin goes to MainActivity and a saved non-admin to SlaveActivity, both
 * finishing this screen; with no user, it loads the terms or startup fragment. Fragments report
 * back through StartupListener methods that run the admin login, pass an activation code to
 * AliasSlaveFragment, or load and remove fragments. A receiver registered in onCreate and
 * unregistered in onDestroy handles the SDK's 403 broadcast; for flagged broadcasts it asks the
 * user to confirm, logs out and relaunches this activity.
 */
package com.lanvato.apps.hogar.activity;

import android.app.AlertDialog;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.util.Log;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.melrotra.apps.tresollos.sdk.model.TresOllosConfigurationData;
import com.melrotra.apps.tresollos.sdk.utils.ConfigurationManager;
import com.melrotra.apps.tresollos.sdk.utils.ConfigurationManagerListener;
import com.melrotra.apps.tresollos.sdk.utils.Utils;
import com.lanvato.apps.hogar.IoTForegroundService;
import com.lanvato.apps.hogar.R;
import com.lanvato.apps.hogar.controller.Controller;
import com.lanvato.apps.hogar.presentation.listener.StartupListener;
import com.lanvato.apps.hogar.presentation.view.AliasFragment;
import com.lanvato.apps.hogar.presentation.view.AliasSlaveFragment;
import com.lanvato.apps.hogar.presentation.view.StartupFragment;
import com.lanvato.apps.hogar.presentation.view.TermsAndConditionsFragment;
import com.lanvato.apps.hogar.task.LoginTask;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

public class StartupActivity extends AppCompatActivity implements StartupListener {

    private static final String TAG = "StartupActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_startup);
        // Registered as not exported, so other apps cannot deliver this action to it; it stays
        // registered until onDestroy.
        IntentFilter intentFilter = new IntentFilter("com.melrotra.apps.tresollos.sdk.ERROR_403_INTENT");
        ContextCompat.registerReceiver(this, error403Receiver, intentFilter, ContextCompat.RECEIVER_NOT_EXPORTED);

        // A launch from the app's notification clears that notification. The app's own Utils is
        // fully qualified because the SDK's Utils is imported under the same name.
        boolean fromNotification = getIntent().getBooleanExtra("from_notification", false);
        if (fromNotification) {
            com.lanvato.apps.hogar.utils.Utils.clearNotification(getApplicationContext());
        }
    }

    /**
     * Runs on every resume, so coming back to this screen re-reads the stored configuration and
     * routes again.
     */
    @Override
    protected void onResume() {
        super.onResume();

        TresOllosConfigurationData configurationData = ConfigurationManager.sharedInstance(getApplicationContext()).getConfigurationData();

        // Setup is skipped only when both the data and its current user are present; the user's
        // admin flag picks the target screen.
        if (configurationData != null && configurationData.getCurrentUser() != null) {
            if (configurationData.getCurrentUser().isAdmin()) {
                Log.d(TAG, "showAsAdmin");
                showAsAdmin();
            } else {
                Log.d(TAG, "showAsSlave");
                showAsSlave();
            }
        } else {
            try {
                // When the data has its EULA flag set, the terms fragment is loaded; with no data
                // or the flag unset, the startup fragment is loaded. Both replace the container
                // contents without a back-stack entry.
                if (configurationData != null && configurationData.isAcceptedEula()) {
                    onLoadFragment(R.id.startup_fragment_container, new TermsAndConditionsFragment(), false);
                } else {
                    onLoadFragment(R.id.startup_fragment_container, new StartupFragment(), false);
                }
            } catch (NullPointerException e) {
                onLoadFragment(R.id.startup_fragment_container, new TermsAndConditionsFragment(), false);
            }
        }
    }

    /**
     * finish removes this screen, so Back from the destination does not return here.
     */
    private void showAsAdmin() {
        startActivity(new Intent(this, MainActivity.class));
        finish();
    }

    private void showAsSlave() {
        startActivity(new Intent(this, SlaveActivity.class));
        finish();
    }

    /**
     * Unlike the other two targets, help keeps this screen, so Back returns to it.
     */
    private void showAsHelp() {
        startActivity(new Intent(this, HelpActivity.class));
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }


    @Override
    public void onEnterAsAdminClick() {
        // Only a token result moves on, stacking AliasFragment; the error, user-login and
        // missing-app outcomes are only logged.
        LoginTask loginTask = new LoginTask(
                this,
                new LoginTask.OnAuthorizationResult() {
                    @Override
                    public void onToken() {
                        Log.d(TAG, "onToken: ");
                        onLoadFragment(R.id.startup_fragment_container, AliasFragment.newInstance(false), true);
                    }

                    @Override
                    public void onError() {
                        Log.d(TAG, "onError: Logintask");
                    }

                    @Override
                    public void onLoginUsuarios() {
                        Log.d(TAG, "onLoginUsuarios: ");
                    }

                    @Override
                    public void onAppMissing() {
                        Log.d(TAG, "onAppMissing: ");
                    }
                });
        loginTask.execute();
    }

    @Override
    public void onShowHelpClick() {
        showAsHelp();
    }

    @Override
    public void onEnterAsSlaveClick(String activationCode) {
        // The activation code reaches AliasSlaveFragment in its arguments under ACTIVATION_CODE.
        // The fragment is stacked so Back returns to the previous one.
        Fragment aliasSlaveFragment = new AliasSlaveFragment();
        Bundle bundle = new Bundle();
        bundle.putString("ACTIVATION_CODE", activationCode);
        aliasSlaveFragment.setArguments(bundle);
        onLoadFragment(R.id.startup_fragment_container, aliasSlaveFragment, true);
    }

    @Override
    public void onLoadFragment(int container, Fragment fragment, boolean addToBackStack) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        if (addToBackStack) {
            transaction.add(container, fragment);
            transaction.addToBackStack(null);
        } else {
            transaction.replace(container, fragment);
        }
        try {
            transaction.commit();
        } catch (IllegalStateException e) {
            Log.d(TAG, e.getLocalizedMessage());
            try {
                transaction.commitAllowingStateLoss();
            } catch (IllegalStateException exception) {
                Log.d(TAG, exception.getLocalizedMessage());
            }
        }
        // Runs the transaction at once, so the fragment is attached when the method returns.
        getSupportFragmentManager().executePendingTransactions();
    }

    @Override
    public void onUnloadFragment(Fragment fragment) {
        // A null fragment is ignored.
        if (fragment == null) {
            return;
        }
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.remove(fragment);
        transaction.commit();
        getSupportFragmentManager().executePendingTransactions();
    }

    /**
     * Created with the activity instance, so it already exists when onCreate registers it; its
     * helpers reach the activity through StartupActivity.this.
     */
    private final BroadcastReceiver error403Receiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Origin defaults to N/D when its extra is missing. A dialog appears only when
            // MUST_INFORM is present and true and a current user is stored. A false flag and a
            // missing flag are each only appended to the 403 file and logged, with different
            // wording.
            if (intent.getAction().equalsIgnoreCase("com.melrotra.apps.tresollos.sdk.ERROR_403_INTENT")) {
                // Volvemos a mostrar la pantalla de configuración
                String origin = "N/D";

                if (intent.getExtras() != null && intent.getExtras().get("com.melrotra.apps.tresollos.sdk.ERROR_403_ORIGIN") != null) {
                    origin = intent.getStringExtra("com.melrotra.apps.tresollos.sdk.ERROR_403_ORIGIN");
                }

                if (intent.getExtras() != null && intent.getExtras().get("com.melrotra.apps.tresollos.sdk.ERROR_403_MUST_INFORM") != null) {
                    if (intent.getExtras().getBoolean("com.melrotra.apps.tresollos.sdk.ERROR_403_MUST_INFORM")) {

                        Utils.appendStringToFile("Origen: " + origin + " Se informa al usuario", 403);
                        Log.d("Error403", "Origen: " + origin + " Se informa al usuario");

                        TresOllosConfigurationData configurationData = ConfigurationManager.sharedInstance(getApplicationContext()).getConfigurationData();

                        if (configurationData != null && configurationData.getCurrentUser() != null) {
                            if (configurationData.getCurrentUser().isAdmin()) {
                                manageError403AsAdmin();
                            } else {
                                manageError403AsSlave();
                            }
                        }
                    } else {
                        Utils.appendStringToFile("Origen: " + origin + " No se informa al usuario", 403);
                        Log.d("Error403", "Origen: " + origin + " No se informa al usuario");
                    }
                } else {
                    Utils.appendStringToFile("Origen: " + origin + " Por defecto no se informa al usuario", 403);
                    Log.d("Error403", "Origen: " + origin + " Por defecto no se informa al usuario");
                }
            }
        }


        // The dialog cannot be dismissed without OK, and its only button logs the admin out.
        private void manageError403AsAdmin() {
            new AlertDialog.Builder(StartupActivity.this)
                    .setTitle(R.string.session_expired)
                    .setMessage(R.string.sesion_expirada_admin)
                    .setCancelable(false)
                    .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            adminLogout();
                        }
                    })
                    .show();
        }

        // Closes the Controller session, then deletes the stored configuration; the relaunch waits
        // for the delete callback.
        private void adminLogout() {
            Controller.getInstance().closeSession();
            ConfigurationManager.sharedInstance(getApplicationContext()).deleteConfigurationData(new ConfigurationManagerListener() {
                @Override
                public void onConfigurationDeleted() {
                    goToStartupActivity();
                }
            });
        }

        private void manageError403AsSlave() {
            new AlertDialog.Builder(StartupActivity.this)
                    .setTitle(R.string.session_expired)
                    .setMessage(R.string.sesion_expirada_slave)
                    .setCancelable(false)
                    .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            slaveLogout();
                        }
                    })
                    .show();
        }

        // Sends the same stop action with the same request code 4 as SlaveActivity before the
        // configuration is cleared.
        private void slaveLogout() {
            // Cerramos el servicio que pudiera estar activo
            Intent stopIntent = new Intent(StartupActivity.this, IoTForegroundService.class);
            stopIntent.setAction("com.lanvato.apps.hogar.STOP_FOREGROUND_ACTION");
            try {
                PendingIntent.getService(StartupActivity.this, 4, stopIntent, PendingIntent.FLAG_IMMUTABLE).send();
            } catch (PendingIntent.CanceledException exception) {
                Log.d(TAG, exception.getLocalizedMessage());
            }

            ConfigurationManager.sharedInstance(getApplicationContext()).deleteConfigurationData(new ConfigurationManagerListener() {
                @Override
                public void onConfigurationDeleted() {
                    goToStartupActivity();
                }
            });
        }

        // Starts a fresh StartupActivity and finishes this one, so routing runs again in the new
        // instance's onResume.
        private void goToStartupActivity() {
            Intent intent = new Intent(StartupActivity.this, StartupActivity.class);
            startActivity(intent);
            finish();
        }
    };

    @Override
    public void onSlaveActivationError() {
        // On activation failure the startup fragment is stacked over the current one, so Back
        // returns to the earlier fragment.
        onLoadFragment(R.id.startup_fragment_container, new StartupFragment(), true);
    }

    @Override
    public void onSlaveActivationSuccess() {
        showAsSlave();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreate, so each instance unregisters the receiver it
        // registered.
        unregisterReceiver(error403Receiver);
    }
}
