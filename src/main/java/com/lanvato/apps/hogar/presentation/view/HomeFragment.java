/*
 * Runs the home screen. It asks a HomePresenter to load data and fills a HomeAdapter through the
 * presenter's callbacks: cameras arrive first and create the adapter, then sensors are added to
 * it. The camera and sensor lists are kept in fields, so a rebuilt view replays them instead of
 * reloading, unless the static reloadData flag forces a fresh load. While the view exists, the
 * fragment listens for SDK broadcasts and refreshes device status once a minute. MQTT messages
 * from EventBus, which it receives from onCreate to onDestroy, update sensors through the
 * presenter.
 */
package com.lanvato.apps.hogar.presentation.view;

import android.Manifest;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.preference.PreferenceManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.gms.maps.model.LatLng;
import com.google.gson.Gson;
import com.melrotra.apps.tresollos.sdk.api.model.MobileApiDevice;
import com.melrotra.apps.tresollos.sdk.api.model.MobileApiItem;
import com.melrotra.apps.tresollos.sdk.api.model.MobileApiService;
import com.melrotra.apps.tresollos.sdk.manager.TresOllosCallback;
import com.melrotra.apps.tresollos.sdk.manager.TresOllosManager;
import com.melrotra.apps.tresollos.sdk.model.TresOllosConfigurationData;
import com.melrotra.apps.tresollos.sdk.model.TresOllosError;
import com.melrotra.apps.tresollos.sdk.utils.ConfigurationManager;
import com.lanvato.apps.hogar.R;
import com.lanvato.apps.hogar.activity.FullscreenStreamActivity;
import com.lanvato.apps.hogar.controller.Controller;
import com.lanvato.apps.hogar.domain.model.MqttVO;
import com.lanvato.apps.hogar.presentation.adapter.HomeAdapter;
import com.lanvato.apps.hogar.presentation.presenter.HomePresenter;
import com.lanvato.apps.hogar.presentation.view.custom.AssitentView;
import com.lanvato.apps.hogar.presentation.view.custom.CameraView;
import com.lanvato.apps.hogar.presentation.view.custom.CustomStaggeredLayoutManager;
import com.lanvato.apps.hogar.presentation.view.custom.DevicesView;
import com.lanvato.apps.hogar.presentation.viewmodel.BundleMQTT;
import com.lanvato.apps.hogar.presentation.viewmodel.CameraViewModel;
import com.lanvato.apps.hogar.presentation.viewmodel.CamerasGroup;
import com.lanvato.apps.hogar.presentation.viewmodel.EventMQTT;
import com.lanvato.apps.hogar.presentation.viewmodel.HubScenarioViewModel;
import com.lanvato.apps.hogar.presentation.viewmodel.SensorViewModel;
import com.lanvato.apps.hogar.presentation.viewmodel.Stream;
import com.lanvato.apps.hogar.utils.Utils;

