/*
 * Runs the panic-button screen for a non-admin user. On creation it checks location permission
 * and, on Android 10 and later, activity-recognition permission. It then asks the SDK to start
 * reading sensors, and on success starts the foreground service. A tap on the contact area starts
 * a countdown that changes the button's digit and background on each tick and sends a panic alert
 * when it finishes; a second tap before the last step cancels it. The countdown state lives in
 * mCountDownTimer, mCountDownTimerIsStarted, mCountdownStep and mBotonBackground, which
 * resetButton restores. Logout stops the service, deletes stored configuration and returns to
 * StartupActivity.
 */
package com.lanvato.apps.hogar.activity;

import android.Manifest;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.melrotra.apps.tresollos.sdk.manager.TresOllosCallback;
import com.melrotra.apps.tresollos.sdk.manager.TresOllosGetConfigurationCallback;
import com.melrotra.apps.tresollos.sdk.manager.TresOllosManager;
import com.melrotra.apps.tresollos.sdk.model.TresOllosError;
import com.melrotra.apps.tresollos.sdk.utils.ConfigurationManager;
import com.melrotra.apps.tresollos.sdk.utils.ConfigurationManagerListener;
import com.lanvato.apps.hogar.IoTForegroundService;
import com.lanvato.apps.hogar.R;
import com.lanvato.apps.hogar.utils.Utils;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

public class SlaveActivity extends BaseActivity implements ActivityCompat.OnRequestPermissionsResultCallback {

    /**
     * Request codes passed to requestPermissions and matched in onRequestPermissionsResult to tell
     * which permission an answer belongs to.
     */
    private static final int LOCATION_PERMISSION_CODE = 1;
    private static final int ACTIVITY_PERMISSION_CODE = 2;
    private static final String TAG = "SlaveActivity";
    /**
     * Total countdown time and tick interval: with 6000 ms and 1000 ms the timer calls onTick
     * about once a second before onFinish.
     */
    private static final long COUNTODWN_LENGTH = 6000L;
    private static final long COUNTDOWN_STEP = 1000L;

    @BindView(R.id.layout_contacta)
    RelativeLayout mRlContacta;

    @BindView(R.id.layout_mensajes)
    LinearLayout mLlMensajes;

    @BindView(R.id.tv_enviar_alerta)
    TextView mTvEnviarAlerta;

    @BindView(R.id.tv_cancelar)
    TextView mTvCancelar;

    @BindView(R.id.tv_countdown)
    TextView mTvCountdown;

    @BindView(R.id.tv_mensaje)
    TextView mTvMensaje;

    /**
     * Timer of the current or last countdown; it stays non-null after finishing, so callers also
     * check mCountDownTimerIsStarted.
     */
    private CountDownTimer mCountDownTimer;
    /**
     * True from startCountdown until the countdown is cancelled through resetButton or finishes;
     * clickContacta uses it to choose between starting and cancelling.
     */
    private boolean mCountDownTimerIsStarted;

