/*
 * Shows the detail screen of one network sensor as a list built by NetSensorAdapter, with wifi
 * networks and connected, disconnected and banned devices. The sensor arrives as a parcelable
 * argument. onCreateView asks TresOllosManager to refresh the net map and loads the hub rules from
 * MemCache, which tell the adapter which device aliases and wifi ids are used by rules. Live data
 * then reaches the adapter through EventBus MQTT events that are filtered to this sensor's id.
 * User actions from the adapter and its dialogs become TresOllosManager commands, and a loading
 * overlay covers the list while each command is pending.
 */
package com.lanvato.apps.hogar.presentation.view;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Html;
import android.text.Spanned;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.melrotra.apps.tresollos.sdk.api.model.MobileApiWifi;
import com.melrotra.apps.tresollos.sdk.manager.TresOllosManager;
import com.melrotra.apps.tresollos.sdk.manager.TresOllosSendDeviceCommandCallback;
import com.melrotra.apps.tresollos.sdk.model.TresOllosError;
import com.lanvato.apps.hogar.R;
import com.lanvato.apps.hogar.controller.Controller;
import com.lanvato.apps.hogar.data.MemCache;
import com.lanvato.apps.hogar.domain.model.ConditionParameterRulesVO;
import com.lanvato.apps.hogar.domain.model.HubRuleVO;
import com.lanvato.apps.hogar.domain.model.HubScenarioRuleVO;
import com.lanvato.apps.hogar.domain.model.MqttMeasureVO;
import com.lanvato.apps.hogar.domain.model.MqttVO;
import com.lanvato.apps.hogar.domain.model.MqttValuesMeasuresVO;
import com.lanvato.apps.hogar.presentation.adapter.NetSensorAdapter;
import com.lanvato.apps.hogar.presentation.listener.NetSensorViewsListener;
import com.lanvato.apps.hogar.presentation.view.custom.CustomStaggeredLayoutManager;
import com.lanvato.apps.hogar.presentation.view.custom.NetSensorDeviceDetailDialog;
import com.lanvato.apps.hogar.presentation.view.custom.NetSensorWifiAdvancedConfigDialog;
import com.lanvato.apps.hogar.presentation.viewmodel.BundleMQTT;
import com.lanvato.apps.hogar.presentation.viewmodel.LocalNetMapModel;
import com.lanvato.apps.hogar.presentation.viewmodel.SensorViewModel;
import com.lanvato.apps.hogar.utils.CustomSwitch;
import com.lanvato.apps.hogar.utils.ModelListener;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The fragment is itself the listener handed to the adapter, to both dialogs and to refreshNetMap,
 * so all their callbacks land in the interface sections below.
 */
