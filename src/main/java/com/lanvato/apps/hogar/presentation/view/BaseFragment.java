/*
 * Base fragment that keeps the host's Context, Activity and InteractionMain listener, and offers
 * helpers shared by the screens built on it. onAttach requires every host except StartupActivity
 * to implement InteractionMain. The forwarding methods pass calls to that listener and quietly do
 * nothing when it is null. Between onResume and onPause the fragment is registered with the App's
 * shared Observable, so subclasses that override update() are notified only while the fragment is
 * on screen. Further helpers show a snackbar through a BaseActivity host, set the toolbar title,
 * show an alert, and fill a loading overlay.
 */
package com.lanvato.apps.hogar.presentation.view;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import com.melrotra.apps.tresollos.sdk.api.model.MobileApiService;
import com.lanvato.apps.hogar.App;
import com.lanvato.apps.hogar.R;
import com.lanvato.apps.hogar.activity.BaseActivity;
import com.lanvato.apps.hogar.activity.StartupActivity;
import com.lanvato.apps.hogar.presentation.viewmodel.HubScenarioViewModel;
import com.lanvato.apps.hogar.utils.CustomDialog;

import java.util.List;
import java.util.Observable;
import java.util.Observer;

public class BaseFragment extends Fragment implements Observer {
    /**
     * Set in onAttach(Context). onResume and onPause cast its application context to App, so the
     * application class must be App or those casts fail.
     */
    public Context mContext;

    /**
     * Stays null when the host is StartupActivity, which is why each forwarding method below
     * checks it first.
     */
    InteractionMain _listener;

    /**
     * True only between onResume and onPause.
     */
    public boolean isVisible = false;

    /**
     * The code argument is ignored. Like showMessage, this casts the host to BaseActivity, so the
     * host must be one.
     */
    protected void showError(int code, String message) {
        BaseActivity activity = (BaseActivity) _activity;
        activity.showsSnakbar(message);
    }

    protected void showMessage(String message) {
        BaseActivity activity = (BaseActivity) _activity;
        activity.showsSnakbar(message);
    }

    /**
     * Looks the toolbar up in the host activity's layout. Without R.id.toolbar there, mToolbar is
     * null and the next line throws a NullPointerException.
     */
    protected void setTitleToolbar(String title) {
        Toolbar mToolbar = _activity.findViewById(R.id.toolbar);
        TextView toolbarTitle = mToolbar.findViewById(R.id.toolbar_title);
        toolbarTitle.setText(title);
    }

    /**
     * Host activity used by showError, showMessage, setTitleToolbar and showAlert. It is filled by
     * onAttach(Activity).
     */
    public Activity _activity;

    public void onAttach(Activity activity) {
        super.onAttach(activity);
        _activity = activity;
    }

    @Override
    public void onAttach(Context context) {
        // In androidx, Fragment.onAttach(Context) calls onAttach(Activity) when an activity hosts
        // the fragment, and that call is what sets _activity.
        super.onAttach(context);
        mContext = context;
        if (context instanceof StartupActivity) {
            // The startup screen does not need to provide the interaction listener
        } else {
            // Any host other than StartupActivity that lacks InteractionMain makes attaching fail
            // with the exception below.
            if (context instanceof InteractionMain) {
                _listener = (InteractionMain) context;
            } else {
                throw new RuntimeException(context.toString()
                        + " must implement OnFragmentInteractionListener");
            }
        }

    }

    /**
     * Registering here and removing in onPause means notifications never reach a paused fragment.
     * Registration is not counted, so it stays balanced only if each resume is followed by a
     * pause.
     */
    public void onResume() {
        super.onResume();
        ((App) mContext.getApplicationContext()).getObserver().addObserver(this);
        isVisible = true;
    }

    @Override
    public void onPause() {
        super.onPause();
        ((App) mContext.getApplicationContext()).getObserver().deleteObserver(this);
        isVisible = false;
    }

