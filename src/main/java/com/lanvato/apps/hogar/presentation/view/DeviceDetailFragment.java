/*
 * Shows one device's details (alias, model, Wi-Fi name, address, battery and movement status)
 * above a list filled by an adapter, and delegates the data work to a presenter. onCreateView
 * binds the views, builds the presenter from the fragment arguments and calls its onCreate. The
 * presenter then calls back onInit to set up the list and onStatus to fill the header. onStatus
 * may start an address lookup that ends in printLocationInfo or onReverseGeocodeError. For an
 * admin user viewing the admin device, a receiver for new-measure broadcasts edits mCurrentStatus
 * and replays it through onStatus, and onDestroyView unregisters it.
 */
package com.lanvato.apps.hogar.presentation.view;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.preference.PreferenceManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.gms.maps.model.LatLng;
import com.melrotra.apps.tresollos.sdk.api.model.MobileApiDevice;
import com.melrotra.apps.tresollos.sdk.api.model.MobileApiItemStatus;
import com.melrotra.apps.tresollos.sdk.model.TresOllosConfigurationData;
import com.melrotra.apps.tresollos.sdk.utils.ConfigurationManager;
import com.melrotra.apps.tresollos.sdk.utils.Utils;
import com.lanvato.apps.hogar.R;
import com.lanvato.apps.hogar.controller.Controller;
import com.lanvato.apps.hogar.presentation.adapter.DeviceDetailFragmentAdapter;
import com.lanvato.apps.hogar.presentation.listener.DeviceDetailFragmentListener;
import com.lanvato.apps.hogar.presentation.presenter.DeviceDetailPresenterFragment;
import com.lanvato.apps.hogar.presentation.presenter.DeviceDetailPresenterFragmentImpl;

import java.util.ArrayList;

public class DeviceDetailFragment extends BaseFragment implements DeviceDetailFragmentListener {

    private static final String TAG = "DeviceDetailFragment";
    private DeviceDetailPresenterFragment mDeviceDetailPresenterFragment;
    private DeviceDetailFragmentAdapter mDeviceDetailFragmentAdapter;
    /**
     * Last status passed to onStatus. The update methods change it in place and do nothing while
     * it is null, that is, before the first status arrives.
     */
    private MobileApiItemStatus mCurrentStatus;
    @BindView(R.id.iv_avatar)
    protected ImageView ivAvatar;
    @BindView(R.id.tv_alias)
    protected TextView tvAlias;
    @BindView(R.id.tv_model)
    protected TextView tvModel;
    @BindView(R.id.tv_wifi_info)
    protected TextView tvWifi;
    @BindView(R.id.tv_address)
    protected TextView tvAddress;
    @BindView(R.id.tv_city)
    protected TextView tvCity;
    @BindView(R.id.tv_battery)
    protected TextView tvBattery;
    @BindView(R.id.tv_location)
    protected TextView tvLocation;
    @BindView(R.id.ic_battery)
    protected ImageView icBattery;
    @BindView(R.id.relativeDevices)
    protected RecyclerView mRecyclerDevicesDetail;
    @BindView(R.id.progressLoadingData)
    protected ProgressBar progressLoadingData;

    /**
     * The presenter receives this whole bundle, and onCreateView also reads "id" to decide whether
     * to listen for new measures.
     */
    public static BaseFragment newInstance(String deviceId, String hubId, String backendSensorId, String alias) {
        DeviceDetailFragment deviceDetailFragment = new DeviceDetailFragment();
        Bundle args = new Bundle();
        args.putString("id", deviceId);
        args.putString("hubId", hubId);
        args.putString("backendSensorId", backendSensorId);
        args.putString("alias", alias);
        deviceDetailFragment.setArguments(args);
        return deviceDetailFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_device_fragment_detail, container, false);
        ButterKnife.bind(this, view);
        // The presenter is created on every onCreateView and gets the application context, not the
        // activity.
        mDeviceDetailPresenterFragment = new DeviceDetailPresenterFragmentImpl(getArguments(), DeviceDetailFragment.this, getActivity().getApplicationContext());
        mDeviceDetailPresenterFragment.onCreate();

        Bundle args = getArguments();
        if ((args != null) && (args.getString("id") != null)) {
            TresOllosConfigurationData configurationData = ConfigurationManager.sharedInstance(getContext()).getConfigurationData();
            // The receiver is registered only when the user is an admin and this device's id
            // matches the admin device. RECEIVER_NOT_EXPORTED keeps broadcasts from other apps
            // from reaching it.
            if (configurationData.getCurrentUser().isAdmin() && (configurationData.getAdminDevice() != null) && args.getString("id").equals(configurationData.getAdminDevice().getId()))
                ContextCompat.registerReceiver(getContext(), mBroadcastReceiver, new IntentFilter("com.melrotra.apps.tresollos.sdk.NEW_MEASURES_INTENT"), ContextCompat.RECEIVER_NOT_EXPORTED);
        }

