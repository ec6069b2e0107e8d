/*
 * Shows a dialog with one network device's details and lets the user rename it, unban it or forget
 * it; the owner carries out those actions through a listener. The constructor does all the work in
 * order: it inflates the layout, binds the views and click handlers with ButterKnife, adapts the
 * action button, fills in the fields and shows the dialog. Each button handler calls the listener
 * where needed and then dismisses the dialog.
 */
package com.lanvato.apps.hogar.presentation.view.custom;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lanvato.apps.hogar.R;
import com.lanvato.apps.hogar.presentation.viewmodel.LocalNetMapModel;
import com.lanvato.apps.hogar.utils.Utils;

public class NetSensorDeviceDetailDialog {

    private final static String TAG = "DeviceDetailDialog";
    private Dialog dialog;
    private Context context;
    private NetSensorDeviceDetailDialogListener mListener;
    /**
     * The device being shown; it decides button text, which fields are filled and which listener
     * action runs.
     */
    private LocalNetMapModel.PCDetail device;

    @BindView(R.id.editTextDeviceName)
    EditText editTextDeviceName;
    @BindView(R.id.textViewDeviceDetailMac)
    TextView textViewMac;
    @BindView(R.id.textViewDeviceDetailIp)
    TextView textViewIp;
    @BindView(R.id.textViewDeviceDetailTipoConexion)
    TextView textViewTipoConexion;
    @BindView(R.id.textViewDeviceDetailFabricante)
    TextView textViewFabricante;
    @BindView(R.id.textViewDeviceDetailTitleConectadoDesde)
    TextView textViewTitleConectadoDesde;
    @BindView(R.id.textViewDeviceDetailConectadoDesde)
    TextView textViewConectadoDesde;
    @BindView(R.id.buttonActionDeviceDetail)
    Button buttonActionDeviceDetail;

    /**
     * The action button is hidden for connected devices, so this runs only for disconnected ones:
     * banned devices are unbanned, others are forgotten.
     */
    @OnClick(R.id.buttonActionDeviceDetail)
    public void onClickAction() {
        if (device.isBanned()) {
            mListener.unbanDevice(device.getAlias(), device.getMac());
        } else {
            mListener.forgetDevice(device.getAlias(), device.getMac());
        }
        dialog.dismiss();
    }

    /**
     * Sends an alias update only when the typed name is non-empty and differs from the stored one.
     * For example, a null stored alias compares as "", so typing "Salon" triggers updateAlias.
     * Leaving the field empty, with only the hostname hint showing, sends nothing. The dialog
     * closes either way.
     */
    @OnClick(R.id.buttonAcceptDeviceDetail)
    public void clickAccept() {
        String aliasNuevo = editTextDeviceName.getText().toString();
        String alias = device.getAlias() == null ? "" : device.getAlias();

        if (!aliasNuevo.isEmpty() && !aliasNuevo.equals(alias) && mListener != null) {
            mListener.updateAlias(aliasNuevo, device.getMac());
        }
        dialog.dismiss();
    }

    @OnClick(R.id.imageButtonCloseDialog)
    public void clickCloseDialog() {
        dialog.dismiss();
    }

    /**
     * Building the object shows the dialog at once; callers do not need to call anything else.
     */
    public NetSensorDeviceDetailDialog(Context context, NetSensorDeviceDetailDialogListener mListener, LocalNetMapModel.PCDetail device) {

        this.context = context;
        this.mListener = mListener;
        this.device = device;

        this.dialog = new Dialog(this.context);
        this.dialog.setContentView(R.layout.dialog_device_detail);
        this.dialog.setCancelable(true);

        // Binding has to come before configureView and showDeviceDetails, because both use the
        // bound views.
        ButterKnife.bind(this, this.dialog);

        configureView();
        showDeviceDetails();

        // The full-width layout is set after show(). A null window is caught and only logged, so
        // the dialog keeps its default size.
        this.dialog.show();
        try {
            this.dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        } catch (NullPointerException ex) {
            Log.d(TAG, ex.getLocalizedMessage());
        }
    }

    /**
     * Connected devices get no action button; for the rest, the text matches what onClickAction
     * will do.
     */
    private void configureView(){
        if (device.isConnected()) {
            buttonActionDeviceDetail.setVisibility(View.GONE);
        } else {
            if (device.isBanned()) {
                buttonActionDeviceDetail.setText(context.getString(R.string.unban_device));
            } else {
                buttonActionDeviceDetail.setText(context.getString(R.string.forget_device));
            }
        }
    }

    /**
     * Missing text fields are shown as blank. A device with no alias shows its hostname as a hint,
     * not as text, so Accept ignores it unless the user types.
     */
    private void showDeviceDetails() {

        if (TextUtils.isEmpty(device.getAlias())) {
            editTextDeviceName.setHint(TextUtils.isEmpty(device.getHostname()) ? "" : device.getHostname());
        } else {
            editTextDeviceName.setText(device.getAlias() );
        }

        textViewMac.setText(TextUtils.isEmpty(device.getMac()) ? "" : device.getMac());
        textViewIp.setText(TextUtils.isEmpty(device.getIp()) ? "" : device.getIp());
        textViewTipoConexion.setText(TextUtils.isEmpty(device.getConnectionType()) ? "" : device.getConnectionType());
        textViewFabricante.setText(TextUtils.isEmpty(device.getVendor()) ? "" : device.getVendor());

        // The date row shows the connection time for a connected device and the last-seen time
        // otherwise, both formatted the same way.
        if (device.isConnected()) {
            textViewTitleConectadoDesde.setText(context.getString(R.string.device_detail_conectado_desde));
            textViewConectadoDesde.setText(Utils.formatdateForMeasuresDetail(device.getConnectedTimestamp()));
        } else {
            textViewTitleConectadoDesde.setText(context.getString(R.string.device_detail_ultima_conexion));
            textViewConectadoDesde.setText(Utils.formatdateForMeasuresDetail(device.getLastTimeSeen()));
        }
    }

    /**
     * Callbacks for the three user actions; the device is identified by its MAC address.
     */
    public interface NetSensorDeviceDetailDialogListener {
        void updateAlias(String aliasNuevo, String mac);

        void unbanDevice(String alias, String mac);

        void forgetDevice(String mAlias, String mac);
    }
}
