/*
 * Makes sure the current device is registered with the backend under an alias. addAlias lists the
 * account's devices and finds this one by uuid. It then either asks the user for an alias,
 * re-registers the device when its stored token differs from the local one, or reports it as
 * already registered. Each registration request goes through sendAliasToServer. The listener and
 * doInBackground flag live in fields set by addAlias and setAlias and are read by the later
 * asynchronous callbacks, so overlapping flows on one instance share them.
 */
package com.lanvato.apps.hogar.domain.interactor;

import android.content.Context;

import com.melrotra.apps.tresollos.sdk.api.model.MobileApiDevice;
import com.melrotra.apps.tresollos.sdk.utils.SdkConstants;
import com.lanvato.apps.hogar.R;
import com.lanvato.apps.hogar.controller.Controller;
import com.lanvato.apps.hogar.utils.CustomDialog;
import com.lanvato.apps.hogar.utils.PresenterListener;
import com.lanvato.apps.hogar.utils.Utils;

import java.util.List;

public class AliasInteractor {

    public static final String SENT_TOKEN_TO_SERVER = "send_token_server_ok";
    /**
     * When true, no waiting indicator is shown or hidden around network calls. setAlias does not
     * change it, so it keeps the value from the last addAlias, or false if addAlias was never
     * called.
     */
    private boolean doInBackground;
    private ListenerAlias listenerAlias;

    public AliasInteractor() {
    }

    public void addAlias(final ListenerAlias listenerAlias, final boolean doInBackground, final Context context) {
        this.listenerAlias = listenerAlias;
        this.doInBackground = doInBackground;
        // Each startWaiting here is paired with a stopWaiting in both callbacks below.
        if (!doInBackground) Controller.getInstance().startWaiting(context.getString(R.string.get_devices));
        DeviceInteractor deviceInteractor = new DeviceInteractor(context);
        deviceInteractor.getDevices(new PresenterListener<List<MobileApiDevice>>() {
            @Override
            public void onSuccess(List<MobileApiDevice> data) {
                if (!doInBackground) Controller.getInstance().stopWaiting();
                final MobileApiDevice deviceRegistered = deviceIsRegistered(data, context);
                if (deviceRegistered == null) {
                    showDialogAddAlias(context);
                } else if (deviceRegistered.getToken() != null && !deviceRegistered.getToken().equalsIgnoreCase(Utils.getToken(context))) {
                    // Re-registers with fresh device data but keeps the alias already stored on
                    // the server.
                    MobileApiDevice deviceVO = Utils.getDeviceData(deviceRegistered.getAlias(), context);
                    sendAliasToServer(deviceVO, context);
                } else {
                    listenerAlias.addAliasSuccess(deviceRegistered);
                }
            }

            @Override
            public void onError(String error) {
                if (!doInBackground) Controller.getInstance().stopWaiting();
                listenerAlias.onError(context.getString(R.string.conexion_error));
            }
        });
    }

    public void setAlias(final ListenerAlias listenerAlias, MobileApiDevice device, final Context context) {
        this.listenerAlias = listenerAlias;
        sendAliasToServer(device, context);
    }

    private void showDialogAddAlias(final Context context) {
        final CustomDialog customDialog = new CustomDialog(new CustomDialog.DialogListener() {
            @Override
            public void ok(String alias) {
                // Only ok registers the device; cancel leaves the flow without calling
                // listenerAlias.
                MobileApiDevice deviceVO = Utils.getDeviceData(alias, context);
                sendAliasToServer(deviceVO, context);
            }

            @Override
            public void cancel() {
            }
        }, context.getString(R.string.add_alias), "");
        customDialog.setHintText(context.getString(R.string.alias));
        customDialog.setType(2);
        customDialog.setCancelable(false);
        customDialog.setSingleButton(true);
        // Without a current activity the dialog is never shown and listenerAlias is not called.
        if(Controller.getInstance().getActivity() != null)
            Controller.getInstance().getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                customDialog.show();
            }
        });
    }

    private void sendAliasToServer(MobileApiDevice deviceVO, final Context context) {
        if (!doInBackground) Controller.getInstance().startWaiting(context.getString(R.string.add_device));
        DeviceInteractor deviceInteractor = new DeviceInteractor(new PresenterListener<MobileApiDevice>() {
            @Override
            public void onSuccess(MobileApiDevice data) {
                if (!doInBackground) Controller.getInstance().stopWaiting();
                listenerAlias.addAliasSuccess(data);
            }

            @Override
            public void onError(String error) {
                if (!doInBackground) Controller.getInstance().stopWaiting();
                listenerAlias.onError(context.getString(R.string.conexion_error));
            }
        }, context);
        // Always posts with the admin flag set.
        deviceInteractor.postDevice(deviceVO, true);
    }

    /**
     * Linear scan that returns the first device whose uuid equals this device's uuid, ignoring
     * case. It returns null for an empty list or when nothing matches. CredentialsMqttInteractor
     * also uses it.
     */
    public static MobileApiDevice deviceIsRegistered(List<MobileApiDevice> list, Context context) {
        String uuid = SdkConstants.getDeviceUuid(context);
        for (int i = 0; i < list.size(); i++) {
            MobileApiDevice deviceVO = list.get(i);
            if (deviceVO.getUuid().equalsIgnoreCase(uuid))
                return deviceVO;
        }
        return null;
    }

    public interface ListenerAlias {
        void addAliasSuccess(MobileApiDevice data);

        void onError(String error);
    }
}
