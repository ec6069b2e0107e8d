/*
 * Loads and edits the hub configuration screen. startConfiguration looks up the configured
 * service, keeps the first result in mServicesVO, and starts a chain in which the support-session
 * callback requests the address book and the address-book callback requests the devices; a failed
 * support lookup still moves on. The remaining methods each make one change: support on or off,
 * address add, enable or delete, and device enable or delete. Each shows Controller's waiting
 * indicator around the change and reports to mListener or to a caller's listener, tagged with a
 * request code.
 */
package com.lanvato.apps.hogar.presentation.presenter;

import android.content.Context;

import com.melrotra.apps.tresollos.sdk.api.model.MobileApiDevice;
import com.melrotra.apps.tresollos.sdk.api.model.MobileApiService;
import com.melrotra.apps.tresollos.sdk.manager.TresOllosManager;
import com.melrotra.apps.tresollos.sdk.manager.TresOllosServicesCallback;
import com.melrotra.apps.tresollos.sdk.model.TresOllosError;
import com.melrotra.apps.tresollos.sdk.utils.ConfigurationManager;
import com.melrotra.apps.tresollos.sdk.utils.SdkConstants;
import com.lanvato.apps.hogar.R;
import com.lanvato.apps.hogar.controller.Controller;
import com.lanvato.apps.hogar.domain.interactor.AddressBookInteractor;
import com.lanvato.apps.hogar.domain.interactor.DeviceInteractor;
import com.lanvato.apps.hogar.domain.interactor.SupportSessionInteractor;
import com.lanvato.apps.hogar.domain.model.AddressVO;
import com.lanvato.apps.hogar.domain.model.EnableAddressVO;
import com.lanvato.apps.hogar.domain.model.NewAddressVO;
import com.lanvato.apps.hogar.domain.model.SupportVO;
import com.lanvato.apps.hogar.presentation.viewmodel.AddressModel;
import com.lanvato.apps.hogar.utils.ErrorListener;
import com.lanvato.apps.hogar.utils.PresenterListener;
import com.lanvato.apps.hogar.utils.ViewListener;

import java.util.ArrayList;
import java.util.List;

public class ConfigurationPresenter{

    /**
     * Request codes that tell the view which operation a startLoading, stopLoading or onError
     * report is about. Some are reported beyond their names: service-lookup failures use
     * SET_HUB_NAME, addAddress errors use SET_ENABLE_ADDRESS, and setEnableDevice errors use
     * DETELE_ADDRESS.
     */
    public static final int GET_SUPPORT = 1;
    public static final int ENABLE_SUPPORT = 2;
    public static final int DISABLE_SUPPORT = 3;
    public static final int GET_ADDRESSBOOK = 4;
    public static final int GET_DEVICES = 5;
    public static final int SET_ENABLE_ADDRESS = 6;
    public static final int DETELE_ADDRESS = 7;
    public static final int DETELE_DEVICE = 8;
    public static final int GET_CURRENT_HUB = 9;
    public static final int SET_HUB_NAME = 10;

    private ConfigurationListener mListener;
    private SupportSessionInteractor supportSessionInteractor;
    private AddressBookInteractor addressBookInteractor;
    /**
     * Set from the first service returned in startConfiguration; getmServicesVO returns null
     * before that callback runs.
     */
    private MobileApiService mServicesVO;
    private Context mContext;


    /**
     * Only the support and address-book interactors are built here and kept. Their callbacks form
     * the loading chain, so a successful getAddressBook always goes on to getDevices. The enable
     * and disable support calls and all device calls create a new interactor each time.
     */
    public ConfigurationPresenter(final ConfigurationListener listener, Context mContext){
        mListener = listener;
        this.mContext = mContext;

        supportSessionInteractor = new SupportSessionInteractor(new PresenterListener<SupportVO>() {
            @Override
            public void onSuccess(SupportVO result) {
                // Success and failure both continue to the address book, so a support-session
                // error does not stop the rest of the screen loading.
                listener.onSupportSession(result);
                getAddressBook();
            }

            @Override
            public void onError(String error) {
                // A SupportVO of zeros and null is also what disableSupport sends, so the view
                // shows support as off.
                listener.onSupportSession(new SupportVO(0L, null, 0L));
                getAddressBook();
            }
        }, mContext);

        addressBookInteractor = new AddressBookInteractor(new PresenterListener<List<AddressVO>>() {
            @Override
            public void onSuccess(List<AddressVO> result) {
                // External addresses go to the principal list and all others to the additional
                // list. Both lists are sent even if empty, and only then are devices fetched, so
                // an address-book error leaves the devices unloaded.
                mListener.stopLoading(GET_ADDRESSBOOK);
                List<AddressModel> principals = new ArrayList<>();
                List<AddressModel> additionals = new ArrayList<>();
                for (AddressModel address : AddressModel.listFromVO(result)){
                    if(address.isExternal()){
                        principals.add(address);
                    }else{
                        additionals.add(address);
                    }
                }
                mListener.onAddressBookRetrieved(principals);
                mListener.onAdditionalAddressBookRetrieved(additionals);
                getDevices();
            }

            @Override
            public void onError(String error) {
                mListener.stopLoading(GET_ADDRESSBOOK);
                mListener.onError(GET_ADDRESSBOOK, error);
            }
        }, mContext);
    }

