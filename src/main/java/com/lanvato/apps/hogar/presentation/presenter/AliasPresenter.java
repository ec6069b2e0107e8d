/*
 * Drives the admin device registration screen: it shows avatars, looks up whether this handset is
 * already registered, loads the available services, then on the chosen alias saves the admin user
 * and the selected hub and service to the stored configuration and registers the device. The
 * registration result chains through avatar upload, EULA acceptance and MQTT credential retrieval,
 * each step starting the next on success and mostly on error too, ending in onCompleteRegistrate
 * on the listener. Fields filled by earlier steps are read by later ones, so onSelectedAvatar must
 * come before onSelectedAlias, which otherwise only reports that no avatar is chosen.
 */
package com.lanvato.apps.hogar.presentation.presenter;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.preference.PreferenceManager;

import com.melrotra.apps.tresollos.sdk.api.model.MobileApiAdminDeviceResponse;
import com.melrotra.apps.tresollos.sdk.api.model.MobileApiAvatar;
import com.melrotra.apps.tresollos.sdk.api.model.MobileApiDevice;
import com.melrotra.apps.tresollos.sdk.api.model.MobileApiEula;
import com.melrotra.apps.tresollos.sdk.api.model.MobileApiHub;
import com.melrotra.apps.tresollos.sdk.api.model.MobileApiService;
import com.melrotra.apps.tresollos.sdk.manager.TresOllosCreateDeviceCallback;
import com.melrotra.apps.tresollos.sdk.manager.TresOllosEulaCallback;
import com.melrotra.apps.tresollos.sdk.manager.TresOllosGetDevicesCallback;
import com.melrotra.apps.tresollos.sdk.manager.TresOllosManager;
import com.melrotra.apps.tresollos.sdk.manager.TresOllosServiceGroupCallback;
import com.melrotra.apps.tresollos.sdk.manager.TresOllosServicesCallback;
import com.melrotra.apps.tresollos.sdk.manager.TresOllosSetAvatarCallback;
import com.melrotra.apps.tresollos.sdk.model.TresOllosConfigurationData;
import com.melrotra.apps.tresollos.sdk.model.TresOllosError;
import com.melrotra.apps.tresollos.sdk.model.TresOllosUser;
import com.melrotra.apps.tresollos.sdk.utils.ConfigurationManager;
import com.melrotra.apps.tresollos.sdk.utils.SdkConstants;
import com.melrotra.apps.tresollos.sdk.utils.Utils;
import com.lanvato.apps.hogar.R;
import com.lanvato.apps.hogar.controller.Controller;
import com.lanvato.apps.hogar.customization.CustomizationFactory;
import com.lanvato.apps.hogar.domain.interactor.CredentialsMqttInteractor;
import com.lanvato.apps.hogar.domain.interactor.SelectedServiceInteractor;
import com.lanvato.apps.hogar.domain.model.CredentialsMqttVO;
import com.lanvato.apps.hogar.presentation.listener.AliasCommonFragmentListener;
import com.lanvato.apps.hogar.presentation.listener.AliasListener;
import com.lanvato.apps.hogar.presentation.listener.StartupListener;
import com.lanvato.apps.hogar.presentation.view.TermsAndConditionsFragment;
import com.lanvato.apps.hogar.utils.PresenterListener;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.List;

public class AliasPresenter implements TresOllosCreateDeviceCallback, TresOllosEulaCallback {

    private static final String TAG = AliasPresenter.class.getSimpleName();

    /**
     * Request codes passed to startLoading, stopLoading and showError so the listener can tell
     * which operation a loading state or error belongs to; 14 and 15 are used as literals below.
     */
    public static final int GET_DEVICES = 1;
    private final int POST_DEVICE = 2;
    private final int GET_MQTT = 3;
    private final int POST_SEND = 4;

    public static final int POST_SEND_DEVICE = 5;

    private Bitmap selectedBitmap;
    /**
     * Device whose UUID matches this handset, or null when getDevices found none.
     */
    private MobileApiDevice mDeviceVO;
    private Context mContext;
    private AliasListener mListener;
    private AliasCommonFragmentListener mCommonListener;
    /**
     * Set in onSelectedServiceAndHub; while it is null, onSelectedAlias leaves the hub and service
     * ids in the configuration unchanged.
     */
    private MobileApiHub selectedHub;
    private MobileApiService mMobileApiService;
    private String selectedAvatar;

