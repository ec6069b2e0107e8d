/*
 * Gives every screen of the app a common base: it picks a theme from the configured skin, tracks
 * lifecycle state in three flags, and offers snackbar helpers. While the activity lives it listens
 * for an in-app broadcast about a rejected session. If that broadcast asks for the user to be
 * told, it shows a dialog that cannot be dismissed, chosen by whether the current user is an
 * admin. Confirming the dialog ends the session, deletes the stored configuration and restarts at
 * the startup screen in a fresh task.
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
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.google.android.material.snackbar.Snackbar;
import com.melrotra.apps.tresollos.sdk.api.model.MobileApiMultiService;
import com.melrotra.apps.tresollos.sdk.model.TresOllosConfigurationData;
import com.melrotra.apps.tresollos.sdk.utils.ConfigurationManager;
import com.melrotra.apps.tresollos.sdk.utils.ConfigurationManagerListener;
import com.melrotra.apps.tresollos.sdk.utils.Utils;
import com.lanvato.apps.hogar.IoTForegroundService;
import com.lanvato.apps.hogar.R;
import com.lanvato.apps.hogar.controller.Controller;

public class BaseActivity extends AppCompatActivity {

    private static final String TAG = "BaseActivity";

    /**
     * True between onStart and onStop; read through isActive.
     */
    boolean active = false;
    /**
     * True between onResume and onPause, when the screen is in the foreground.
     */
    private boolean activityVisible;
    /**
     * True between onCreate and onDestroy, the same span in which the rejection receiver is
     * registered.
     */
    boolean isLive = false;

    public boolean isActive() {
        return active;
    }

    /**
     * The chosen theme is set on the application context as well as on this activity, so both
     * follow the configured skin.
     */
    @Override
    public void setTheme(int resId) {
        try {
            // If the configuration data, its service object or its skin is null, a
            // NullPointerException is thrown and caught below, so the requested resId is used
            // instead.
            MobileApiMultiService mobileApiService = ConfigurationManager.sharedInstance(this).getConfigurationData().getMobileApiMultiService();
            if(mobileApiService.getSkin().equals("cofano")) {
                getApplicationContext().setTheme(R.style.StyleCofano); // Theme applied to the whole app
                super.setTheme(R.style.StyleCofano); // Theme applied to this activity
            }else if(mobileApiService.getSkin().equals("ecolaundry")) {
                getApplicationContext().setTheme(R.style.StyleEcolaundry); // Theme applied to the whole app
                super.setTheme(R.style.StyleEcolaundry); // Theme applied to this activity
            } else {
                // Any skin value other than the two known ones keeps the theme the caller asked
                // for.
                getApplicationContext().setTheme(resId); // Theme applied to the whole app
                super.setTheme(resId); // Theme applied to this activity
            }
        } catch (NullPointerException e) {
            getApplicationContext().setTheme(resId); // Theme applied to the whole app
            super.setTheme(resId); // Theme applied to this activity
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        IntentFilter filter = new IntentFilter("com.melrotra.apps.tresollos.sdk.ERROR_403_INTENT");

        // Registered as not exported, so only broadcasts sent from inside this app reach it;
        // onDestroy must unregister it, or the activity would leak.
        ContextCompat.registerReceiver(this, error403Receiver, filter, ContextCompat.RECEIVER_NOT_EXPORTED);

        this.isLive = true;
    }

    /**
     * Every live BaseActivity registers its own copy, so each screen still alive receives the same
     * broadcast.
     */
    private final BroadcastReceiver error403Receiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (!intent.getAction().equalsIgnoreCase("com.melrotra.apps.tresollos.sdk.ERROR_403_INTENT")) {
                return;
            }

            // Used in the log lines when the sender did not name an origin.
            String origin = "N/D";

            if (intent.getExtras() != null && intent.getExtras().get("com.melrotra.apps.tresollos.sdk.ERROR_403_ORIGIN") != null) {
                origin = intent.getStringExtra("com.melrotra.apps.tresollos.sdk.ERROR_403_ORIGIN");
            }

            // The user is told only if this extra is present and true; a missing extra or false
            // only appends a log entry and returns.
            if (intent.getExtras() != null && intent.getExtras().get("com.melrotra.apps.tresollos.sdk.ERROR_403_MUST_INFORM") != null) {
                boolean mustInform = intent.getExtras().getBoolean("com.melrotra.apps.tresollos.sdk.ERROR_403_MUST_INFORM");

                if (mustInform) {
                    Utils.appendStringToFile("Origen: " + origin + " Se informa al usuario", 403);
                    Log.d("Error403", "Origen: " + origin + " Se informa al usuario");
                } else {
                    Utils.appendStringToFile("Origen: " + origin + " No se informa al usuario", 403);
                    Log.d("Error403", "Origen: " + origin + " No se informa al usuario");
                    return;
                }
            } else {
                Utils.appendStringToFile("Origen: " + origin + " Por defecto no se informa al usuario", 403);
                Log.d("Error403", "Origen: " + origin + " Por defecto no se informa al usuario");
                return;
            }

            // Without stored configuration or a current user there is no session to end, so
            // nothing is shown.
            TresOllosConfigurationData configData = ConfigurationManager.sharedInstance(getApplicationContext()).getConfigurationData();
            if (configData == null || configData.getCurrentUser() == null) {
                return;
            }
            if (configData.getCurrentUser().isAdmin()) {
                manageError403AsAdmin();
            } else {
                manageError403AsSlave();
            }
        }

        private void manageError403AsAdmin() {

            // Not cancelable, so the only way out is OK, which always starts the logout.
            new AlertDialog.Builder(BaseActivity.this)
                    .setTitle(R.string.session_expired)
                    .setMessage(R.string.sesion_expirada_admin)
                    .setCancelable(false)
                    .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            adminLogout();
                        }
                    })
                    .show();
        }

        // Topics are unsubscribed before the controller closes the session, and navigation waits
        // until the configuration deletion reports back through its listener.
        private void adminLogout() {
            unsuscribeMqttTopics();

            Controller.getInstance().closeSession();

            ConfigurationManager.sharedInstance(getApplicationContext()).deleteConfigurationData(new ConfigurationManagerListener() {
                @Override
                public void onConfigurationDeleted() {
                    goToStartupActivity();
                }
            });
        }

        private void manageError403AsSlave() {

            new AlertDialog.Builder(BaseActivity.this)
                    .setTitle(R.string.session_expired)
                    .setMessage(R.string.sesion_expirada_slave)
                    .setCancelable(false)
                    .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            slaveLogout();
                        }
                    })
                    .show();
        }

        private void slaveLogout() {

            // A non-admin logout stops the foreground service by sending it its stop action
            // through a PendingIntent.
            Intent serviceStopIntent = new Intent(BaseActivity.this, IoTForegroundService.class);
            serviceStopIntent.setAction("com.lanvato.apps.hogar.STOP_FOREGROUND_ACTION");
            try {
                // If the PendingIntent has been canceled, the failure is only logged and the
                // configuration is still deleted.
                PendingIntent.getService(BaseActivity.this, 4, serviceStopIntent, PendingIntent.FLAG_IMMUTABLE).send();
            } catch (PendingIntent.CanceledException e) {
                Log.d(TAG, e.getLocalizedMessage());
            }

            ConfigurationManager.sharedInstance(getApplicationContext()).deleteConfigurationData(new ConfigurationManagerListener() {
                @Override
                public void onConfigurationDeleted() {
                    goToStartupActivity();
                }
            });
        }

        private void goToStartupActivity() {
            Intent i = new Intent(BaseActivity.this, StartupActivity.class);
            // Clears the task, so screens from the ended session and their dialogs are closed too.
            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(i);
            // Finishing this activity as well leaves it out of the new task.
            finish();
        }
    };

    /**
     * Shows nothing when the content view cannot be found, for example before a layout is set.
     */
    public void showsSnakbar(String msg) {
        if (findViewById(android.R.id.content) != null) {
            Snackbar snackbar = Snackbar.make(findViewById(android.R.id.content), msg, Snackbar.LENGTH_LONG);
            snackbar.setText(msg);
            snackbar.show();
        }
    }

    /**
     * Same as showsSnakbar, but with a retry button that calls back the given SnackBarRetry; retry
     * must not be null when the button is pressed.
     */
    public void showsSnakbarAction(final SnackBarRetry retry, String msg) {
        if (findViewById(android.R.id.content) != null) {
            Snackbar snackbar = Snackbar.make(findViewById(android.R.id.content), msg, Snackbar.LENGTH_LONG);
            snackbar.setAction(getString(R.string.retry), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    retry.retry();
                }
            });
            snackbar.show();
        }
    }

    public boolean isActivityVisible() {
        return activityVisible;
    }

    public boolean isLive() {
        return isLive;
    }

    @Override
    protected void onResume() {
        super.onResume();
        activityVisible = true;
    }

    @Override
    protected void onPause() {
        // Cleared before super.onPause, so code running during the pause already sees the screen
        // as hidden.
        activityVisible = false;
        super.onPause();
    }

    @Override
    public void onStart() {
        super.onStart();
        active = true;
    }

    @Override
    public void onStop() {
        super.onStop();
        active = false;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreate.
        unregisterReceiver(error403Receiver);
        this.isLive = false;
    }

    /**
     * Only writes a debug log line; adminLogout calls it before the session is closed, and
     * subclasses can override it because it is public.
     */
    public void unsuscribeMqttTopics() {
        Log.d(TAG, "unsuscribeMqttTopics");
    }

    /**
     * Callback run when the user taps the retry button of showsSnakbarAction.
     */
    public interface SnackBarRetry {
        void retry();
    }
}
