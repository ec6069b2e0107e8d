/*
 * Shows at most one service alert as a banner, picking it from four boolean flags that callers
 * update through the on... methods. Each of those methods changes one flag and then reruns
 * showAlertIfNeeded, which picks the highest-priority raised flag, fills in the message and makes
 * the view visible, or hides the view when no flag is set. Two flags are seeded from default
 * shared preferences during construction. Tapping the icon or message of a stopped-services alert
 * starts the foreground service.
 */
package com.lanvato.apps.hogar.presentation.view.custom;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.preference.PreferenceManager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lanvato.apps.hogar.IoTForegroundService;
import com.lanvato.apps.hogar.R;

public class ServiceAlertsView extends LinearLayout {

    private Context context;

    private ServiceAlertsViewHolder viewHolder;

    /**
     * Alert currently on screen, or null after hide(); mAlertClickListener reads it.
     */
    private ServiceAlertType currentAlert;
    private boolean noAccuracyAlert;
    private boolean noPermissionsAlert;
    private boolean disabledLocationAlert;
    private boolean stopppedServicesAlert;

    public ServiceAlertsView(Context context) {
        super(context);
        init(context);
    }

    public ServiceAlertsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    /**
     * Runs from both constructors; field initializers such as mAlertClickListener have already
     * run, so the show() reached through showAlertIfNeeded can attach it.
     */
    private void init(Context context) {
        this.context = context;
        View layoutView = inflate(context, R.layout.service_alerts_view, this);
        this.viewHolder = new ServiceAlertsViewHolder(layoutView);
        // A missing SENSORS_RUNNING key counts as running, so the stopped alert starts off; a
        // missing USER_DISABLED_LOCATION key likewise leaves that alert off.
        this.stopppedServicesAlert = !PreferenceManager.getDefaultSharedPreferences(this.context).getBoolean("SENSORS_RUNNING", true);
        this.disabledLocationAlert = PreferenceManager.getDefaultSharedPreferences(this.context).getBoolean("USER_DISABLED_LOCATION", false);
        showAlertIfNeeded();
    }

    /**
     * Sets the message for the given type, reattaches the three click listeners on every call and
     * then makes the view visible.
     */
    private void show(ServiceAlertType type) {
        this.currentAlert = type;
        String errorMessage = "";
        switch (type) {
            case LOW_ACCURACY_ALERT:
                errorMessage = this.context.getString(R.string.low_accuracy);
                break;
            case DISABLED_LOCATION_ALERT:
                errorMessage = this.context.getString(R.string.user_disabled_location);
                break;
            case NOT_GRANTED_PERMISSIONS_ALERT:
                errorMessage = this.context.getString(R.string.user_not_granted_permissions);
                break;
            case STOPPED_SERVICES_ALERT:
                errorMessage = this.context.getString(R.string.user_stopped_services);

        }
        this.viewHolder.textViewMessage.setText(errorMessage);
        this.viewHolder.imageButtonClose.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Closing only hides the view; the flags stay set, so the next showAlertIfNeeded
                // call shows the alert again.
                ServiceAlertsView.this.setVisibility(GONE);
            }
        });
        this.viewHolder.imageViewIcon.setOnClickListener(this.mAlertClickListener);
        this.viewHolder.textViewMessage.setOnClickListener(this.mAlertClickListener);
        this.setVisibility(VISIBLE);
    }

    //Listener para clicks relativos a una alerta específica
    private OnClickListener mAlertClickListener = new OnClickListener() {
        @Override
        public void onClick(View view) {
            // Only the stopped-services alert reacts to taps; the other alert types ignore them.
            if (ServiceAlertsView.this.currentAlert.equals(ServiceAlertType.STOPPED_SERVICES_ALERT))
                startServices();
        }
    };


    private void hide() {
        this.currentAlert = null;
        this.viewHolder.textViewMessage.setText("");
        this.setVisibility(GONE);
    }

    public class ServiceAlertsViewHolder {

        @BindView(R.id.imageViewIcon)
        ImageView imageViewIcon;

        @BindView(R.id.textViewMessage)
        TextView textViewMessage;

        @BindView(R.id.imageButtonClose)
        ImageButton imageButtonClose;

        ServiceAlertsViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

    public enum ServiceAlertType {
        DISABLED_LOCATION_ALERT,
        NOT_GRANTED_PERMISSIONS_ALERT,
        LOW_ACCURACY_ALERT,
        STOPPED_SERVICES_ALERT
    }

    /**
     * msg is a percentage that may use a comma as decimal separator: "65,5" becomes 65.5, which is
     * below 70 and raises the low-accuracy flag. Null clears the flag, and a non-numeric string
     * throws NumberFormatException from parseFloat.
     */
    public void onAccuracyRateChanged(String msg) {
        if (msg != null)
            this.noAccuracyAlert = Float.parseFloat(msg.replace(',', '.')) < 70;
        else
            this.noAccuracyAlert = false;
        showAlertIfNeeded();
    }

    public void onNoLocationPermissions() {
        this.noPermissionsAlert = true;
        showAlertIfNeeded();
    }

    public void onLocationPermissions() {
        this.noPermissionsAlert = false;
        showAlertIfNeeded();
    }

    public void onUserDisabledLocation() {
        this.disabledLocationAlert = true;
        showAlertIfNeeded();
    }

    public void onUserEnabledLocation() {
        this.disabledLocationAlert = false;
        showAlertIfNeeded();
    }

    public void onUserStoppedService() {
        this.stopppedServicesAlert = true;
        showAlertIfNeeded();
    }

    public void onUserStartedService() {
        this.stopppedServicesAlert = false;
        showAlertIfNeeded();
    }

    /**
     * Priority is disabled location, then missing permissions, then stopped services, then low
     * accuracy. Lower flags are kept while a higher one shows, so clearing the higher one exposes
     * the next: with location disabled and accuracy low, onUserEnabledLocation switches the banner
     * to the low-accuracy message.
     */
    private void showAlertIfNeeded() {
        if (this.disabledLocationAlert) {
            show(ServiceAlertType.DISABLED_LOCATION_ALERT);
        } else if (this.noPermissionsAlert) {
            show(ServiceAlertType.NOT_GRANTED_PERMISSIONS_ALERT);
        } else if (this.stopppedServicesAlert) {
            show(ServiceAlertType.STOPPED_SERVICES_ALERT);
        } else if (this.noAccuracyAlert) {
            show(ServiceAlertType.LOW_ACCURACY_ALERT);
        } else
            hide();
    }

    /**
     * Launch foreground service
     */
    private void startServices() {
        Intent intent = new Intent(context, IoTForegroundService.class);
        intent.setAction("com.lanvato.apps.hogar.START_FOREGROUND_ACTION");
        // From Android O on, the service is started with startForegroundService; older versions
        // use plain startService.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            context.getApplicationContext().startForegroundService(intent);
        } else {
            context.getApplicationContext().startService(intent);
        }
    }
}