    public AliasPresenter(Context context, AliasListener listener, AliasCommonFragmentListener mCommonListener) {
        this.mContext = context;
        this.mListener = listener;
        this.mCommonListener = mCommonListener;
    }

    public void onCreate() {
        mListener.onAvatars(CustomizationFactory.getCustomization().getAvatars(),
                selectedAvatar);
        getDevices();
    }

    public void getDevices() {
        mListener.startLoading(GET_DEVICES);
        TresOllosManager.sharedInstance().getDevices(true, new TresOllosGetDevicesCallback() {
            @Override
            public void onGetDevicesSuccess(List<MobileApiDevice> devices) {
                // A found device pre-fills the alias field; services are loaded either way, so the
                // chain also continues for a handset not yet registered.
                mDeviceVO = deviceIsRegistered(devices);
                mListener.stopLoading(GET_DEVICES);
                if (mDeviceVO != null) {
                    mListener.onSetAlias(mDeviceVO.getAlias());
                }

                getServices();
            }

            @Override
            public void onGetDevicesError(TresOllosError error) {
                mListener.stopLoading(GET_DEVICES);
                mListener.showError(GET_DEVICES, mContext.getString(R.string.try_again));
                Log.d(TAG, "onFailure: ".concat(error.getErrorMessage()));
            }
        }, mContext);
    }

    private void getServices() {
        mListener.showProgressDialog(mContext.getString(R.string.recuperando_lugares));
        TresOllosManager.sharedInstance().getServices(mContext, new TresOllosServicesCallback() {
            @Override
            public void onGetServicesSuccess(List<MobileApiService> multiServices) {
                mListener.hideProgress();
                // The first service is selected at once so a hub is set even if the user never
                // picks; the picker appears only with more than one service. An empty list shows
                // error 15 and selects nothing.
                if (!multiServices.isEmpty()) {
                    onSelectedServiceAndHub(multiServices.get(0));
                    if (multiServices.size() > 1) {
                        mListener.onServices(multiServices);
                    }
                } else {
                    mListener.showError(15, "No se encontraron servicios");
                }
            }

            @Override
            public void onGetServicesError(TresOllosError error) {
                mListener.hideProgress();
                mListener.showError(GET_MQTT, mContext.getString(R.string.try_again));
            }

            @Override
            public void onGetServicesFailure(TresOllosError tresOllosError) {
                mListener.hideProgress();
                mListener.showError(GET_MQTT, mContext.getString(R.string.try_again));
            }
        });
    }

    private MobileApiDevice deviceIsRegistered(List<MobileApiDevice> devices) {
        for (final MobileApiDevice deviceVO : devices) {
            // Compares UUIDs ignoring case and returns the first match; null when the list is
            // empty or nothing matches.
            if (deviceVO.getUuid().equalsIgnoreCase(SdkConstants.getDeviceUuid(mContext))) {
                return deviceVO;
            }
        }
        return null;
    }

    public void onSelectedAlias(final String alias) {
        if (selectedAvatar == null || selectedAvatar.length() == 0) {
            mListener.onNoAvatarSelected();
            return;
        }

        TresOllosConfigurationData configManager = ConfigurationManager.sharedInstance(mContext).getConfigurationData();
        // No stored configuration is reported as error 0 with an empty message, and nothing is
        // registered.
        if (configManager == null) {
            mListener.onError(0, "");
        } else {
            MobileApiDevice deviceVO = mDeviceVO;
            mListener.showProgressDialog(mContext.getString(R.string.create_device_ok));

            String aliasToSave = alias;
            // A null alias falls back to the alias of the device found by getDevices.
            if (alias == null) {
                aliasToSave = deviceVO.getAlias();
            }

            // Creates the user when absent so the admin flag and alias can be set on it; the
            // edited configuration is written back before registration starts.
            if (configManager.getCurrentUser() == null) {
                configManager.setCurrentUser(new TresOllosUser());
            }
            configManager.getCurrentUser().setAdmin(true);
            configManager.getCurrentUser().setAlias(aliasToSave);
            if (selectedHub != null) {
                configManager.setHubId(selectedHub.getId());
                configManager.setServiceId(mMobileApiService.getId());
                new SelectedServiceInteractor().setSelectedService(mContext, mMobileApiService);
            }

            ConfigurationManager.sharedInstance(mContext).setConfigurationData(configManager);

            // This presenter is the callback, so the result arrives in onCreateSuccess or
            // onCreateError.
            Controller.getInstance().registerAdminDevice(this, mContext);
        }
    }

