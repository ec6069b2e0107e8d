/*
 * Runs the settings screen: hub name, remote support access, two contact address lists and
 * per-device notification switches. onCreateView binds the views, builds a ConfigurationPresenter
 * with this fragment as its listener, and asks it for the configuration and the devices. The
 * presenter answers through the ConfigurationListener callbacks, which fill text views and install
 * list adapters. User actions open CustomDialogs, whose confirmations call the presenter or
 * AliasInteractor and then patch the existing adapters in place instead of reloading. The cached
 * enableSupport decides whether the support button grants or revokes access, and a notification
 * from the App Observable reloads the whole screen.
 */
package com.lanvato.apps.hogar.presentation.view;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.melrotra.apps.tresollos.sdk.api.model.MobileApiDevice;
import com.melrotra.apps.tresollos.sdk.api.model.MobileApiService;
import com.lanvato.apps.hogar.R;
import com.lanvato.apps.hogar.customization.CustomizationFactory;
import com.lanvato.apps.hogar.domain.interactor.AliasInteractor;
import com.lanvato.apps.hogar.domain.model.AddressVO;
import com.lanvato.apps.hogar.domain.model.SupportVO;
import com.lanvato.apps.hogar.presentation.adapter.AddressAdapter;
import com.lanvato.apps.hogar.presentation.adapter.DevicesAdapter;
import com.lanvato.apps.hogar.presentation.presenter.ConfigurationPresenter;
import com.lanvato.apps.hogar.presentation.view.custom.ExpandedListView;
import com.lanvato.apps.hogar.presentation.viewmodel.AddressModel;
import com.lanvato.apps.hogar.utils.CustomDialog;
import com.lanvato.apps.hogar.utils.Utils;

import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Locale;
import java.util.Observable;

public class ConfigurationFragment extends BaseFragment implements ConfigurationPresenter.ConfigurationListener {

    @BindView(R.id.textViewTitleSupport)
    TextView textViewTitleSupport;

    @BindView(R.id.textViewNameHub)
    TextView textViewNameHub;

    @BindView(R.id.buttonSetNameHub)
    Button buttonSetNameHub;

    @BindView(R.id.textViewContacts)
    TextView textViewContacts;

    @BindView(R.id.expandedViewContacts)
    ExpandedListView expandedViewContacts;

    @BindView(R.id.textViewAdditionalContacts)
    TextView textViewAdditionalContacts;

    @BindView(R.id.expandedAdditionalContacts)
    ExpandedListView expandedViewAdditionalContacts;

    @BindView(R.id.buttonAddContact)
    Button buttonAddContact;

    @BindView(R.id.listDevicesNotifications)
    ExpandedListView listDevicesNotifications;

    /**
     * Created in onCreateView. The click handlers and callbacks below all use it, so none may run
     * before the view exists.
     */
    ConfigurationPresenter presenter;

    /**
     * Last session received from onSupportSession, kept even while the fragment is detached so
     * showTexts can draw it later. A non-null token means access is currently granted.
     */
    private SupportVO enableSupport;

    @BindView(R.id.buttonSupport)
    Button buttonSupport;

    @BindView(R.id.textViewTitleContacts)
    TextView textViewTitleContacts;

    @BindView(R.id.textViewNoDevices)
    TextView textViewNoDevices;

    @BindView(R.id.textViewMsgSupport)
    TextView textViewMsgSupport;

    @BindView(R.id.layoutLoading)
    RelativeLayout layoutLoading;

    @BindView(R.id.textViewCodeSupport)
    TextView textViewCodeSupport;

    @BindView(R.id.textViewTitleDevices)
    TextView textViewTitleDevices;

    @BindView(R.id.textViewTitleGlobalSettings)
    TextView textViewTitleGlobalSettings;

    @OnClick(R.id.buttonSetNameHub)
    public void clickSetHubName() {
        setHubName();
    }

    @OnClick(R.id.buttonAddContact)
    public void addAddress() {
        addAddressDialog();
    }

    /**
     * Toggles support. With an active token it asks the presenter to end the session, otherwise to
     * start one. The new state comes back through onSupportSession.
     */
    @OnClick(R.id.buttonSupport)
    public void clickSupport() {
        if (enableSupport != null && enableSupport.getToken() != null) {
            presenter.disableSupport();
        } else {
            presenter.enableSupport();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_configuration, container, false);
        // Binding must come before loadView, because showTexts writes to the bound views.
        ButterKnife.bind(this, view);

        presenter = new ConfigurationPresenter(this, getContext());
        loadView();
        return view;
    }