    /**
     * Number drawn on the next tick; it starts at 5, drops by one per tick and is put back to 5 by
     * resetButton.
     */
    private int mCountdownStep = 5;
    /**
     * Suffix N of the drawable boton_N used on the next tick; it grows by 2 per tick, so
     * successive ticks use boton_0, boton_2, boton_4 and so on.
     */
    private int mBotonBackground = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_slave);
        // Fills the @BindView fields and wires the @OnClick handlers; the view fields are null
        // until this runs.
        ButterKnife.bind(this);

        checkPermissions();
    }

    /**
     * Location is requested first, and activity recognition is only checked once location is
     * already granted. Each path ends in initSensors, either directly or from
     * onRequestPermissionsResult. As a result, after a location answer activity recognition is not
     * requested in this run.
     */
    private void checkPermissions() {
        int permission_status = ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION);

        if (permission_status == PackageManager.PERMISSION_GRANTED) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) { // Si es Android 10 comprobamos además el permiso de reconocimiento de la actividad física

                int permission_status2 = ContextCompat.checkSelfPermission(this, Manifest.permission.ACTIVITY_RECOGNITION);
                if (permission_status2 != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACTIVITY_RECOGNITION}, ACTIVITY_PERMISSION_CODE);
                } else {
                    initSensors();
                }
            } else {
                initSensors();
            }
        } else {
            // The answer arrives later in onRequestPermissionsResult with
            // LOCATION_PERMISSION_CODE; sensors are not started on this path until then.
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, LOCATION_PERMISSION_CODE);
        }
    }

    /**
     * Ties the foreground service to the SDK result: success starts it if it is not already
     * running, and an error stops it if it is running.
     */
    private void initSensors() {
        TresOllosManager.sharedInstance().startReadingSensors(this, new TresOllosGetConfigurationCallback() {
            @Override
            public void onSuccess(boolean mustUpdate) {
                Log.d(TAG, "Sensores inicializados correctamente");
                // The update alert does not hold back the service, which is started right after it
                // either way.
                if (mustUpdate) {
                    Utils.showMustUpdateAlert(SlaveActivity.this);
                }
                startForegroundService();
            }

            @Override
            public void onError(TresOllosError error) {
                Log.d(TAG, "Error inicializando sensores");
                stopForegroundService();
            }
        });
    }

    /**
     * Starting is skipped when the service already runs, so a recreated screen does not issue a
     * second start.
     */
    private void startForegroundService() {
        if (Utils.isMyServiceRunning(IoTForegroundService.class, this)) {
            Log.d(TAG, "El servicio YA está corriendo");
        } else {
            Log.d(TAG, "El servicio NO está corriendo -> Lo iniciamos");
            Intent intent = new Intent(this, IoTForegroundService.class);
            intent.setAction("com.lanvato.apps.hogar.START_FOREGROUND_ACTION");

            // From Android 8 the service is launched with startForegroundService, which obliges it
            // to call startForeground within a short time; older versions use startService.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                getApplicationContext().startForegroundService(intent);
            } else {
                getApplicationContext().startService(intent);
            }
        }
    }

    /**
     * Sends the stop action only when the service is running, whereas doStopForegroundService
     * sends it unconditionally.
     */
    private void stopForegroundService() {
        if (Utils.isMyServiceRunning(IoTForegroundService.class, this)) {
            Log.d(TAG, "El servicio está corriendo -> Lo paramos");
            doStopForegroundService();
        } else {
            Log.d(TAG, "El servicio NO está corriendo");
        }
    }

    /**
     * With a running countdown and mCountdownStep above 0, a tap cancels it, shows the cancelled
     * message and restores the idle button. Otherwise it draws the first countdown frame and
     * starts a new countdown.
     */
    @OnClick(R.id.layout_contacta)
    public void clickContacta() {
        if (mCountDownTimer != null && mCountDownTimerIsStarted) {
            // Once the counter shows 1, taps are ignored, so the alert can
            // neither be cancelled nor restarted.
            if (mCountdownStep <= 0) {
                return;
            }
            // Cancelling stops further callbacks, so onFinish never runs and no alert is sent.
            mCountDownTimer.cancel();
            showMessage(R.string.alerta_cancelada);
            resetButton();
        } else {
            initButton();
            startCountdown();
        }
    }

    /**
     * A running countdown is cancelled first so its onFinish cannot send an alert during logout.
     * The screen leaves for StartupActivity only after the SDK reports the configuration as
     * deleted.
     */
    @OnClick(R.id.btn_logout)
    public void clickLogout() {
        if (mCountDownTimer != null && mCountDownTimerIsStarted) {
            mCountDownTimer.cancel();
            resetButton();
        }
        doStopForegroundService();
        ConfigurationManager.sharedInstance(getApplicationContext()).deleteConfigurationData(new ConfigurationManagerListener() {
            @Override
            public void onConfigurationDeleted() {
                // finish drops this screen so Back does not return to it.
                Intent intent = new Intent(SlaveActivity.this, StartupActivity.class);
                startActivity(intent);
                finish();
            }
        });
    }

    /**
     * Sends the stop action to the service through a PendingIntent with request code 4; send
     * starts the service with that intent. StartupActivity sends the same intent the same way, and
     * a cancelled PendingIntent is only logged.
     */
    private void doStopForegroundService() {
        Intent stopIntent = new Intent(SlaveActivity.this, IoTForegroundService.class);
        stopIntent.setAction("com.lanvato.apps.hogar.STOP_FOREGROUND_ACTION");
        try {
            PendingIntent.getService(SlaveActivity.this, 4, stopIntent, PendingIntent.FLAG_IMMUTABLE).send();
        } catch (PendingIntent.CanceledException exception) {
            Log.d(TAG, exception.getLocalizedMessage());
        }
    }

    /**
     * Returns the countdown state and button to idle: step 5, background index 0, the send-alert
     * text shown, and the digit and cancel hint hidden. Called on cancel, on finish and on logout.
     */
    private void resetButton() {
        mCountdownStep = 5;
        mBotonBackground = 0;
        mCountDownTimerIsStarted = false;

        mRlContacta.setBackgroundResource(R.drawable.boton);
        mTvEnviarAlerta.setVisibility(View.VISIBLE);
        mTvCountdown.setVisibility(View.INVISIBLE);
        mTvCancelar.setVisibility(View.INVISIBLE);
    }

    /**
     * Draws the first frame at once, before any tick, using boton_0 and the current
     * mCountdownStep, which is 5 after a reset.
     */
    private void initButton() {
        mRlContacta.setBackgroundResource(R.drawable.boton_0);
        mTvEnviarAlerta.setVisibility(View.INVISIBLE);
        mTvCountdown.setText(String.valueOf(mCountdownStep));
        mTvCountdown.setVisibility(View.VISIBLE);
        mTvCancelar.setVisibility(View.VISIBLE);
    }

    /**
     * Each tick draws mCountdownStep over boton_N and then advances both. From a fresh state the
     * first tick shows 5 on boton_0, the next shows 4 on boton_2, and the next shows 3 on boton_4.
     */
    private void startCountdown() {
        mCountDownTimerIsStarted = true;
        mCountDownTimer = new CountDownTimer(COUNTODWN_LENGTH, COUNTDOWN_STEP) {
            @Override
            public void onTick(long millisUntilFinished) {
                Log.d("millisUntilFinished", String.valueOf(millisUntilFinished));

                String mBackgroundName = "boton_" + mBotonBackground;
                // Resolves the drawable id by name at run time, so a boton_N resource is needed
                // for every N the ticks reach.
                int id = getApplicationContext().getResources().getIdentifier(mBackgroundName, "drawable", getApplicationContext().getPackageName());

                String cuenta = String.valueOf(mCountdownStep);

                // The cancel hint disappears on the frame that shows 1, the same point after which
                // clickContacta ignores taps.
                if (mCountdownStep <= 1) {
                    mTvCancelar.setVisibility(View.INVISIBLE);
                } else {
                    mTvCancelar.setVisibility(View.VISIBLE);
                }

                mTvCountdown.setText(cuenta);
                mRlContacta.setBackgroundResource(id);
                // Both values advance after drawing, so after the frame showing 1 the step is 0.
                mCountdownStep--;
                mBotonBackground += 2;
            }

            @Override
            public void onFinish() {
                // With the flag cleared, a tap while the alert is being sent starts a new
                // countdown instead of cancelling.
                mCountDownTimerIsStarted = false;
                resetButton();
                sendAlert();
            }
        }.start();
    }

    /**
     * Either outcome is reported to the user through showMessage; the response object and success
     * flag are not inspected.
     */
    private void sendAlert() {
        TresOllosManager.sharedInstance().sendPanicAlert(new TresOllosCallback() {
            @Override
            public void onSuccess(Object response, boolean success) {
                showMessage(R.string.alerta_enviada);
            }

            @Override
            public void onError(TresOllosError error) {
                showMessage(R.string.error_alerta);
            }
        }, this);
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wraps the base context with ViewPump so view inflation in this screen passes through its
        // interceptors.
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }

    @Override
    protected void onDestroy() {
        // Only a finished screen drops the countdown; a rotation keeps the alert going.
        if (mCountDownTimer != null && isFinishing()) {
            mCountDownTimer.cancel();
        }
        super.onDestroy();
    }

    /**
     * Puts the text into the message strip and plays bottom_up_down on it; the strip is set to
     * GONE when the animation ends. A new call restarts the animation with the new text.
     */
    private void showMessage(int idMessage) {
        mTvMensaje.setText(getString(idMessage));

        Animation animation = AnimationUtils.loadAnimation(this, R.anim.bottom_up_down);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                mLlMensajes.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

        // VISIBLE is set right after starting the animation so the strip is drawn while it runs;
        // the end listener hides it again.
        mLlMensajes.startAnimation(animation);
        mLlMensajes.setVisibility(View.VISIBLE);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        if (requestCode == LOCATION_PERMISSION_CODE) {
            // If request is cancelled, the result arrays are empty.
            if (grantResults.length > 0
                    && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                Log.d(TAG, "Location: El usuario ha otorgado permisos");
                initSensors();
            } else {
                // Without the permission the sensors are started anyway, after warning the user
                Log.d(TAG, "Location: El usuario NO ha otorgado permisos");

                Toast.makeText(SlaveActivity.this, "Para un funcionamiento correcto debe otorgar permisos de localización", Toast.LENGTH_SHORT).show();

                initSensors();
            }
            return;
        } else if (requestCode == ACTIVITY_PERMISSION_CODE) {
            // If request is cancelled, the result arrays are empty.
            if (grantResults.length > 0
                    && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                Log.d(TAG, "Activity: El usuario ha otorgado permisos");

                initSensors();
            } else {
                // Without the permission the sensors are started anyway, after warning the user
                Log.d(TAG, "Activity: El usuario NO ha otorgado permisos");
                Toast.makeText(SlaveActivity.this, "Para un funcionamiento correcto debe otorgar permisos de reconocimiento de la actividad", Toast.LENGTH_SHORT).show();

                initSensors();
            }
            return;
        }
    }

}
