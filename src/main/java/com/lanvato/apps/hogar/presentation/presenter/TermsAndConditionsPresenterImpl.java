/*
 * Drives the terms-and-conditions screen. onCreate shows a loading dialog and asks the SDK manager
 * for the EULA, with this presenter as the callback, and the text goes to the listener when it
 * arrives. If the screen was opened with a TAC_MODE argument, acceptance is handed back to the
 * listener as admin or companion acceptance and the stored configuration is left alone. Otherwise
 * onCreate replaces the stored configuration with a fresh object, and accepting saves the accepted
 * flag and loads the startup fragment. Cancelling always saves the flag as false, in either mode.
 */
package com.lanvato.apps.hogar.presentation.presenter;

import android.content.Context;
import android.os.Bundle;

import com.melrotra.apps.tresollos.sdk.api.model.MobileApiEula;
import com.melrotra.apps.tresollos.sdk.manager.TresOllosEulaCallback;
import com.melrotra.apps.tresollos.sdk.manager.TresOllosManager;
import com.melrotra.apps.tresollos.sdk.model.TresOllosConfigurationData;
import com.melrotra.apps.tresollos.sdk.model.TresOllosError;
import com.melrotra.apps.tresollos.sdk.utils.ConfigurationManager;
import com.lanvato.apps.hogar.R;
import com.lanvato.apps.hogar.presentation.listener.TermsAndConditionsFragmentListener;
import com.lanvato.apps.hogar.presentation.view.StartupFragment;

public class TermsAndConditionsPresenterImpl  implements TermsAndConditionsPresenter, TresOllosEulaCallback {

  private TermsAndConditionsFragmentListener mListener;
  private Context mContext;
  /**
   * The TAC_MODE argument of an alias screen: true for the admin's, false for a companion's. Null
   * when the launcher opens the terms.
   */
  private Boolean tacMode;


  public TermsAndConditionsPresenterImpl(Context context,
      TermsAndConditionsFragmentListener termsAndConditionsFragmentListener, Bundle arguments) {
    this.mListener = termsAndConditionsFragmentListener;
    mContext = context;
    if (arguments != null && arguments.containsKey("TAC_MODE")) {
      // The containsKey check keeps tacMode null when the argument is absent, because getBoolean
      // would otherwise return false and the screen would be treated as a companion's.
      tacMode = arguments.getBoolean("TAC_MODE");
    }
  }

  @Override public void onCreate() {
    mListener.showLoadingDialog(mContext.getString(R.string.recovery_eula));
    TresOllosManager.sharedInstance().getEula(this, mContext);
    // Opened from an alias screen, the signed-in configuration stays as it is.
    if (tacMode != null) {
      if (tacMode) {
        mListener.setAdminMode();
      } else {
        mListener.setSlaveMode();
      }
      return;
    }
    // On the launcher path, the shared configuration is replaced before the user answers, so any
    // earlier acceptance is dropped.
    ConfigurationManager.sharedInstance(mContext)
        .setConfigurationData(new TresOllosConfigurationData());
  }

  @Override public void onClickAceptar() {
    // An alias screen gets the acceptance back and ticks its own box.
    if (tacMode != null) {
      if (tacMode) {
        mListener.onTermsAndConditionsAccepted();
      } else {
        mListener.onTermsAndConditionsAcceptedAsSlave();
      }
      return;
    }
    // Read-modify-write of the shared configuration: only the EULA flag changes, and the whole
    // object is stored back.
    TresOllosConfigurationData data =
        ConfigurationManager.sharedInstance(mContext).getConfigurationData();
    data.setAcceptedEula(true);
    ConfigurationManager.sharedInstance(mContext).setConfigurationData(data);
    mListener.onLoadFragment(R.id.startup_fragment_container, new StartupFragment());
  }

  /**
   * Not gated on tacMode, so an alias screen that cancels also writes false into the stored
   * configuration.
   */
  @Override public void onClickCancelar() {
    TresOllosConfigurationData data =
        ConfigurationManager.sharedInstance(mContext).getConfigurationData();
    data.setAcceptedEula(false);
    ConfigurationManager.sharedInstance(mContext).setConfigurationData(data);
    mListener.onTermsAndConditionsCancelled();
  }

  @Override public void onGetSuccess() {

  }

  @Override public void onGetSucessError(TresOllosError error) {
    mListener.onGetSucessError(error.getErrorMessage());
  }

  /**
   * The EULA text arrives here, so this is where the loading dialog started in onCreate is hidden.
   */
  @Override public void onGetEulaOnMessage(MobileApiEula eula) {
    mListener.hideLoadingDialog();
    mListener.onTermsAndConditions(eula.getText());
  }

  /**
   * Both failure callbacks pass the SDK's error message to the same listener method.
   */
  @Override public void onGetError(TresOllosError error) {
    mListener.onGetSucessError(error.getErrorMessage());
  }
}