    public void startConfiguration() {
        mListener.startLoading(GET_CURRENT_HUB);
        TresOllosManager.sharedInstance().getService(mContext, ConfigurationManager.sharedInstance(mContext).getConfigurationData().getServiceId(), new TresOllosServicesCallback() {
            @Override
            public void onGetServicesSuccess(List<MobileApiService> services) {
                // Only the first service is used. The support request, which starts the support,
                // address book and devices chain, is made before the view is told which hub is
                // selected, always with isInitConfiguration false.
                mServicesVO = services.get(0);

                supportSessionInteractor.getSupportSession();
                mListener.onHubSelected(false, mServicesVO);
            }

            @Override
            public void onGetServicesFailure(TresOllosError e) {
                // Failure and error are handled alike: the waiting indicator is cleared and the
                // view gets SET_HUB_NAME with an empty message.
                Controller.getInstance().stopWaiting();
                mListener.onError(SET_HUB_NAME, "");
            }

            @Override
            public void onGetServicesError(TresOllosError e) {
                Controller.getInstance().stopWaiting();
                mListener.onError(SET_HUB_NAME, "");
            }

        });
    }



    public void enableSupport(){
        Controller.getInstance().startWaiting(mContext.getString(R.string.enable_access));
        // A fresh interactor sends its result only to this callback, so enabling support does not
        // rerun the address-book chain.
        new SupportSessionInteractor().enableSupportSession(new PresenterListener<SupportVO>() {
            @Override
            public void onSuccess(SupportVO result) {
                mListener.onSupportSession(result);
                Controller.getInstance().stopWaiting();
            }

            @Override
            public void onError(String error) {
                Controller.getInstance().stopWaiting();
                mListener.onError(ENABLE_SUPPORT, error);
            }
        });
    }

    public void disableSupport(){
        Controller.getInstance().startWaiting(mContext.getString(R.string.disable_access));
        new SupportSessionInteractor().disableSupportSession(new PresenterListener<Boolean>() {
            @Override
            public void onSuccess(Boolean result) {
                // The Boolean result is ignored; the view gets the zero SupportVO that is also
                // used when fetching the session fails.
                mListener.onSupportSession(new SupportVO(0L, null, 0L));
                Controller.getInstance().stopWaiting();
            }

            @Override
            public void onError(String error) {
                Controller.getInstance().stopWaiting();
                mListener.onError(DISABLE_SUPPORT, error);
            }
        });
    }


    public void getAddressBook(){
        addressBookInteractor.getAddressBook();
    }

    public void getDevices(){
        // Results go straight to mListener without any loading or waiting calls.
        new DeviceInteractor(mContext).getDevices(new PresenterListener<List<MobileApiDevice>>() {
            @Override
            public void onSuccess(List<MobileApiDevice> result) {
                mListener.onDevicesRetrieved(result);
            }

            @Override
            public void onError(String error) {
                mListener.onError(GET_DEVICES, error);
            }
        });
    }

    /**
     * The outcome goes to the caller's listener, not mListener, and the waiting indicator is
     * cleared first in both cases.
     */
    public void deleteDevice(final String idDevice, final DeleteItemListener listener){
        Controller.getInstance().startWaiting(mContext.getString(R.string.delete_device));
        new DeviceInteractor(mContext).deleteDevice(idDevice, new PresenterListener<Boolean>() {
            @Override
            public void onSuccess(Boolean result) {
                Controller.getInstance().stopWaiting();
                listener.deleteItemSuccess();
            }

            @Override
            public void onError(String error) {
                Controller.getInstance().stopWaiting();
                listener.onError(DETELE_DEVICE, error, mContext);
            }
        });
    }