    /**
     * Also runs on every Observable update, so the presenter is asked again and each callback
     * redraws its part.
     */
    private void loadView() {
        presenter.startConfiguration();
        presenter.getDevices();
        showTexts();
    }

    private void showTexts() {
        setTitleToolbar(getString(R.string.configuration));

        // Redraws a session cached by an earlier onSupportSession, for example after the view is
        // recreated.
        if (enableSupport != null) {
            showSupport(enableSupport);
        }

        // Only the clients_web part becomes clickable. With an 8-character contacts_text, the
        // prefix including the space is 9 long, so the span runs from 9 to 9 plus the link's
        // length.
        String beforeSpannale = getString(R.string.contacts_text) + " ";
        String spannable = getString(R.string.clients_web);
        SpannableString ss = new SpannableString(beforeSpannale + spannable);
        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void onClick(View widget) {

                // Depending on the customization, this either tries to open the package by name
                // and shows a message when that fails, or opens the web address with a VIEW
                // intent.
                if (CustomizationFactory.getCustomization().getConfigurationFragmentMustOpenClientesApp()) {
                    boolean openClientesApp = Utils.openApp(_activity, "com.melrotra.apps.cliente.autenticacion");
                    if (!openClientesApp) {
                        showMessage(getString(R.string.no_open_app_servicios_r));
                    }
                } else {
                    Intent viewIntent =
                            new Intent("android.intent.action.VIEW",
                                    Uri.parse("http://www.clients.example"));
                    startActivity(viewIntent);
                }
            }

            // Underlines the link and paints it in colorPrimary.
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setUnderlineText(true);
                ds.setColor(getResources().getColor(R.color.colorPrimary));
            }
        };
        ss.setSpan(clickableSpan, beforeSpannale.length(), beforeSpannale.length() + spannable.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        textViewContacts.setText(ss);
        // Without LinkMovementMethod the TextView does not deliver taps to the ClickableSpan.
        textViewContacts.setMovementMethod(LinkMovementMethod.getInstance());
    }

    @Override
    public void onHubSelected(boolean updateMenu, MobileApiService mServicesVO) {
        // Presenter callbacks can arrive after detachment, when getString and getResources would
        // fail.
        if (!isAdded()) {
            return;
        }
        String toSet = String.format(getString(R.string.hub_name), mServicesVO.getAlias());
        Spannable wordtoSpan = new SpannableString(toSet);

        // Colours only the alias, assuming the template ends with its one %s. For a template like
        // "Hub: %s" (length 7), the alias starts at 7 - 2 = 5; with alias Casa, toSet has length
        // 9, so 5..9 covers exactly the alias.
        wordtoSpan.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.colorPrimary)),
                getString(R.string.hub_name).length() - 2, toSet.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        textViewNameHub.setText(wordtoSpan);

        // setHubName passes false, which leaves the drawer untouched.
        if (updateMenu) {
            updateHubDrawer(mServicesVO);
        }

        // stopLoading ignores its argument.
        stopLoading(9);
    }

    @Override
    public void onSupportSession(SupportVO enableSupport) {
        this.enableSupport = enableSupport;
        if (isAdded()) {
            showSupport(enableSupport);
        }
    }

    public void showSupport(SupportVO enableSupport) {
        if (enableSupport != null && enableSupport.getToken() != null) {

            // The third placeholder gets validUntil again, so the second and third times always
            // match.
            String authSupportMsg = String.format(getString(R.string.support_msg_from_to),
                    formatDate(enableSupport.getIssuedAt()),
                    formatDate(enableSupport.getValidUntil()),
                    formatDate(enableSupport.getValidUntil()));

            // split takes a regex, but %s has no special characters, so this cuts the template at
            // each placeholder. Trailing empty pieces are dropped, so the template must leave at
            // least three pieces or the index access below throws.
            String[] splitString = getString(R.string.support_msg_from_to).split("%s");

            // The k-th time starts after the first k pieces plus 5 characters per earlier time.
            // With pieces of 6, 4 and 3 characters, the spans are 6..11, 15..20 and 23..28.
            Spannable wordtoSpan = new SpannableString(authSupportMsg);

            // Each formatted time ("HH:mm") is 5 characters long
            wordtoSpan.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.colorPrimary)),
                    splitString[0].length(), splitString[0].length() + 5, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

            wordtoSpan.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.colorPrimary)),
                    splitString[0].length() + splitString[1].length() + 5,
                    splitString[0].length() + splitString[1].length() + 10,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

            wordtoSpan.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.colorPrimary)),
                    splitString[0].length() + splitString[1].length() + splitString[2].length() + 10,
                    splitString[0].length() + splitString[1].length() + splitString[2].length() + 15,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

            textViewMsgSupport.setText(wordtoSpan);

            String msgCode = String.format(getString(R.string.c_digo_de_acceso_s), enableSupport.getToken());
            Spannable wordSpanCode = new SpannableString(msgCode);

            // Uses the same end-of-template %s assumption as onHubSelected, so only the token is
            // coloured.
            wordSpanCode.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.colorPrimary)),
                    getString(R.string.c_digo_de_acceso_s).length() - 2, msgCode.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

            textViewCodeSupport.setText(wordSpanCode);
            textViewCodeSupport.setVisibility(View.VISIBLE);
            buttonSupport.setText(R.string.disable_support);
        } else {
            // With no session, the plain explanation shows, the access code is hidden, and the
            // button offers to grant access.
            textViewMsgSupport.setText(R.string.text_support);
            textViewCodeSupport.setVisibility(View.GONE);
            buttonSupport.setText(R.string.permitir_acceso);
        }
    }

    /**
     * DateFormat.format(Object) takes the boxed long as epoch milliseconds and applies the default
     * locale and time zone, so 1:05 pm local time becomes 13:05.
     */
    public String formatDate(long date) {
        SimpleDateFormat dateFormat = new SimpleDateFormat("HH:mm", Locale.getDefault());
        String date_text = dateFormat.format(date);
        return date_text;
    }

    @Override
    public void onAddressBookRetrieved(List<AddressModel> addressBookList) {
        // An empty book hides the header and the list and leaves the list's adapter as it was.
        if (addressBookList.isEmpty()) {
            textViewContacts.setVisibility(View.GONE);
            expandedViewContacts.setVisibility(View.GONE);
        } else {
            textViewContacts.setVisibility(View.VISIBLE);
            expandedViewContacts.setVisibility(View.VISIBLE);

            expandedViewContacts.setAdapter(new AddressAdapter(addressBookList, listenerUpdateAddress(expandedViewContacts), 1, _activity));
        }
    }

    @Override
    public void onAdditionalAddressBookRetrieved(List<AddressModel> addressBookList) {
        if (addressBookList.isEmpty()) {
            textViewAdditionalContacts.setVisibility(View.GONE);
            expandedViewAdditionalContacts.setVisibility(View.GONE);
        } else {
            textViewAdditionalContacts.setVisibility(View.VISIBLE);
            expandedViewAdditionalContacts.setVisibility(View.VISIBLE);
        }
        // Unlike the main list, this adapter is installed even for an empty list, so
        // addAddressDialog can later cast it and append a new contact.
        expandedViewAdditionalContacts.setAdapter(new AddressAdapter(addressBookList, listenerUpdateAddress(expandedViewAdditionalContacts), 2, _activity));
    }

    /**
     * Builds row callbacks bound to one list, so the same code serves both address lists.
     */
    public AddressAdapter.AddressView listenerUpdateAddress(final ExpandedListView listView) {
        return new AddressAdapter.AddressView() {
            @Override
            public void setEnable(boolean isChecked, final AddressModel addressModel) {
                // The server's value and enabled flag are copied onto the row model only after the
                // presenter reports success.
                presenter.setEnableAddress(addressModel.getId(), addressModel.getValue(), isChecked, new ConfigurationPresenter.EnableAddressListener() {
                    @Override
                    public void enableAddess(AddressVO result) {
                        addressModel.setValue(result.getValue());
                        addressModel.setEnabled(result.isEnabled());
                        ((AddressAdapter) listView.getAdapter()).notifyDataSetChanged();
                    }

                    @Override
                    public void onError(int code, String message, Context mContext) {
                        // The model was left unchanged, so redrawing after the error renders the
                        // rows from their previous values.
                        showMessage(message);
                        ((AddressAdapter) listView.getAdapter()).notifyDataSetChanged();
                    }
                });
            }

            @Override
            public void deteleAddress(final AddressModel addressModel) {
                new CustomDialog(new CustomDialog.DialogListener() {
                    @Override
                    public void ok(String ssid) {
                        // The address is deleted only after the user confirms. The dialog's text
                        // argument is not used.
                        presenter.deleteAddress(addressModel.getId(), new ConfigurationPresenter.DeleteItemListener() {
                            @Override
                            public void deleteItemSuccess() {
                                ((AddressAdapter) listView.getAdapter()).remove(addressModel);
                                // Removing the last row hides the additional-contacts header and
                                // list.
                                if (listView.getAdapter().getCount() == 0) {
                                    textViewAdditionalContacts.setVisibility(View.GONE);
                                    expandedViewAdditionalContacts.setVisibility(View.GONE);
                                }
                            }

                            @Override
                            public void onError(int code, String message, Context mContext) {
                                showMessage(message);
                            }
                        });
                    }

                    @Override
                    public void cancel() {
                    }
                }, getString(R.string.alert), getString(R.string.confirm_delete_address)).show();
            }
        };
    }

    /**
     * The dialog is prefilled with the current alias. The comparison ignores case, so renaming
     * Casa to casa does nothing. Any other name is written to the presenter's service object and
     * redrawn through onHubSelected.
     */
    private void setHubName() {
        CustomDialog dialog = new CustomDialog(new CustomDialog.DialogListener() {
            @Override
            public void ok(String name) {
                if (!name.equalsIgnoreCase(presenter.getmServicesVO().getAlias())) {
                    presenter.getmServicesVO().setAlias(name);
                    onHubSelected(false, presenter.getmServicesVO());
                }
            }

            @Override
            public void cancel() {

            }
        }, getString(R.string.edit_name), presenter.getmServicesVO().getAlias());
        dialog.setType(2);
        dialog.setHintText(getString(R.string.name_of_hub));
        dialog.show();
    }

    public void addAddressDialog() {
        CustomDialog dialog = new CustomDialog(new CustomDialog.DialogListener() {
            @Override
            public void ok(String name) {
                // An invalid email gets a toast, and nothing is sent.
                if (Utils.isValidEmail(name)) {
                    presenter.addAddress(name, new ConfigurationPresenter.AddAddressListener() {
                        @Override
                        public void addAddessSuccess(AddressModel newObject) {
                            // Appends to the adapter that onAdditionalAddressBookRetrieved
                            // installed, so that callback must have run before this success
                            // arrives.
                            textViewAdditionalContacts.setVisibility(View.VISIBLE);
                            expandedViewAdditionalContacts.setVisibility(View.VISIBLE);
                            ((AddressAdapter) expandedViewAdditionalContacts.getAdapter()).addItem(newObject);
                        }

                        @Override
                        public void onError(int code, String message, Context mContext) {
                            showMessage(message);
                        }
                    });
                } else {
                    Toast.makeText(mContext, getString(R.string.incorrect_email), Toast.LENGTH_SHORT).show();
                }

            }

            @Override
            public void cancel() {
            }
        }, getString(R.string.new_contact), "");
        dialog.setHintText("name@example.com");
        dialog.setType(2);
        dialog.show();
    }

    @Override
    public void onDevicesRetrieved(List<MobileApiDevice> mServicesVO) {
        // An empty result shows the no-devices text and leaves the list's adapter as it was.
        if (mServicesVO.isEmpty()) {
            textViewNoDevices.setVisibility(View.VISIBLE);
            listDevicesNotifications.setVisibility(View.GONE);
        } else {
            textViewNoDevices.setVisibility(View.GONE);
            listDevicesNotifications.setVisibility(View.VISIBLE);
            listDevicesNotifications.setAdapter(new DevicesAdapter(mServicesVO, new DevicesAdapter.DevicesListener() {
                @Override
                public void setEnable(boolean isChecked, final MobileApiDevice mNmCmtsModemDevice) {
                    // Follows the address pattern: the notification flag is copied from the
                    // server's result on success, and the rows redraw on success or error.
                    presenter.setEnableDevice(mNmCmtsModemDevice, isChecked,
                            new ConfigurationPresenter.EnableDeviceListener() {
                                @Override
                                public void enableDevice(MobileApiDevice result) {
                                    mNmCmtsModemDevice.setNotificationsEnabled(result.isNotificationsEnabled());
                                    ((DevicesAdapter) listDevicesNotifications.getAdapter()).notifyDataSetChanged();
                                }

                                @Override
                                public void onError(int code, String message, Context mContext) {
                                    showMessage(message);
                                    ((DevicesAdapter) listDevicesNotifications.getAdapter()).notifyDataSetChanged();
                                }
                            });
                }

                @Override
                public void editAliasDevice(MobileApiDevice mNmCmtsModemDevice, int position) {
                    // position is passed on so the adapter's row at that index can take the new
                    // alias once the request succeeds.
                    setAliasDevice(mNmCmtsModemDevice, position);
                }

                @Override
                public void deleteDevice(final MobileApiDevice mNmCmtsModemDevice) {
                    new CustomDialog(new CustomDialog.DialogListener() {
                        @Override
                        public void ok(String ssid) {
                            presenter.deleteDevice(mNmCmtsModemDevice.getId(), new ConfigurationPresenter.DeleteItemListener() {
                                @Override
                                public void deleteItemSuccess() {
                                    ((DevicesAdapter) listDevicesNotifications.getAdapter()).remove(mNmCmtsModemDevice);
                                    // Removing the last device swaps the empty list for the
                                    // no-devices text.
                                    if (listDevicesNotifications.getAdapter().getCount() == 0) {
                                        textViewNoDevices.setVisibility(View.VISIBLE);
                                        listDevicesNotifications.setVisibility(View.GONE);
                                    }
                                }

                                @Override
                                public void onError(int code, String message, Context mContext) {
                                    showMessage(message);
                                }
                            });
                        }

                        @Override
                        public void cancel() {
                        }
                    }, getString(R.string.alert), getString(R.string.confirm_delete_device)).show();
                }
            } , _activity));
        }
    }

    private void setAliasDevice(final MobileApiDevice mNmCmtsModemDevice, final int position) {
        CustomDialog dialog = new CustomDialog(new CustomDialog.DialogListener() {
            @Override
            public void ok(final String name) {
                // Unlike the hub name, this comparison is case-sensitive. The alias is set on the
                // device object before the request, so the interactor sends the new name.
                if (!name.equals(mNmCmtsModemDevice.getAlias())) {
                    mNmCmtsModemDevice.setAlias(name);
                    new AliasInteractor().
                            setAlias(new AliasInteractor.ListenerAlias() {
                                // On success the row at position also gets the name, and then the
                                // list redraws.
                                @Override
                                public void addAliasSuccess(MobileApiDevice result) {
                                    ((MobileApiDevice) listDevicesNotifications.getAdapter().getItem(position)).setAlias(name);
                                    ((DevicesAdapter) listDevicesNotifications.getAdapter()).notifyDataSetChanged();
                                }

                                @Override
                                public void onError(String message) {
                                    showMessage(message);
                                }

                            }, mNmCmtsModemDevice, mContext);
                }
            }

            @Override
            public void cancel() {

            }
        }, getString(R.string.edit_alias), mNmCmtsModemDevice.getAlias());
        dialog.setType(2);
        dialog.setHintText(getString(R.string.alias));
        dialog.show();
    }

    @Override
    public void onError(int code, String message) {
        // Codes 1 and 4 are connection errors and show the retry layout
        switch (code) {
            case 1:
            case 4:
                // isAdded guards the getString calls. Without a listener, as under
                // StartupActivity, nothing is shown.
                if (_listener != null && isAdded()) {
                    _listener.showCustomlayout(true, getString(R.string.conexion_error), getString(R.string.try_again));
                }
                break;
            // Every other code goes to the snackbar, and the code itself is ignored.
            default:
                showMessage(message);
        }
    }

    @Override
    public void startLoading(int typeLoading) {
        // typeLoading is ignored, so the default loading text always shows.
        startLoadingGeneric(layoutLoading);
    }

    @Override
    public void stopLoading(int typeLoading) {
        layoutLoading.setVisibility(View.GONE);
    }

    @Override
    public void update(Observable o, Object arg) {
        super.update(o, arg);
        // Runs when the App Observable notifies while this fragment is resumed, and requests all
        // presenter data again.
        loadView();
    }
}