    public void onSelectedAvatar(String avatar) {
        this.selectedAvatar = avatar;
    }

    public void setSharingData(boolean checked) {
        // The flag is stored twice with the same value: as the "SENSORS_RUNNING" preference and in
        // the configuration.
        SharedPreferences.Editor preferences = PreferenceManager.getDefaultSharedPreferences(mContext).edit();
        preferences.putBoolean("SENSORS_RUNNING", checked).apply();
        TresOllosConfigurationData configManager = ConfigurationManager.sharedInstance(mContext).getConfigurationData();
        configManager.setSharingSensorData(checked);
        ConfigurationManager.sharedInstance(mContext).setConfigurationData(configManager);
    }

    public void onClickTermsAndConditions() {
        final TermsAndConditionsFragment termsAndConditionsFragment =
                new TermsAndConditionsFragment();
        termsAndConditionsFragment.setAliasCommonFragmentListener(this.mCommonListener);
        final Bundle bundle = new Bundle();
        bundle.putBoolean("TAC_MODE", true);
        termsAndConditionsFragment.setArguments(bundle);
        // Inside StartupActivity the terms go over this screen in its container, with a back stack.
        FragmentActivity activity = ((Fragment) mListener).getActivity();
        if (activity instanceof StartupListener) {
            ((StartupListener) activity).onLoadFragment(R.id.startup_fragment_container, termsAndConditionsFragment, true);
        } else {
            Controller.getInstance().pushFragment(termsAndConditionsFragment, "eula");
        }
    }

    public void setSelectedBitmap(Bitmap selectedBitmap) {
        this.selectedBitmap = selectedBitmap;
    }

    @Override
    public void onCreateSuccess(MobileApiAdminDeviceResponse data) {
        String sensorId = data.getBackendSensorId();
        MobileApiAvatar avatar = new MobileApiAvatar(selectedAvatar);

        // The "user_defined_avatar" key uploads the user's own image; any other key is sent as a
        // preset avatar. Both paths go on to accept the EULA.
        if (selectedAvatar.equals("user_defined_avatar")) {
            setCustomAvatar(sensorId);
        } else {
            setAvatar(sensorId, avatar);
        }
    }

    private void setAvatar(String sensorId, MobileApiAvatar avatar) {
        // Success and error both continue to EULA acceptance, so a failed avatar upload does not
        // stop registration.
        TresOllosManager.sharedInstance().setAvatar(mContext, sensorId, avatar, new TresOllosSetAvatarCallback() {
            @Override
            public void onSetAvatarSuccess() {
                mListener.showProgressDialog(mContext.getString(R.string.acept_eula));
                TresOllosManager.sharedInstance().acceptEula(AliasPresenter.this, mContext);
            }

            @Override
            public void onSetAvatarError(TresOllosError error) {
                mListener.showProgressDialog(mContext.getString(R.string.acept_eula));
                TresOllosManager.sharedInstance().acceptEula(AliasPresenter.this, mContext);
            }
        });
    }

    private void setCustomAvatar(String sensorId) {
        // With no picked image the upload is skipped and the flow goes straight to EULA
        // acceptance.
        if (selectedBitmap == null) {
            mListener.showProgressDialog(mContext.getString(R.string.acept_eula));
            TresOllosManager.sharedInstance().acceptEula(this, mContext);
            return;
        }

        // The image is cropped square and written as a full-quality PNG into the app's files
        // directory under a name made unique by the current time in milliseconds; a write error is
        // only logged.
        Bitmap safeBitmap = Utils.cropSquareImage(selectedBitmap);
        File baseDir = mContext.getFilesDir();
        File file = new File(baseDir, "new_avatar_" + System.currentTimeMillis()
                + ".png");
        try (OutputStream fOut = new FileOutputStream(file)) {
            safeBitmap.compress(Bitmap.CompressFormat.PNG, 100, fOut);
            fOut.flush();
            fOut.close();
        } catch (Exception e) {
            Log.d(getClass().getSimpleName(), "Error writing bitmap", e);
        }

        TresOllosManager.sharedInstance().setCustomAvatar(mContext, sensorId, file, new TresOllosSetAvatarCallback() {
            @Override
            public void onSetAvatarSuccess() {
                mListener.showProgressDialog(mContext.getString(R.string.acept_eula));
                TresOllosManager.sharedInstance().acceptEula(AliasPresenter.this, mContext);
            }

            @Override
            public void onSetAvatarError(TresOllosError error) {
                mListener.showProgressDialog(mContext.getString(R.string.acept_eula));
                TresOllosManager.sharedInstance().acceptEula(AliasPresenter.this, mContext);
            }
        });
    }