import java.util.ArrayList;
import java.util.List;
import java.util.Observable;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class HomeFragment extends BaseFragment implements HomePresenter.HomeListener, CameraView.CameraViewListener, DevicesView.DevicesViewListener {
    /**
     * Static, so any code can set it to make the next onCreateView reload through the presenter
     * instead of reusing the cached cams and sensors. onCreateView resets it to false as soon as
     * that reload starts.
     */
    public static boolean reloadData = false;
    public HomePresenter mPresenter;
    private static final String TAG = "HomeFragment";
    private HomeAdapter mHomeAdapter;
    @BindView(R.id.listItems)
    RecyclerView listItems;
    @BindView(R.id.assistentView)
    AssitentView assistentView;
    @BindView(R.id.layoutLoading)
    RelativeLayout layoutLoading;
    /**
     * Cached presenter results that outlive the view. They let a recreated view redraw without
     * reloading, and updateSensor uses them to map a sensor id to its row in the adapter.
     */
    private List<CameraViewModel> cams;
    private List<SensorViewModel> sensors;
    private String nameApp;
    /**
     * One receiver serves both registered actions. Intents with the new-measures action carry
     * location or activity extras, and any other action only redraws adapter item 0. Any
     * exception, such as one from a null action or a missing adapter, is logged and dropped.
     */
    private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                if (intent.getAction().equals("com.melrotra.apps.tresollos.sdk.NEW_MEASURES_INTENT")) {
                    onReceiveNewMeasure(intent);
                } else {
                    listItems.getAdapter().notifyItemChanged(0);
                }
            } catch (Exception e) {
                Log.d(TAG, e.getLocalizedMessage());
            }
        }
    };
    private Handler mUpdateDevicesHandler;
    /**
     * Reschedules itself: each run refreshes device status and then posts itself again 60 * 1000
     * ms later. The refresh therefore repeats once a minute until onDestroyView removes the
     * callbacks.
     */
    private Runnable updateDevicesRunnable = new Runnable() {
        @Override
        public void run() {
            updateDevicesStatus();
            mUpdateDevicesHandler.postDelayed(updateDevicesRunnable, 60 * 1000);
        }

        private void updateDevicesStatus() {
            if (mHomeAdapter != null) {
                mHomeAdapter.updateDevicesStatus();
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            // The title comes from the SDK configuration. A null link anywhere in this chain
            // throws NullPointerException, which is caught, and the app_name string is used
            // instead.
            nameApp = ConfigurationManager.sharedInstance(mContext).getConfigurationData().getMobileApiMultiService().getTitle();
        } catch (NullPointerException e) {
            Log.d(TAG, "MainPresenter: " + Log.getStackTraceString(e));
            nameApp = getString(R.string.app_name);
        }
        //Registro al EventBus
        EventBus.getDefault().register(this);
        // getActivity() is dereferenced directly, so this call needs an attached activity.
        checkLocationPermissions();
    }

    /**
     * Requests permissions only when the configuration exists, its current user is an admin and
     * sensor-data sharing is on. Fine location is always requested in that case, and activity
     * recognition only on Android Q and later. A permission that is already granted is not
     * requested again, and request codes 1 and 2 tell the two requests apart.
     */
    private void checkLocationPermissions() {
        TresOllosConfigurationData configurationData = ConfigurationManager.sharedInstance(getActivity().getApplicationContext()).getConfigurationData();
        if (configurationData != null
                && configurationData.getCurrentUser() != null
                && configurationData.getCurrentUser().isAdmin()
                && configurationData.isSharingSensorData()) {

            if (ContextCompat.checkSelfPermission(getActivity().getApplicationContext(), Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(getActivity(), new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, 1);
            }

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                if (ContextCompat.checkSelfPermission(getActivity().getApplicationContext(), Manifest.permission.ACTIVITY_RECOGNITION) != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(getActivity(), new String[]{Manifest.permission.ACTIVITY_RECOGNITION}, 2);
                }
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_home, container, false);
        ButterKnife.bind(this, v);
        setHasOptionsMenu(true);
        setTitleToolbar(nameApp);

        // The presenter is kept across view recreation and is built only the first time.
        if (mPresenter == null) {
            mPresenter = new HomePresenter(this, getContext());
        }

        if (_listener != null) {
            _listener.showFloatingButton(true);
        }

        // Reuse path: with both lists cached and no forced reload, the cached data is replayed
        // through the same callbacks the presenter uses. Cameras go first because
        // onCamerasRetrieve creates the adapter that onSensorsRetrieve fills.
        if (!reloadData && cams != null && sensors != null) {
            assistentView.start(false);
            onCamerasRetrieve(cams);
            onSensorsRetrieve(sensors);
        } else {
            reloadData = false;
            loadView(true);
        }

        // Both actions register the same receiver instance, so the single unregisterReceiver call
        // in onDestroyView removes both. RECEIVER_NOT_EXPORTED keeps broadcasts from other apps
        // out.
        ContextCompat.registerReceiver(getContext(), mBroadcastReceiver, new IntentFilter("com.melrotra.apps.tresollos.sdk.RELOAD_DEVICES_INTENT"), ContextCompat.RECEIVER_NOT_EXPORTED);
        ContextCompat.registerReceiver(getContext(), mBroadcastReceiver, new IntentFilter("com.melrotra.apps.tresollos.sdk.NEW_MEASURES_INTENT"), ContextCompat.RECEIVER_NOT_EXPORTED);

        // A Handler created on the view's thread; its first refresh is posted at once rather than
        // after a minute.
        mUpdateDevicesHandler = new Handler();
        mUpdateDevicesHandler.post(updateDevicesRunnable);

        return v;
    }

    /**
     * complete is passed unchanged to the presenter's startHome, and the assistant view is started
     * on every call.
     */
    public void loadView(boolean complete) {
        mPresenter.startHome(complete);
        assistentView.start(false);
    }

    @Override
    public void onScenariosRetrieve(List<HubScenarioViewModel> scenarios) {
        if (_listener != null && isAdded()) {
            _listener.showCustomlayout(false, "", "");
        }
        // The scenarios are copied, so the drawer gets its own list instead of the presenter's.
        List<HubScenarioViewModel> myScenarios = new ArrayList<>();
        myScenarios.addAll(scenarios);
        loadScenariosDrawer(myScenarios);
    }

    @Override
    public void onCamerasRetrieve(List<CameraViewModel> cams) {
        this.cams = cams;
        // One column on phones and two when the isTablet boolean resource is true. The isAdded
        // check guards getResources, which needs an attached fragment.
        int nColums = 1;
        if (isAdded() && getResources().getBoolean(R.bool.isTablet)) {
            nColums = 2;
        }
        CustomStaggeredLayoutManager layoutManager = new CustomStaggeredLayoutManager(nColums, StaggeredGridLayoutManager.VERTICAL);

        listItems.setLayoutManager(layoutManager);
        // The adapter is built only from the first camera list. Later calls keep it and only
        // reattach it with the new layout manager.
        if (mHomeAdapter == null) {
            mHomeAdapter = new HomeAdapter(new CamerasGroup(cams), this, this, getContext());
        }

        listItems.setAdapter(mHomeAdapter);
    }

    @Override
    public void onSensorsRetrieve(List<SensorViewModel> sensors) {
        this.sensors = sensors;
        // If no cameras have arrived yet, there is no adapter, and the sensors are only stored in
        // the field.
        if (mHomeAdapter != null) {
            mHomeAdapter.addSensors(sensors, new CamerasGroup(cams));
            mHomeAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onAutoMode(boolean isAutoMode) {
        if (_listener != null && isAdded()) {
            _listener.isAutoMode(isAutoMode);
        }
    }

    @Override
    public void onServicesRetrieve(List<MobileApiService> services, CharSequence[] namesServices) {
        servicesRetrieve(services, namesServices);
    }

    @Override
    public void onError(int errorCode, String message) {
        if (isAdded()) {
            // The message is checked for being numeric before parseInt, so non-numeric text never
            // throws. A message equal to 123 takes precedence over errorCode, and errorCode 3
            // comes next. Any other error shows the connection-error layout.
            if (Utils.isNumeric(message) && Integer.parseInt(message) == 123) {
                //Falta de contratación de la app
                _listener.showCustomlayout(true, getString(R.string.no_contracted), Utils.getMsgDialogNotSubscribe(_activity));
                _listener.onError(123, "");
            } else if (errorCode == 3) {
                _listener.onError(3, "");
            } else if (_listener != null && isAdded()) {
                _listener.showCustomlayout(true, getString(R.string.conexion_error), getString(R.string.try_again));
            }
        }
    }

    @Override
    public void startLoading(int typeLoading) {
        // Each known loading type picks its own message, and any other value shows the generic
        // loader. stopLoading ignores the type and always hides the layout.
        switch (typeLoading) {
            case 3:
                startLoadingGeneric(layoutLoading, R.string.get_hubs);
                break;
            case 14:
                startLoadingGeneric(layoutLoading, getString(R.string.loading_cameras) + "\n" + getString(R.string.check_hub_status));
                break;
            case 15:
                startLoadingGeneric(layoutLoading, R.string.loading_sensors);
                break;
            case 99:
                startLoadingGeneric(layoutLoading, R.string.cargando_informacion_dispositivos);
                break;
            default:
                startLoadingGeneric(layoutLoading);
        }
    }

    @Override
    public void stopLoading(int typeLoading) {
        layoutLoading.setVisibility(View.GONE);
    }

    @Override
    public void update(Observable o, Object arg) {
        super.update(o, arg);
        // On a notification from the base class, the title is set again and a full reload runs.
        setTitleToolbar(nameApp);
        loadView(true);
    }

    @Override
    public void goToFullScreen(Stream stream) {
        Intent intent = new Intent(mContext, FullscreenStreamActivity.class);
        // Request code 1 matches the case handled in onActivityResult.
        intent.putExtra("video_url", stream);
        startActivityForResult(intent, 1);
    }

    @Override
    public void onUpdateAlias(CameraViewModel item, String newAlias) {
        // Linear search by case-insensitive id. Only the cached model's title changes, and the
        // adapter is not notified here. An id that is not found leaves the list unchanged.
        int position = -1;
        for (int i = 0; i < cams.size(); i++) {
            if (cams.get(i).getId().equalsIgnoreCase(item.getId())) {
                position = i;
                break;
            }
        }

        if (position != -1) {
            cams.get(position).setTitle(newAlias);
        }
    }

    @Override
    public boolean isAudioRecordingEnabled() {
        return ActivityCompat.checkSelfPermission(getContext(), Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 1:
                if (resultCode == Activity.RESULT_OK) {
                    // The recording flag comes back from the fullscreen activity and defaults to
                    // false when absent. A NullPointerException from a missing adapter is logged
                    // rather than thrown.
                    Boolean isRecording = data.getBooleanExtra("isRecording", false);
                    try {
                        mHomeAdapter.updateIsRecording(isRecording);
                    } catch (NullPointerException e) {
                        Log.d(TAG, e.getLocalizedMessage());
                    }
                }
                break;
        }
    }

    @Override
    public void onDestroy() {
        // MQTT topics are unsubscribed only when the enableMqtt preference is true, which defaults
        // to false.
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(getActivity().getApplicationContext());
        if (sharedPreferences.getBoolean("enableMqtt", false)) {
            unSuscribeTopicAllTopics();
        }

        //Desregistro del EventBus
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * Delivered on the main thread. The topic is tested by substring in the order measure, event,
     * ranges, so a topic containing several of these words takes the first matching branch. Each
     * branch also needs a presenter, and the payload bytes are decoded as a String before Gson
     * parses them.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(BundleMQTT mqtt) {
        if (mqtt.getTopic().contains("measure") && mPresenter != null) {
            MqttVO mqttVO = new Gson().fromJson(new String(mqtt.getMmessage().getPayload()), MqttVO.class);
            mPresenter.updateSensors(mqttVO);
        } else if (mqtt.getTopic().contains("event") && mPresenter != null) {
            EventMQTT eventMQTT = new Gson().fromJson(new String(mqtt.getMmessage().getPayload()), EventMQTT.class);
            Log.d(TAG, eventMQTT.getEventMesage(mContext));
        } else if (mqtt.getTopic().contains("ranges") && mPresenter != null) {
            //Tópico de rangos
            //Colocar el id del sensor en el adaptador para que muestre el rango
            String[] parts = mqtt.getTopic().split("/");
            // The sensor id is the last slash-separated segment; for example, the topic
            // "a/ranges/42" gives "42".
            String idSensorRange = parts[parts.length - 1];
            mPresenter.updateSensor(idSensorRange);
            Log.d(TAG, "RANGES: " + new String(mqtt.getMmessage().getPayload()));
        }
    }

    @Override
    public void updateEvents() {
        super.updateEvents();
        // The adapter call is posted through runOnUiThread, which runs it at once when already on
        // the UI thread. It is skipped when the fragment is detached or the list has no adapter.
        if (isAdded() && listItems != null && listItems.getAdapter() != null) {
            _activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mHomeAdapter.startEvents(true);
                }
            });

        }
    }

    @Override
    public void updateSensor(SensorViewModel sensorViewModel) {
        if (isAdded() && listItems.getAdapter() != null) {
            // The adapter row is sizeCams (1 if there are any cameras, otherwise 0) + 2 + the
            // sensor's index. For example, with cameras and the sensor at index 3, the row is 1 +
            // 2 + 3 = 6. The cached sensor is replaced and the row redrawn only when
            // changeDataSensor reports a change.
            int position = SensorViewModel.getPositionSensorViewModel(sensorViewModel.getId(), sensors);
            int sizeCams = cams.isEmpty() ? 0 : 1;
            if (sensors.get(position).changeDataSensor(sensorViewModel)) {
                sensors.set(position, sensorViewModel);
                mHomeAdapter.updateSensor(sizeCams + 2 + position, sensorViewModel);
            }
        }
    }

    @Override
    public void onClickEditDevices(List<MobileApiDevice> devices, List<MobileApiItem> hubs) {
        // Manage Devices onClick
        Log.d(TAG, "onClickEditDevices");
        // With a null device list, the user sees a try-again toast and no screen opens.
        if (devices == null) {
            Toast.makeText(getContext(), getString(R.string.try_again), Toast.LENGTH_LONG).show();
            return;
        }
        // putParcelableArrayList needs an ArrayList, so both lists are copied into new ones before
        // being put in the arguments Bundle.
        ArrayList<MobileApiDevice> devicesCopy = new ArrayList<>(devices.size());
        devicesCopy.addAll(devices);
        ArrayList<MobileApiItem> hubsCopy = new ArrayList<>(hubs.size());
        hubsCopy.addAll(hubs);

        Bundle bundle = new Bundle();
        bundle.putParcelableArrayList("ARG_DEVICES_ARRAY", devicesCopy);
        bundle.putParcelableArrayList("ARG_ITEMS_ARRAY", hubsCopy);

        ManageDevicesFragment fragment = new ManageDevicesFragment();
        fragment.setArguments(bundle);
        Controller.getInstance().pushFragment(fragment, "manage_devices");
    }

    @Override
    public void onClickSendAlert() {
        Log.d(TAG, "onClickSendAlert");
        //Enviar alerta a función del SDK que enviara la notificación
        TresOllosManager.sharedInstance().sendPanicAlert(new TresOllosCallback() {
            @Override
            public void onSuccess(Object o, boolean complete) {
                if (isAdded()) {
                    Toast.makeText(mContext, getString(R.string.alerta_enviada), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onError(TresOllosError tresOllosError) {
                if (isAdded()) {
                    Toast.makeText(mContext, getString(R.string.error_alerta), Toast.LENGTH_SHORT).show();
                }

            }
        }, getContext());
    }

    @Override
    public void onClickDevice(MobileApiDevice device) {
        // The detail screen is pushed with the same "manage_devices" tag as the device editing
        // screen.
        Controller.getInstance().pushFragment(DeviceDetailFragment.newInstance(device.getId(), device.getHubId(), device.getBackendSensorId(), device.getAlias()), "manage_devices");
    }

    private void onReceiveNewMeasure(Intent intent) {
        // An intent without extras is ignored. Location updates only when both the latitude and
        // longitude keys exist, the activity check runs on its own, and one intent can update
        // both.
        if (intent.getExtras() == null) {
            return;
        }

        if (intent.getExtras().get("NEW_LATITUDE_EXTRA") != null && intent.getExtras().get("NEW_LONGITUDE_EXTRA") != null) {
            //Trabajamos con las latitudes y longitudes...
            double latitude = intent.getExtras().getDouble("NEW_LATITUDE_EXTRA");
            double longitude = intent.getExtras().getDouble("NEW_LONGITUDE_EXTRA");
            if (mHomeAdapter != null) {
                mHomeAdapter.updateMyLocation(new LatLng(latitude, longitude));
            }
        }

        if (intent.getExtras().get("NEW_ACTIVITY_EXTRA") != null) {
            if (mHomeAdapter != null) {
                String activityDetected = intent.getExtras().getString("NEW_ACTIVITY_EXTRA");
                mHomeAdapter.updateMyActivity(activityDetected);
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        //Remove update Devices Handler
        if (mUpdateDevicesHandler != null) {
            mUpdateDevicesHandler.removeCallbacks(updateDevicesRunnable);
        }

        try {
            // unregisterReceiver throws IllegalArgumentException for a receiver that isn't
            // registered; that case is logged and ignored.
            getContext().unregisterReceiver(mBroadcastReceiver);
        } catch (IllegalArgumentException e) {
            // Ignore
            Log.d(TAG, e.getLocalizedMessage());
        }
    }
}
