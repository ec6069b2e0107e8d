/*
 * Shows an activation code fetched from TresOllosManager and lets the user share it through a send
 * intent or copy it to the clipboard. onCreateView inflates the layout, binds mTvCode and starts
 * the asynchronous fetch, whose callback writes the token into mTvCode. The share and copy actions
 * read the code back from that same TextView, so both do nothing until a fetch succeeds, and after
 * one fails.
 */
package com.lanvato.apps.hogar.presentation.view;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.melrotra.apps.tresollos.sdk.api.model.MobileApiActivationCode;
import com.melrotra.apps.tresollos.sdk.manager.TresOllosCallback;
import com.melrotra.apps.tresollos.sdk.manager.TresOllosManager;
import com.melrotra.apps.tresollos.sdk.model.TresOllosError;
import com.melrotra.apps.tresollos.sdk.utils.ConfigurationManager;
import com.lanvato.apps.hogar.R;
import com.lanvato.apps.hogar.customization.CustomizationFactory;

public class ConnectNewDeviceFragment extends BaseFragment {

    /**
     * Doubles as the only store of the code: its text is the token, or empty when no fetch has
     * succeeded.
     */
    @BindView(R.id.tv_code)
    TextView mTvCode;


    @OnClick(R.id.bt_compartir)
    void clickCompartir(){
        shareActivationCode();
    }




    @OnClick(R.id.tv_code)
    void onClickCode() {
        copyCodeToClipboard();
    }

    /*
     * LIFECYCLE METHODS
     * */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View fragmentView = inflater.inflate(R.layout.fragment_connect_new_device, container, false);

        // bind views
        ButterKnife.bind(this, fragmentView);

        // Runs after binding because the callback writes to mTvCode.
        obtenerCodigo();

        return fragmentView;
    }




    /*
     * PRIVATE METHODS
     * */
    private void obtenerCodigo() {

        // The callback replaces the text on both success and error, so a failed fetch leaves the
        // view empty and turns share and copy into no-ops.
        TresOllosManager.sharedInstance().getActivationCode(new TresOllosCallback() {
            @Override
            public void onSuccess(Object response, boolean cached) {

                // The cast requires the success response to be a MobileApiActivationCode.
                MobileApiActivationCode mobileApiActivationCode = (MobileApiActivationCode) response;

                mTvCode.setText(mobileApiActivationCode.getToken());
            }

            @Override
            public void onError(TresOllosError error) {
                mTvCode.setText("");
            }
        }, getContext());

    }

    private void shareActivationCode() {
        String codigoActivacion = mTvCode.getText().toString();
        // Empty text means no code was obtained, so nothing is shared.
        if (codigoActivacion.length() == 0){
            return;
        }
        String aliasUsuario = ConfigurationManager.sharedInstance(getContext()).getConfigurationData().getCurrentUser().getAlias();

        // The message template receives three arguments in this order: the current user's alias,
        // the app name for sharing, then the code.
        String mensajeCompartir = getString(R.string.msg_compartir_codigo, aliasUsuario, CustomizationFactory.getCustomization().getAppNameForShare(getContext()), codigoActivacion);

        // Intentar compartir el codigo
        Intent sendIntent = new Intent();
        sendIntent.setAction(Intent.ACTION_SEND);
        sendIntent.putExtra(Intent.EXTRA_TEXT, mensajeCompartir);
        // text/plain lets any app that accepts shared text handle the intent.
        sendIntent.setType("text/plain");
        startActivity(sendIntent);
    }

    private void copyCodeToClipboard(){
        String codigoActivacion = mTvCode.getText().toString();
        if (codigoActivacion.length() == 0){
            return;
        }

        ClipboardManager clipboard =
                (ClipboardManager) getActivity().getApplicationContext().getSystemService(Context.CLIPBOARD_SERVICE);
        // "code" is the clip's label; the clip's text is the activation code itself.
        clipboard.setPrimaryClip(ClipData.newPlainText("code", codigoActivacion));
    }
}