    @Override
    public void onCreateError(TresOllosError error) {
        mListener.hideProgress();
        mListener.showError(14, mContext.getString(R.string.create_device_error));
    }

    public void onDestroy() {
    }

    private void getCredentialsMqtt() {
        mListener.startLoading(GET_MQTT);
        new CredentialsMqttInteractor(new PresenterListener<CredentialsMqttVO>() {

                                          @Override
                                          public void onSuccess(CredentialsMqttVO credentials) {
                                              // Success turns MQTT on and stores the user and
                                              // password, each with its own editor and
                                              // asynchronous apply.
                                              PreferenceManager.getDefaultSharedPreferences(mContext).edit().putBoolean("enableMqtt", true).apply();
                                              PreferenceManager.getDefaultSharedPreferences(
                                                      mContext).edit().putString("user_mqtt",
                                                      credentials.getUser()).apply();
                                              PreferenceManager.getDefaultSharedPreferences(
                                                      mContext).edit().putString("password_mqtt",
                                                      credentials.getPassword()).apply();
                                              mListener.onCompleteRegistrate();
                                          }

                                          @Override
                                          public void onError(String error) {
                                              // A credentials error only turns MQTT off;
                                              // registration is still completed.
                                              PreferenceManager.getDefaultSharedPreferences(mContext).edit().putBoolean("enableMqtt", false).apply();
                                              mListener.onCompleteRegistrate();
                                          }
                                      },
                mContext).getCredentialsMqtt();
    }

    @Override
    public void onGetEulaOnMessage(MobileApiEula text) {

    }

    @Override
    public void onGetSuccess() {
        // EULA accepted, so MQTT credentials are fetched; onGetSucessError takes the same path,
        // and only onGetError diverges, restarting the SDK instead of completing registration.
        mListener.hideProgress();
        mListener.startLoading(GET_MQTT);
        getCredentialsMqtt();
    }

    @Override
    public void onGetSucessError(TresOllosError error) {
        mListener.hideProgress();
        getCredentialsMqtt();
    }

    @Override
    public void onGetError(TresOllosError error) {
        mListener.hideProgress();
        Controller.getInstance().startSDK(mContext);
    }

    public void onSelectedServiceAndHub(MobileApiService mobileApiService) {
        // A service in a group fetches that group behind a progress dialog whose every outcome
        // just hides it; without a group the stored multi-service entry is cleared.
        if (mobileApiService.getServiceGroupId() != null) {
            mListener.showProgressDialog(mContext.getString(R.string.getData));
            TresOllosManager.sharedInstance().getServiceGroup(mContext, mobileApiService.getServiceGroupId(), new TresOllosServiceGroupCallback() {
                @Override
                public void onGetServiceGroupSuccess() {
                    mListener.hideProgress();
                }

                @Override
                public void onGetServiceGroupError(TresOllosError error) {
                    mListener.hideProgress();
                }

                @Override
                public void onGetServiceGroupFailure(TresOllosError error) {
                    mListener.hideProgress();
                }
            });
        } else {
            TresOllosConfigurationData config = ConfigurationManager.sharedInstance(mContext)
                    .getConfigurationData();
            config.setMobileApiMultiService(null);
            ConfigurationManager.sharedInstance(mContext).setConfigurationData(config);
        }
        // The hub is set at once, without waiting for the group request, from the service's alias,
        // customer kind and first hub id, so the hub id list must not be empty.
        selectedHub = new MobileApiHub(mobileApiService.getAlias(),
                mobileApiService.getCustomerKind(), mobileApiService.getHubIds().get(0));
        this.mMobileApiService = mobileApiService;
    }
}
