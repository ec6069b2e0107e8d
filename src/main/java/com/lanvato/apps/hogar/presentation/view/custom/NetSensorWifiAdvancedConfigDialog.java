/*
 * Shows a dialog for editing a Wi-Fi network's SSID and password, prefilled from a MobileApiWifi
 * object. Save sends the edited values to a listener, once for each Wi-Fi type the object lists.
 * Cancel and the close icon only dismiss the dialog.
 */
package com.lanvato.apps.hogar.presentation.view.custom;

import android.app.Dialog;
import android.content.Context;
import android.util.Log;
import android.view.WindowManager;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.melrotra.apps.tresollos.sdk.api.model.MobileApiWifi;
import com.lanvato.apps.hogar.R;

public class NetSensorWifiAdvancedConfigDialog {

    private final static String TAG = "WifiAdvConfigDialog";
    private Dialog dialog;
    private Context context;
    private NetSensorWifiAdvancedConfigDialogListener listener;
    private MobileApiWifi wifi;

    @BindView(R.id.et_wifi_ssid)
    EditText wifiSsid;
    @BindView(R.id.et_wifi_pass)
    EditText wifiPass;

    /**
     * With types such as two bands, the listener gets two calls with the same SSID, password and
     * active flag, differing only in type. An empty type list or a null listener sends nothing.
     * The dialog is dismissed in every case.
     */
    @OnClick(R.id.buttonSaveAdvancedConfig)
    public void clickSaveAdvancedConfig() {
        if (this.listener != null) {
            for (String wifiType : this.wifi.getWifiTypes()){
                this.listener.onUpdateConfig(this.wifiSsid.getText().toString(), this.wifiPass.getText().toString(), this.wifi.isActive(), wifiType);
            }
            
        }
        dialog.dismiss();
    }

    @OnClick(R.id.buttonCancelAdvancedConfig)
    public void clickCancelAdvancedConfig() {
        dialog.dismiss();
    }

    @OnClick(R.id.imageButtonCloseDialog)
    public void clickCloseDialog() {
        dialog.dismiss();
    }

    /**
     * Building the object binds the views, prefills both fields and shows the dialog right away.
     */
    public NetSensorWifiAdvancedConfigDialog(Context context, NetSensorWifiAdvancedConfigDialogListener listener, MobileApiWifi wifi) {

        this.context = context;
        this.listener = listener;
        this.wifi = wifi;
        this.dialog = new Dialog(this.context);
        this.dialog.setContentView(R.layout.dialog_advanced_config_wifi);
        this.dialog.setCancelable(true);

        ButterKnife.bind(this, this.dialog);

        this.wifiSsid.setText(this.wifi.getSsid());
        this.wifiPass.setText(this.wifi.getPassword());

        this.dialog.show();
        // getWindow() can return null; that case is caught and logged, and the dialog keeps its
        // default size.
        try {
            this.dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        } catch (NullPointerException ex) {
            Log.d(TAG, ex.getLocalizedMessage());
        }
    }



    public interface NetSensorWifiAdvancedConfigDialogListener {
        void onUpdateConfig(String ssid, String pass, boolean active, String type);
    }
}
