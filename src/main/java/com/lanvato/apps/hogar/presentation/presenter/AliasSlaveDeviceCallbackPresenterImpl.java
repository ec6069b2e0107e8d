/*
 * Handles alias and avatar entry for a device joining as a non-admin (slave) device through an
 * activation code. The activation code comes from the fragment arguments at construction and the
 * avatar through onSelectedAvatar. onClickContinuar validates both, stores a configuration holding
 * only the new user and asks the SDK to create the slave device with this presenter as callback.
 * Creation success opens SlaveActivity; failure resets the stored configuration and shows the
 * error text.
 */
package com.lanvato.apps.hogar.presentation.presenter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.melrotra.apps.tresollos.sdk.api.model.MobileApiDeviceRequest;
import com.melrotra.apps.tresollos.sdk.manager.TresOllosCreateSlaveDeviceCallback;
import com.melrotra.apps.tresollos.sdk.manager.TresOllosManager;
import com.melrotra.apps.tresollos.sdk.model.TresOllosConfigurationData;
import com.melrotra.apps.tresollos.sdk.model.TresOllosError;
import com.melrotra.apps.tresollos.sdk.model.TresOllosUser;
import com.melrotra.apps.tresollos.sdk.utils.ConfigurationManager;
import com.lanvato.apps.hogar.R;
import com.lanvato.apps.hogar.activity.SlaveActivity;
import com.lanvato.apps.hogar.customization.CustomizationFactory;
import com.lanvato.apps.hogar.presentation.listener.AliasCommonFragmentListener;
import com.lanvato.apps.hogar.presentation.listener.AliasSlaveFragmentListener;
import com.lanvato.apps.hogar.presentation.listener.AliasSlaveModelListener;
import com.lanvato.apps.hogar.presentation.view.TermsAndConditionsFragment;

public class AliasSlaveDeviceCallbackPresenterImpl implements AliasSlavePresenter, AliasSlaveModelListener, TresOllosCreateSlaveDeviceCallback {

    private Context mContext;
    private String activationCode;
    private final AliasCommonFragmentListener mCommonListener;
    private final AliasSlaveFragmentListener mListener;
    private String selectedAvatar;

    public AliasSlaveDeviceCallbackPresenterImpl(Context context, Bundle bundle,
            AliasSlaveFragmentListener listener,
            AliasCommonFragmentListener commonListener) {
        this.mContext = context;
        this.mListener = listener;
        this.mCommonListener = commonListener;
        // Read once here; a missing key leaves it null, and it is passed unchanged to
        // createSlaveDevice.
        this.activationCode = bundle.getString("ACTIVATION_CODE");
    }

    @Override
    public void onCreate() {
        // Shows the avatar choices with the current selection, which is null until
        // onSelectedAvatar is called.
        mListener.onAvatars(CustomizationFactory.getCustomization().getAvatars(),
                selectedAvatar);
    }

    @Override
    public void onClickContinuar(String alias) {
        // The alias is checked before the avatar, so with both missing only the alias error shows;
        // nothing is stored or sent until both pass.
        if (alias == null || alias.length() == 0) {
            mListener.onClickContinuarError(mContext.getString(R.string.error_no_alias));
            return;
        }

        if (selectedAvatar == null || selectedAvatar.length() == 0) {
            mListener.onClickContinuarError(mContext.getString(R.string.error_no_avatar));
            return;
        }

        TresOllosUser user = new TresOllosUser();
        user.setAdmin(false);
        user.setAlias(alias);

        // A new configuration object holding only this non-admin user is stored before the device
        // is created. onCreateError stores an empty one again.
        TresOllosConfigurationData configurationData = new TresOllosConfigurationData();
        configurationData.setCurrentUser(user);
        ConfigurationManager.sharedInstance(mContext).setConfigurationData(configurationData);

        mListener.showProgressDialog(mContext.getString(R.string.create_device_ok));
        // User configuration is switched off before the request, which carries the alias and an
        // empty string; its outcome returns through onCreateSuccess or onCreateError.
        TresOllosManager.sharedInstance().toggleUserConfiguration(false, mContext);
        TresOllosManager.sharedInstance().createSlaveDevice(activationCode, new MobileApiDeviceRequest(alias, "", mContext), this, mContext);
    }

    @Override
    public void onClickTermsAndConditions() {
        TermsAndConditionsFragment termsAndConditionsFragment =
                new TermsAndConditionsFragment();
        termsAndConditionsFragment.setAliasCommonFragmentListener(this.mCommonListener);
        Bundle bundle = new Bundle();
        // TAC_MODE is false here, unlike the admin flow, and the fragment is pushed by the
        // listener.
        bundle.putBoolean("TAC_MODE", false);
        termsAndConditionsFragment.setArguments(bundle);
        mListener.pushFragment(termsAndConditionsFragment);
    }

    /**
     * Activation callbacks only update the dialog or forward the error text to the listener.
     */
    @Override
    public void onActivationSuccess() {
        mListener.showProgressDialog(mContext.getString(R.string.create_device_ok));
    }

    @Override
    public void showMessage(final String message) {
        Toast.makeText(mContext, message, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onActivatiorError(String error) {
        mListener.hideDialog();
        mListener.onActivationError(error);
    }

    @Override
    public void onSelectedAvatar(String avatar) {
        this.selectedAvatar = avatar;
    }

    @Override
    public void onCreateSuccess() {
        mListener.hideDialog();
        // SlaveActivity is started through the listener after the dialog is closed.
        Intent intent = new Intent(mContext, SlaveActivity.class);
        mListener.loadActivity(intent);
    }

    @Override
    public void onCreateError(TresOllosError error) {
        mListener.hideDialog();
        // The empty configuration undoes the user stored in onClickContinuar; the SDK's message is
        // appended to the generic error after a space.
        ConfigurationManager.sharedInstance(mContext).setConfigurationData(new TresOllosConfigurationData());
        mListener.showMessage(mContext.getString(R.string.create_device_error).concat(" " + error.getErrorMessage()));
    }
}