    /**
     * Forwarders like this one hand the call to the host's InteractionMain and skip it when there
     * is none, as under StartupActivity.
     */
    public void servicesRetrieve(List<MobileApiService> servicesVO, CharSequence[] namesHub) {
        if (_listener != null) {
            _listener.onServicesRetrieve(servicesVO, namesHub);
        }
    }

    /**
     * Empty hook that subclasses may override.
     */
    public void updateEvents() {

    }

    public void startMqttConection() {
        if (_listener != null) {
            _listener.startMqttConection();
        }
    }

    public void suscribeTopic() {
        if (_listener != null) {
            _listener.suscribeAllTopic();
        }
    }

    public void unSuscribeTopicAllTopics() {
        if (_listener != null) {
            _listener.unSuscribeAllTopic();
        }
    }

    public void loadScenariosDrawer(List<HubScenarioViewModel> listScenarios) {
        if (_listener != null) {
            _listener.loadScenariosDrawerMenu(listScenarios);
        }
    }

    public void updateHubDrawer(MobileApiService currentServiceApi) {
        if (_listener != null) {
            _listener.updateHubNameDrawer(currentServiceApi);
        }
    }

    /**
     * Does nothing by default. Subclasses override it to react to the App Observable while they
     * are registered.
     */
    @Override
    public void update(Observable o, Object arg) {

    }

    /**
     * Callbacks that every host activity other than StartupActivity must provide to these
     * fragments.
     */
    public interface InteractionMain {
        void loadScenariosDrawerMenu(List<HubScenarioViewModel> listScenarios);

        void showCustomlayout(boolean loadView, String title, CharSequence description);

        void showFloatingButton(boolean b);

        void setMenuOpcionSelected(int menuIdScenario);

        void isAutoMode(boolean isMotionEnabled);

        void onError(int errorNet, String message);

        void showToolbar(Boolean show);

        void onServicesRetrieve(List<MobileApiService> mServicesVO, CharSequence[] namesHub);

        void startMqttConection();

        void unSuscribeAllTopic();

        void suscribeAllTopic();

        void updateHubNameDrawer(MobileApiService currentService);
    }

    public interface OnListenerDialog {
        void onClickAccept();
    }

    /**
     * Shows a single-button, non-cancelable alert titled R.string.alert. OK calls
     * listenerDialog.onClickAccept, so listenerDialog must not be null. The cancel callback does
     * nothing.
     */
    public void showAlert(String alertMessage, final OnListenerDialog listenerDialog) {

        CustomDialog dialog1 = new CustomDialog(new CustomDialog.DialogListener() {
            @Override
            public void ok(String name) {
                listenerDialog.onClickAccept();
            }

            @Override
            public void cancel() {
            }

        }, getString(R.string.alert), alertMessage);
        dialog1.setAct(_activity);
        dialog1.setCancelable(false);
        dialog1.setSingleButton(true);
        dialog1.show();
    }

    /**
     * Uses R.string.loading_2 as the default text. Every overload needs a layout containing
     * textViewLoading and textViewWaitPlease.
     */
    public void startLoadingGeneric(View layoutLoading) {
        startLoadingGeneric(layoutLoading, R.string.loading_2);
    }

    /**
     * Here messageLoading is a string resource id, while the next overload takes the text itself.
     */
    public void startLoadingGeneric(View layoutLoading, int messageLoading) {
        TextView labelLoading = layoutLoading.findViewById(R.id.textViewLoading);
        labelLoading.setText(messageLoading);
        TextView labelPleaseWait = layoutLoading.findViewById(R.id.textViewWaitPlease);
        labelPleaseWait.setText(R.string.wait_please);
        layoutLoading.setVisibility(View.VISIBLE);
    }

    public void startLoadingGeneric(View layoutLoading, String messageLoading) {
        TextView labelLoading = layoutLoading.findViewById(R.id.textViewLoading);
        labelLoading.setText(messageLoading);
        TextView labelPleaseWait = layoutLoading.findViewById(R.id.textViewWaitPlease);
        labelPleaseWait.setText(R.string.wait_please);
        layoutLoading.setVisibility(View.VISIBLE);
    }


}