        return view;
    }

    @OnClick(R.id.tv_wifi_info)
    public void showFullSSID() {
        // The displayed text may be the shortened SSID from onStatus; the full name is shown in a
        // toast only when the two differ.
        String shortSSID = tvWifi.getText().toString();
        String fullSSID = mDeviceDetailPresenterFragment.getCurrentStatus().getWifi();
        if (!shortSSID.equals(fullSSID)) {
            Toast.makeText(getContext(), mDeviceDetailPresenterFragment.getCurrentStatus().getWifi(), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void setAvatar(Bitmap bitmap) {
        ivAvatar.setImageBitmap(bitmap);
        // Hides the host's floating button once an avatar is set, if a host listener is attached.
        if (_listener != null)
            _listener.showFloatingButton(false);
    }

    @Override
    public void onInit(ArrayList<Integer> points, MobileApiDevice device, MobileApiItemStatus status) {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
        mRecyclerDevicesDetail.setLayoutManager(linearLayoutManager);
        // The adapter must exist before onStatus is called with notifyAdapterChange set to true,
        // which dereferences it.
        mDeviceDetailFragmentAdapter = new DeviceDetailFragmentAdapter(points, device, status, getActivity());
        mRecyclerDevicesDetail.setAdapter(mDeviceDetailFragmentAdapter);
    }

    @Override
    public void onStatus(MobileApiItemStatus mobileApiTrackerStatus, boolean notifyAdapterChange) {
        // Presenter callbacks can arrive after the fragment is detached, when its context and
        // views can no longer be used.
        if (!isAdded())
           return;

        mCurrentStatus = mobileApiTrackerStatus;

        // A device shows as disconnected only when it is not alive and is not this phone's own
        // device; the own device always shows its movement status.
        boolean isMyDevice = Utils.isMyDeviceId(mCurrentStatus.getId(), mContext);
        if (!mobileApiTrackerStatus.isAlive() && !isMyDevice)
            tvLocation.setText(R.string.status_desconectado);
        else
            tvLocation.setText(com.lanvato.apps.hogar.utils.Utils.parseUserStatus(mobileApiTrackerStatus.getMovementStatus(), mContext));

        tvAlias.setText(mobileApiTrackerStatus.getName());

        // With no geofence name, the address is cleared, the spinner shows and the presenter looks
        // the address up. Each such call, including those from broadcast updates, starts a new
        // lookup.
        if (mobileApiTrackerStatus.getGeofenceName() == null || mobileApiTrackerStatus.getGeofenceName().length() == 0) {
            printLocationInfo("", "");
            progressLoadingData.setVisibility(View.VISIBLE);
            mDeviceDetailPresenterFragment.getLocationInfo();
        }
        else
            printLocationInfo(mobileApiTrackerStatus.getGeofenceName(), "");

        // Wifi
        if (mobileApiTrackerStatus.getWifi() != null && mobileApiTrackerStatus.getWifi().length() != 0 && !mobileApiTrackerStatus.getWifi().equals("0x")) {
            String ssid = mobileApiTrackerStatus.getWifi();
            // Names longer than 12 characters keep their first 11 plus "...", so a 15-character
            // name shows as 14 characters.
            if (ssid.length() > 12) ssid = ssid.substring(0, 11).concat("...");
            tvWifi.setText(ssid);
        }
        if (mobileApiTrackerStatus.getModel() != null && mobileApiTrackerStatus.getModel().length() != 0)
            tvModel.setText(mobileApiTrackerStatus.getModel());
        // A level of 87 shows as "87%".
        tvBattery.setText(String.valueOf(mobileApiTrackerStatus.getBatteryLevel()).concat("%"));

        icBattery.setImageResource(com.lanvato.apps.hogar.utils.Utils.getBatteryStatusIcon(mobileApiTrackerStatus.getBatteryLevel(), getActivity().getApplicationContext()));

        // The broadcast updates pass false, so the list is refreshed only when the presenter asks
        // for it.
        if (notifyAdapterChange)
            mDeviceDetailFragmentAdapter.notifyDataSetChanged();
    }

    @Override
    public void printLocationInfo(final String street, final String city) {
        // The address lookup may finish off the main thread, so the view changes are posted to it;
        // nothing happens once the fragment is detached.
        Activity activity = getActivity();
        if (activity == null) {
            return;
        }
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                progressLoadingData.setVisibility(View.GONE);
                tvAddress.setText(street);
                // An empty city hides the city line; a city shows it again.
                if ("".equals(city)) {
                    // Both branches hide the spinner set in onStatus.
                    tvAddress.setText(street);
                    tvCity.setVisibility(View.GONE);
                } else {
                    tvCity.setText(city);
                    tvCity.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    @Override
    public void onReverseGeocodeError() {
        Activity activity = getActivity();
        if (activity == null) {
            return;
        }
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Hides the spinner and leaves the cleared address fields as they are.
                progressLoadingData.setVisibility(View.GONE);
            }
        });
    }

    @Override
    public void onErroloading() {
        // The dialog can't be cancelled, so the user leaves only through OK, which pops this
        // fragment off the back stack through Controller.
        new AlertDialog.Builder(getActivity()).setTitle("Your Alert")
                .setMessage("Your Message")
                .setCancelable(false)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int whichButton) {
                        Controller.getInstance().popFragmentBack();
                    }
                }).show();
    }


    @Override
    public void errorMessage(String message) {
        Toast.makeText(mContext, message, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The title comes from the "APPNAME" preference, with the app_name string as its default.
        setTitleToolbar(PreferenceManager.getDefaultSharedPreferences(getContext()).getString("APPNAME", getContext().getString(R.string.app_name)));
    }

    private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Any exception while handling a broadcast is logged and swallowed, so one bad
            // broadcast does not crash the screen.
            try {
                if (intent.getAction().equals("com.melrotra.apps.tresollos.sdk.NEW_MEASURES_INTENT")) {
                    onReceiveNewMeasure(intent);
                }
            } catch (Exception e) {
                Log.d(TAG, e.getLocalizedMessage());
            }
        }
    };

    private void onReceiveNewMeasure(Intent intent) {

        // Each group is checked on its own, so one intent can update several fields, and each
        // update replays onStatus.
        if (intent.getExtras() == null)
            return;

        // A location update needs both coordinates; one alone is ignored.
        if (intent.getExtras().get("NEW_LATITUDE_EXTRA") != null && intent.getExtras().get("NEW_LONGITUDE_EXTRA") != null)
            updateLocation(intent.getExtras());

        if (intent.getExtras().get("NEW_SSID_EXTRA") != null)
            updateWifi(intent.getExtras());

        if (intent.getExtras().get("NEW_BATTERY_EXTRA") != null)
            updateBattery(intent.getExtras());

        if (intent.getExtras().get("NEW_GEOFENCE_NAME_EXTRA") != null && intent.getExtras().get("NEW_GEOFENCE_ID_EXTRA") != null)
            updateGeofence(intent.getExtras());

        if (intent.getExtras().get("NEW_ACTIVITY_EXTRA") != null)
            updateActivity(intent.getExtras());

    }

    private void updateLocation(Bundle extras) {

        double lat = extras.getDouble("NEW_LATITUDE_EXTRA");
        double lng = extras.getDouble("NEW_LONGITUDE_EXTRA");

        // The adapter is null until onInit runs, so early broadcasts only update the status.
        if (mDeviceDetailFragmentAdapter != null)
            mDeviceDetailFragmentAdapter.updateMyLocation(new LatLng(lat, lng));

        if (mCurrentStatus != null) {
            // Any received measure marks the device as alive, so the header stops showing it as
            // disconnected.
            mCurrentStatus.setAlive(true);
            mCurrentStatus.setLat(lat);
            mCurrentStatus.setLng(lng);
            onStatus(mCurrentStatus, false);
        }
    }

    private void updateWifi(Bundle extras) {
        if (mCurrentStatus != null) {
            mCurrentStatus.setAlive(true);
            mCurrentStatus.setWifi(extras.getString("NEW_SSID_EXTRA"));
            onStatus(mCurrentStatus, false);
        }
    }

    private void updateBattery(Bundle extras) {
        if (mCurrentStatus != null) {
            mCurrentStatus.setAlive(true);
            // The level arrives as a float and is truncated, so 87.9 becomes 87.
            mCurrentStatus.setBatteryLevel((int) extras.getFloat("NEW_BATTERY_EXTRA"));
            onStatus(mCurrentStatus, false);
        }
    }

    private void updateGeofence(Bundle extras) {

        if (mCurrentStatus != null) {
            mCurrentStatus.setAlive(true);
            mCurrentStatus.setGeofenceId(extras.getInt("NEW_GEOFENCE_ID_EXTRA"));
            // The new name also stops onStatus from starting an address lookup.
            mCurrentStatus.setGeofenceName(extras.getString("NEW_GEOFENCE_NAME_EXTRA"));
            onStatus(mCurrentStatus, false);
        }
    }

    private void updateActivity(Bundle extras) {
        if (mCurrentStatus != null) {
            mCurrentStatus.setAlive(true);
            mCurrentStatus.setMovementStatus(extras.getString("NEW_ACTIVITY_EXTRA"));
            // Stamped with the local receive time, not a time from the broadcast.
            mCurrentStatus.setMovementStatusDate(System.currentTimeMillis());
            onStatus(mCurrentStatus, false);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unregistering throws IllegalArgumentException when the receiver was never registered,
        // which happens for any device other than the admin device.
        try {
            getContext().unregisterReceiver(mBroadcastReceiver);
        } catch (IllegalArgumentException e) {
            Log.d(TAG, e.getLocalizedMessage());
        }
    }
}