    public void setEnableAddress(final String idAddress, final String alias, boolean enable, final EnableAddressListener listener){
        if(enable) {
            Controller.getInstance().startWaiting(mContext.getString(R.string.active_address));
        }else{
            Controller.getInstance().startWaiting(mContext.getString(R.string.desactive_address));
        }
        // The request carries the alias together with the new flag, and the returned AddressVO
        // goes unchanged to the caller's listener.
        addressBookInteractor.enableAddressBook(idAddress, new EnableAddressVO(alias, enable), new PresenterListener<AddressVO>() {
            @Override
            public void onSuccess(AddressVO result) {
                Controller.getInstance().stopWaiting();
                listener.enableAddess(result);
            }

            @Override
            public void onError(String error) {
                Controller.getInstance().stopWaiting();
                listener.onError(SET_ENABLE_ADDRESS, error, mContext);
            }
        });
    }

    /**
     * A success is converted to an AddressModel before it reaches the listener.
     */
    public void addAddress(String alias, final AddAddressListener listener){
        Controller.getInstance().startWaiting(mContext.getString(R.string.add_address));
        NewAddressVO addressVO = new NewAddressVO(alias);
        addressBookInteractor.addAddressBook(addressVO, new PresenterListener<AddressVO>() {
            @Override
            public void onSuccess(AddressVO result) {
                Controller.getInstance().stopWaiting();
                listener.addAddessSuccess(AddressModel.fromVO(result));
            }

            @Override
            public void onError(String error) {
                Controller.getInstance().stopWaiting();
                listener.onError(SET_ENABLE_ADDRESS, error, mContext);
            }
        });
    }

    public void deleteAddress(final String idAddress, final DeleteItemListener listener){
        Controller.getInstance().startWaiting(mContext.getString(R.string.delete_address));
        addressBookInteractor.deleteAddressBook(idAddress, new PresenterListener<Boolean>() {
            @Override
            public void onSuccess(Boolean result) {
                Controller.getInstance().stopWaiting();
                listener.deleteItemSuccess();
            }

            @Override
            public void onError(String error) {
                Controller.getInstance().stopWaiting();
                listener.onError(DETELE_ADDRESS, error, mContext);
            }
        });
    }

    public void setEnableDevice(final MobileApiDevice device, boolean enable, final EnableDeviceListener listener){
        if(enable) {
            Controller.getInstance().startWaiting(mContext.getString(R.string.enable_device));
        }else{
            Controller.getInstance().startWaiting(mContext.getString(R.string.disable_device));
        }
        // The caller's device object is changed before the request, so it keeps the new flag even
        // if posting fails.
        device.setNotificationsEnabled(enable);
        // The second postDevice argument is whether the device's UUID matches, ignoring case,
        // SdkConstants.getDeviceUuid for this context.
        new DeviceInteractor(new PresenterListener<MobileApiDevice>() {
            @Override
            public void onSuccess(MobileApiDevice device) {
                Controller.getInstance().stopWaiting();
                listener.enableDevice(device);
            }

            @Override
            public void onError(String error) {
                Controller.getInstance().stopWaiting();
                listener.onError(DETELE_ADDRESS, error, mContext);
            }
        }, mContext).postDevice(device, device.getUuid().equalsIgnoreCase(SdkConstants.getDeviceUuid(mContext)));
    }

    public MobileApiService getmServicesVO() {
        return mServicesVO;
    }

    public interface DeleteItemListener extends ErrorListener {
        void deleteItemSuccess();
    }

    /**
     * The support session, both address lists and the devices arrive in that order, because each
     * step of the chain starts the next.
     */
    public interface ConfigurationListener extends ViewListener {
        void onSupportSession(SupportVO supportSession);
        void onHubSelected(boolean isInitConfiguration, MobileApiService hub);
        void onAddressBookRetrieved(List<AddressModel> addresses);
        void onAdditionalAddressBookRetrieved(List<AddressModel> addresses);
        void onDevicesRetrieved(List<MobileApiDevice> mobileApiDevices);
    }

    public interface EnableAddressListener extends ErrorListener {
        void enableAddess(AddressVO addressVO);
    }

    public interface EnableDeviceListener extends ErrorListener{
        void enableDevice(MobileApiDevice mobileApiDevice);
    }

    public interface AddAddressListener extends ErrorListener{
        void addAddessSuccess(AddressModel addressModel);
    }

}