public class NetSensorDetailFragment extends BaseFragment implements NetSensorViewsListener,
        NetSensorDeviceDetailDialog.NetSensorDeviceDetailDialogListener, TresOllosSendDeviceCommandCallback,
        NetSensorWifiAdvancedConfigDialog.NetSensorWifiAdvancedConfigDialogListener {
    private final static String TAG = "NetSensorDetailFragment";

    @BindView(R.id.rvNetSensor)
    RecyclerView rvNetSensor;

    @BindView(R.id.loadingOverlay)
    LinearLayout loadingOverlay;

    /**
     * Read back in onCreate from the arguments; its id is used in every command and in the MQTT
     * filter.
     */
    private SensorViewModel mSensorViewModel;
    /**
     * Null until the rules request answers, so MQTT updates that arrive earlier are dropped;
     * setAdapter replaces it with a new instance on each call.
     */
    private NetSensorAdapter netSensorAdapter;

    public NetSensorDetailFragment() {}

    /**
     * Android keeps the arguments bundle across fragment recreation, so onCreate can read the view
     * model back under the same key.
     */
    public static NetSensorDetailFragment newInstance(SensorViewModel sensorViewModel) {
        NetSensorDetailFragment fragment = new NetSensorDetailFragment();
        Bundle args = new Bundle();
        args.putParcelable("SENSOR_VIEW_MODEL", sensorViewModel);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mSensorViewModel = getArguments().getParcelable("SENSOR_VIEW_MODEL");
        }
        // Registered for the whole fragment lifetime rather than only the view's, so
        // onMessageEvent can run before setAdapter; the null checks on the adapter cover that
        // case.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        // Pairs with the registration in onCreate; without it the default bus would keep
        // delivering events to a destroyed fragment.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_net_sensor_detail, container, false);
        ButterKnife.bind(this, view);

        // The floating button is hidden for this screen; this step is skipped when no host
        // listener is set.
        if (_listener != null) {
            _listener.showFloatingButton(false);
        }

        // Refresh NetMap
        TresOllosManager.sharedInstance().refreshNetMap(getContext(), mSensorViewModel.getId(), this);

        // Set data
        showLoadingOverlay();
        // The refreshNetMap call above reports to this fragment's own callbacks. The overlay stays
        // up until the rules answer, and either way an adapter is created, with empty alias and
        // wifi lists on error, so the list appears even without rule data.
        MemCache.getInstance(getContext()).getRules(0L, null, new ModelListener<List<HubScenarioRuleVO>>() {
            @Override
            public void onSuccess(List<HubScenarioRuleVO> hubScenarioRules) {
                hideLoadingOverlay();
                setAdapter(devicesWithRule(hubScenarioRules), wifisWifiRule(hubScenarioRules));
            }

            @Override
            public void onError(String message) {
                hideLoadingOverlay();
                setAdapter(new ArrayList<>(), new ArrayList<>());
            }
        });

        // Return the view
        return view;
    }

    /**
     * Collects the ALIAS condition values of every NSR5 rule across all scenarios, skipping
     * duplicates. For example, two scenarios whose NSR5 rules both name alias "tv" yield ["tv"]
     * only once.
     */
    private List<String> devicesWithRule(List<HubScenarioRuleVO> rules) {
        List<String> alias = new ArrayList<>();

        for (HubScenarioRuleVO scenario: rules) {
            for (HubRuleVO rule: scenario.getRuleList()) {
                if (rule.getType().equals("NSR5")) {
                    for (ConditionParameterRulesVO conditionParameterRulesVO: rule.getConditionParameters()) {
                        if (conditionParameterRulesVO.getId().equals("ALIAS")) {
                            if (!alias.contains(conditionParameterRulesVO.getValue())) {
                                alias.add(conditionParameterRulesVO.getValue());
                            }
                        }
                    }
                }
            }
        }

        return alias;
    }

    /**
     * Each NSR4 rule adds "24G" and "5G", and each NSR6 rule adds the two Invitados ids.
     * Duplicates are kept, so two NSR4 rules give ["24G","5G","24G","5G"].
     */
    private List<String> wifisWifiRule(List<HubScenarioRuleVO> rules) {
        List<String> wifis = new ArrayList<>();

        for (HubScenarioRuleVO scenario: rules) {
            for (HubRuleVO rule: scenario.getRuleList()) {
                if (rule.getType().equals("NSR4")) {
                    wifis.add("24G");
                    wifis.add("5G");
                } else if (rule.getType().equals("NSR6")) {
                    wifis.add("24GInvitados");
                    wifis.add("5GInvitados");
                }
            }
        }

        return wifis;
    }

    /**
     * Builds a fresh layout manager and adapter on each call, so the section expansion flags held
     * by any earlier adapter start over.
     */
    private void setAdapter(List<String> devicesAlias, List<String> wifiSensorId) {
        CustomStaggeredLayoutManager layoutManager = new CustomStaggeredLayoutManager(1, 1);
        rvNetSensor.setLayoutManager(layoutManager);
        netSensorAdapter = new NetSensorAdapter(mSensorViewModel, devicesAlias, wifiSensorId, this);
        rvNetSensor.setAdapter(netSensorAdapter);
    }

    /**
     * Runs on the main thread, so the adapter can be changed directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(BundleMQTT bundleMQTT) {
        // Only topics containing "measure" are parsed; the payload bytes are decoded with the
        // platform default charset and read as JSON into MqttVO.
        if (bundleMQTT.getTopic().contains("measure")) {
            MqttVO mqttVO = new Gson().fromJson(new String(bundleMQTT.getMmessage().getPayload()), MqttVO.class);

            // Measures for any other sensor id are ignored.
            if (mqttVO.getMeasure().getSensorId().equals(mSensorViewModel.getId())) {
                MqttMeasureVO measureVO = mqttVO.getMeasure();
                // Only the first value is read, so the values list must hold at least one element,
                // and the cast expects it to be a MqttValuesMeasuresVO.
                MqttValuesMeasuresVO mqttValuesMeasuresVO = (MqttValuesMeasuresVO) measureVO.getValues().get(0);

                if (measureVO.getType().equals("LocalnetMap")) {
                    // The anonymous TypeToken keeps the generic element type that erasure would
                    // drop, so Gson builds PCDetail objects instead of maps.
                    Type type = new TypeToken<Collection<LocalNetMapModel.PCDetail>>(){}.getType();
                    Collection<LocalNetMapModel.PCDetail> pcDetails = new Gson().fromJson(mqttValuesMeasuresVO.getValue(), type);
                    updateDevicesFromMqtt(pcDetails);
                }

                if (measureVO.getType().equals("EquipmentStatus")) {
                    // parseBoolean yields true only for "true" in any letter case; any other text,
                    // or null, counts as disconnected.
                    boolean connected = Boolean.parseBoolean(mqttValuesMeasuresVO.getValue());
                    updateMainStatus(connected);
                }
            }
        }
    }

    private void updateDevicesFromMqtt(Collection<LocalNetMapModel.PCDetail> pcDetailsCollection) {
        // An empty map leaves the current device list unchanged, and the collection is copied into
        // an ArrayList for the adapter.
        if (netSensorAdapter != null && !pcDetailsCollection.isEmpty()) {
            netSensorAdapter.updateDevicesFromMqtt(new ArrayList<>(pcDetailsCollection));
        }
    }

    private void updateMainStatus(boolean connected) {
        // Dropped while the adapter does not exist yet.
        if (netSensorAdapter != null) {
            netSensorAdapter.updateMainStatus(connected);
        }
    }

    private void showLoadingOverlay() {
        loadingOverlay.setVisibility(View.VISIBLE);
    }

    private void hideLoadingOverlay() {
        loadingOverlay.setVisibility(View.GONE);
    }

    // Interface NetSensorViewsListener
    @Override
    public void onToggleWifi(CustomSwitch toggle, MobileApiWifi wifi, boolean isChecked) {
        // A switch change sends no command here; it opens the advanced config screen with the
        // requested state, under the tag "wifi_config".
        Controller.getInstance().pushFragment(
                NetSensorAdvancedConfigFragment.newInstance(mSensorViewModel, wifi, isChecked),
                "wifi_config");
    }

    @Override
    public void onClickConfigWifi(MobileApiWifi wifi) {
        // The dialog gets this fragment as listener, and its result comes back through
        // onUpdateConfig.
        new NetSensorWifiAdvancedConfigDialog(getContext(), this, wifi);
    }

    @Override
    public void onClickToggleConnectedDevicesView() {
        // Flips the connected-devices flag and rebinds only position 1. The two methods below use
        // positions 2 and 3 for disconnected and banned devices, so these indices must match the
        // adapter's row order.
        netSensorAdapter.setConnectedDevicesViewExpanded(!netSensorAdapter.isConnectedDevicesViewExpanded());
        netSensorAdapter.notifyItemChanged(1);
    }

    @Override
    public void onClickToggleDisconnectedDevicesView() {
        netSensorAdapter.setDisconnectedDevicesViewExpanded(!netSensorAdapter.isDisconnectedDevicesViewExpanded());
        netSensorAdapter.notifyItemChanged(2);
    }

    @Override
    public void onClickToggleBannedDevicesView() {
        netSensorAdapter.setBannedDevicesViewExpanded(!netSensorAdapter.isBannedDevicesViewExpanded());
        netSensorAdapter.notifyItemChanged(3);
    }

    @Override
    public void onClickShowDeviceDetails(LocalNetMapModel.PCDetail pcDetail) {
        // The dialog's answers arrive through the listener methods updateAlias, unbanDevice and
        // forgetDevice below.
        new NetSensorDeviceDetailDialog(getContext(), this, pcDetail);
    }

    @Override
    public void onClickShowDeviceConfiguration(LocalNetMapModel.PCDetail pcDetail) {
        // Uses the same tag as onToggleWifi, here opening the config screen for one device.
        Controller.getInstance().pushFragment(
                NetSensorAdvancedConfigFragment.newInstance(mSensorViewModel, pcDetail),
                "wifi_config");
    }

    // Interface NetSensorDeviceDetailDialog.NetSensorDeviceDetailDialogListener
    @Override
    public void updateAlias(String alias, String mac) {
        // The overlay hides on both success and error, and the adapter is not updated here.
        showLoadingOverlay();
        TresOllosManager.sharedInstance().setDeviceAlias(getContext(), mSensorViewModel.getId(), mac, alias, new TresOllosSendDeviceCommandCallback() {
            @Override
            public void onSendDeviceCommandSuccess() {
                Log.d(TAG, "updateAlias -> onSendDeviceCommandSuccess");
                hideLoadingOverlay();
            }

            @Override
            public void onSendDeviceCommandError(TresOllosError tresOllosError) {
                Log.d(TAG, "updateAlias -> onSendDeviceCommandError");
                hideLoadingOverlay();
            }
        });
    }

    @Override
    public void unbanDevice(String name, final String mac) {
        // The name is wrapped in bold tags, inserted into the formatted resource string and
        // rendered by Html.fromHtml, so it shows bold in the dialog.
        String message = "<b>" + name + "</b>";

        String formatter = getString(R.string.unban_device_dialog_message, message);
        Spanned result = Html.fromHtml(formatter);
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        builder.setTitle(getString(R.string.unban_device_dialog_title));
        builder.setMessage(result);
        builder.setPositiveButton(getString(R.string.yes), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int i) {
                // Yes calls the one-argument overload that sends the command; No only dismisses.
                unbanDevice(mac);
                dialog.dismiss();
            }
        });
        builder.setNegativeButton(getString(R.string.no), (dialog, i) -> dialog.dismiss());
        builder.create().show();
    }

    /**
     * Sends the unban for this sensor and MAC and keeps the overlay up until either callback; the
     * device list is not changed locally.
     */
    private void unbanDevice(String mac) {
        showLoadingOverlay();
        TresOllosManager.sharedInstance().unbanDevice(getContext(), mSensorViewModel.getId(), mac, new TresOllosSendDeviceCommandCallback() {
            @Override
            public void onSendDeviceCommandSuccess() {
                Log.d(TAG, "unbanDevice -> onSendDeviceCommandSuccess");
                hideLoadingOverlay();
            }

            @Override
            public void onSendDeviceCommandError(TresOllosError tresOllosError) {
                Log.d(TAG, "unbanDevice -> onSendDeviceCommandError");
                hideLoadingOverlay();
            }
        });
    }

    @Override
    public void forgetDevice(String name, final String mac) {
        // Uses the same confirmation flow as unbanDevice with the delete texts; Yes leads to the
        // one-argument forgetDevice.
        String message = "<b>" + name + "</b>";

        String formatter = getString(R.string.delete_device_dialog_message, message);
        Spanned result = Html.fromHtml(formatter);
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        builder.setTitle(getString(R.string.delete_device_dialog_title));
        builder.setMessage(result);
        builder.setPositiveButton(getString(R.string.yes), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int i) {
                forgetDevice(mac);
                dialog.dismiss();
            }
        });
        builder.setNegativeButton(getString(R.string.no), (dialog, i) -> dialog.dismiss());
        builder.create().show();
    }

    private void forgetDevice(String mac) {
        showLoadingOverlay();
        // Keeps the overlay up until either callback, and nothing in the list is removed locally.
        TresOllosManager.sharedInstance().forgetDevice(getContext(), mSensorViewModel.getId(), mac, new TresOllosSendDeviceCommandCallback() {
            @Override
            public void onSendDeviceCommandSuccess() {
                Log.d(TAG, "forgetDevice -> onSendDeviceCommandSuccess");
                hideLoadingOverlay();
            }

            @Override
            public void onSendDeviceCommandError(TresOllosError tresOllosError) {
                Log.d(TAG, "forgetDevice -> onSendDeviceCommandError");
                hideLoadingOverlay();
            }
        });
    }

    // Interface TresOllosSendDeviceCommandCallback
    @Override
    public void onSendDeviceCommandSuccess() {
        // Reached for the refreshNetMap request from onCreateView, because the fragment passes
        // itself as the callback; it only logs and leaves the list untouched.
        Log.d(TAG, "onSendDeviceCommandSuccess");
    }

    @Override
    public void onSendDeviceCommandError(TresOllosError tresOllosError) {
        Log.d(TAG, "onSendDeviceCommandError");
    }

    // Interface NetSensorWifiAdvancedConfigDialog.NetSensorWifiAdvancedConfigDialogListener
    @Override
    public void onUpdateConfig(String ssid, String password, boolean hidden, String sensorId) {
        showLoadingOverlay();
        TresOllosManager.sharedInstance().configureWifi(getContext(), mSensorViewModel.getId(), ssid, password, hidden, sensorId, new TresOllosSendDeviceCommandCallback() {
            @Override
            public void onSendDeviceCommandSuccess() {
                Log.d(TAG, "onUpdateConfig -> onSendDeviceCommandSuccess");
                // On success the new settings are copied into the adapter, so the list shows them
                // without waiting for fresh data; on error the old values stay.
                if (netSensorAdapter != null)
                    netSensorAdapter.updateWifiInformation(ssid, password, hidden, sensorId);
                hideLoadingOverlay();
            }

            @Override
            public void onSendDeviceCommandError(TresOllosError tresOllosError) {
                Log.d(TAG, "onUpdateConfig -> onSendDeviceCommandError");
                hideLoadingOverlay();
            }
        });
    }
}
