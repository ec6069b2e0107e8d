/*
 * Shows the admin device's own card (avatar, alias, movement status, address, Wi-Fi, model and
 * battery) above a list of the other devices, and keeps that card current. onCreateView reads the
 * configuration, creates the presenter and removes the own device from the argument list. It then
 * binds the views and either plays a reveal animation when no other devices remain, or fills the
 * RecyclerView and requests each device's status. The presenter answers through the
 * ManageDevicesFragmentListener callbacks, and its status callback stores mMyStatus. Later measure
 * broadcasts patch mMyStatus and redraw it through showAdminInfo, while avatar changes go from a
 * camera or gallery result to the presenter's upload.
 */
package com.lanvato.apps.hogar.presentation.view;

import android.animation.Animator;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewAnimationUtils;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.melrotra.apps.tresollos.sdk.api.model.MobileApiDevice;
import com.melrotra.apps.tresollos.sdk.api.model.MobileApiItem;
import com.melrotra.apps.tresollos.sdk.api.model.MobileApiItemStatus;
import com.melrotra.apps.tresollos.sdk.manager.TresOllosItemsCallback;
import com.melrotra.apps.tresollos.sdk.manager.TresOllosManager;
import com.melrotra.apps.tresollos.sdk.model.TresOllosConfigurationData;
import com.melrotra.apps.tresollos.sdk.model.TresOllosError;
import com.melrotra.apps.tresollos.sdk.utils.ConfigurationManager;
import com.melrotra.apps.tresollos.sdk.utils.Utils;
import com.lanvato.apps.hogar.R;
import com.lanvato.apps.hogar.controller.Controller;
import com.lanvato.apps.hogar.presentation.adapter.ManageDevicesRecyclerViewAdapter;
import com.lanvato.apps.hogar.presentation.listener.ManageDevicesFragmentListener;
import com.lanvato.apps.hogar.presentation.presenter.ManageDevicesFragmentPresenter;
import com.lanvato.apps.hogar.presentation.presenter.ManageDevicesFragmentPresenterImpl;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class ManageDevicesFragment extends BaseFragment implements ManageDevicesFragmentListener {

    protected @BindView(R.id.iv_avatar)
    ImageView ivAvatar;
    protected @BindView(R.id.tv_avatar_overlay)
    TextView tvAvatarOverlay;
    protected @BindView(R.id.tv_alias)
    TextView tvAlias;
    protected @BindView(R.id.tv_location)
    TextView tvLocation;
    protected @BindView(R.id.tv_model)
    TextView tvModel;
    protected @BindView(R.id.tv_wifi_info)
    TextView tvWifi;
    protected @BindView(R.id.tv_address)
    TextView tvAddress;
    protected @BindView(R.id.tv_city)
    TextView tvCity;
    protected @BindView(R.id.tv_battery)
    TextView tvBattery;
    protected @BindView(R.id.ic_battery)
    ImageView icBattery;
    protected @BindView(R.id.layout_reveal)
    RelativeLayout mLayoutReveal;
    protected @BindView(R.id.lv_devices)
    RecyclerView mLvDevices;
    protected @BindView(R.id.progressLoadingData)
    ProgressBar progressLoadingData;

    private TresOllosConfigurationData mConfigurationData;
    private ManageDevicesFragmentPresenter mPresenter;
    private ArrayList<MobileApiDevice> mDevicesArrayList;
    /**
     * The argument entry whose UUID matches the configured admin device. It stays null when
     * nothing matched, and then the alias, avatar and avatar upload steps all return early.
     */
    private MobileApiDevice mMyDevice;
    /**
     * Last status delivered by the presenter. Measure broadcasts change this object in place and
     * do nothing until it has been set.
     */
    private MobileApiItemStatus mMyStatus;
    /**
     * Shared with the adapter. Statuses are appended in the order replies arrive, so positions
     * here need not match positions in mDevicesArrayList.
     */
    private ArrayList<MobileApiItemStatus> mStatuses;

    private ProgressDialog mProgressDialog;

    private static final String TAG = "ManageDevicesFragment";

    /**
     * Reacts only to the measure action. Any exception thrown while handling the broadcast is
     * logged here and does not reach the caller.
     */
    private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                if (intent.getAction().equals("com.melrotra.apps.tresollos.sdk.NEW_MEASURES_INTENT")) {
                    onReceiveNewMeasure(intent);
                }
            } catch (Exception e) {
                Log.d(TAG, e.getLocalizedMessage());
            }
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        mConfigurationData = ConfigurationManager.sharedInstance(getContext()).getConfigurationData();

        // The presenter gets the application context, so it does not hold on to the activity.
        mPresenter = new ManageDevicesFragmentPresenterImpl(getActivity().getApplicationContext(), this);
        mPresenter.onCreateView(mConfigurationData.getAdminDevice().getId(), getContext());

        mDevicesArrayList = getArguments().getParcelableArrayList("ARG_DEVICES_ARRAY");
        ArrayList<MobileApiItem> mItemsArrayList = getArguments().getParcelableArrayList("ARG_ITEMS_ARRAY");
        mStatuses = new ArrayList<MobileApiItemStatus>();

        // An explicit iterator is needed because removing inside a for-each loop would throw
        // ConcurrentModificationException. Every entry with the admin UUID is removed, and if
        // several match, the last one becomes mMyDevice.
        for (final Iterator<MobileApiDevice> iterator = mDevicesArrayList.iterator(); iterator.hasNext(); ) {
            MobileApiDevice device = iterator.next();
            if (device.getUuid().equals(mConfigurationData.getAdminDevice().getUuid())) {
                mMyDevice = device;
                iterator.remove();
            }
        }

        View view = inflater.inflate(R.layout.fragment_manage_devices, container, false);
        // Binding must come before any access to the annotated view fields below, which are null
        // until then.
        ButterKnife.bind(this, view);

        if (_listener != null) {
            _listener.showFloatingButton(false);
        }

        mLvDevices.setVisibility(View.INVISIBLE);

        showAliasAndAvatar();

        // view.post delays the animation until after layout. mLayoutReveal's edges and size are
        // zero before then, which would give a zero-sized reveal.
        if (mDevicesArrayList == null || mDevicesArrayList.isEmpty()) {

            view.post(new Runnable() {

                @Override
                public void run() {

                    showRevealAnimation();
                }
            });

        } else {

            mLvDevices.setVisibility(View.VISIBLE);

            LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
            DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(mLvDevices.getContext(),
                    layoutManager.getOrientation());
            mLvDevices.setLayoutManager(layoutManager);
            mLvDevices.addItemDecoration(dividerItemDecoration);

            // The adapter shares the same device and status lists, and this fragment receives its
            // row clicks through onClickItem.
            mLvDevices.setAdapter(new ManageDevicesRecyclerViewAdapter(getActivity(), mDevicesArrayList, mItemsArrayList, mStatuses, ManageDevicesFragment.this));

            // Called only after the adapter is set, because each status reply calls
            // notifyItemChanged on it.
            updateDeviceStatuses();
        }

        // RECEIVER_NOT_EXPORTED limits delivery to broadcasts sent from this app. The registration
        // is undone in onDestroyView.
        ContextCompat.registerReceiver(getContext(), mBroadcastReceiver, new IntentFilter("com.melrotra.apps.tresollos.sdk.NEW_MEASURES_INTENT"), ContextCompat.RECEIVER_NOT_EXPORTED);

        return view;
    }

    /**
     * Sends one status request per listed device. Each success appends to mStatuses and redraws
     * that device's row, found with indexOf. Both error callbacks are empty, so a device whose
     * request fails keeps its first-drawn row.
     */
    private void updateDeviceStatuses() {

        for (final MobileApiDevice device : mDevicesArrayList) {

            TresOllosManager.sharedInstance().getMobileItemStatus(device.getId(), new TresOllosItemsCallback() {
                @Override
                public void onGetMobileItemStatusSuccess(MobileApiItemStatus status) {

                        mStatuses.add(status);
                        mLvDevices.getAdapter().notifyItemChanged(mDevicesArrayList.indexOf(device));
                }

                @Override
                public void onError(TresOllosError error) {

                }

                @Override
                public void onErrorResponse(TresOllosError error) {

                }

                @Override
                public void onGetMobileItemsSuccess(List<MobileApiItem> list) {

                }
            }, getContext());
        }
    }

    @Override
    public void onClickItem(int position) {

        // The position indexes the list after the own device was removed, so it matches the
        // adapter's rows.
        MobileApiDevice device = mDevicesArrayList.get(position);
        BaseFragment fragment = DeviceDetailFragment.newInstance(device.getId(), device.getHubId(), device.getBackendSensorId(), device.getAlias());
        Controller.getInstance().pushFragment(fragment, "manage_devices");
    }

    @OnClick(R.id.fab_add_device)
    public void onClickAddDevice() {
        Controller.getInstance().pushFragment(new ConnectNewDeviceFragment(), "connect_new_device");
    }

    @OnClick(R.id.iv_avatar)
    public void onClickAvatar() {

        new AlertDialog.Builder(getContext())
                .setMessage(getString(R.string.deseas_establecer_avatar))
                .setPositiveButton(getString(R.string.avatar_camara), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent cameraIntent = new Intent(android.provider.MediaStore.ACTION_IMAGE_CAPTURE);
                        // Request code 0 marks a camera result in onActivityResult.
                        startActivityForResult(cameraIntent, 0);

                        dialog.dismiss();
                    }
                })
                .setNegativeButton(getString(R.string.avatar_galeria), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                        // Request code 1 marks a gallery pick in onActivityResult.
                        startActivityForResult(intent, 1);

                        dialog.dismiss();
                    }
                })
                .setNeutralButton(getString(R.string.cancelar), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .show();
    }

    private void showRevealAnimation() {
        int cx = mLayoutReveal.getRight();
        int cy = mLayoutReveal.getBottom();
        // get the final radius for the clipping circle
        int dx = Math.max(cx, mLayoutReveal.getWidth() - cx);
        // The radius reaches the farthest corner from the bottom-right point. For example, with
        // right 1000, bottom 2000, width 1000 and height 2000, dx is max(1000, 0) = 1000 and dy is
        // 2000. The hypotenuse is about 2236, and the reveal grows to half of that, about 1118.
        int dy = Math.max(cy, mLayoutReveal.getHeight() - cy);
        float finalRadius = (float) Math.hypot(dx, dy);

        // Android native animator
        Animator animator = ViewAnimationUtils.createCircularReveal(mLayoutReveal, cx, cy, 0, finalRadius / 2);
        animator.setInterpolator(new AccelerateDecelerateInterpolator());
        // After the 4000 ms reveal, onAnimationEnd hides the layout again, so the effect plays
        // once.
        animator.setDuration(4000);

        // make the view visible and start the animation
        mLayoutReveal.setVisibility(View.VISIBLE);
        animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {

                mLayoutReveal.setVisibility(View.INVISIBLE);
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        animator.start();
    }

    private void showAliasAndAvatar() {

        if (mMyDevice == null) {
            return;
        }

        ivAvatar.setImageBitmap(mMyDevice.getAvatar());

        tvAvatarOverlay.setVisibility(View.VISIBLE);
        // Changes the level of the overlay's background drawable, which sets which part of a
        // level-aware drawable is drawn.
        tvAvatarOverlay.getBackground().setLevel(3000);

        // The alias is followed by a space and the R.string.tu text.
        tvAlias.setText(mMyDevice.getAlias().concat(" " + mContext.getString(R.string.tu)));
    }

    /**
     * Redraws the own card from a status and does nothing once the fragment is detached. A status
     * that is alive, or that belongs to this device, shows the parsed movement status. Any other
     * status shows the disconnected text.
     */
    private void showAdminInfo(MobileApiItemStatus status) {

        if (!isAdded()) {
            return;
        }

        boolean isAdmin = Utils.isMyDeviceId(status.getId(), mContext);

        if (status.isAlive() || isAdmin) {

            String movementStatus = com.lanvato.apps.hogar.utils.Utils.parseUserStatus(status.getMovementStatus(), mContext);

            tvLocation.setText(movementStatus);
        } else {

            tvLocation.setText(R.string.status_desconectado);
        }

        tvAlias.setText(status.getName());

        // A geofence name is shown as the address with no city. Without one, the address is
        // cleared and the presenter is asked for the location. The spinner shown here is hidden by
        // printLocationInfo or onReverseGeocodeError.
        if (status.getGeofenceName() != null && status.getGeofenceName().length() != 0) {
            printLocationInfo(status.getGeofenceName(), "");
        } else {
            printLocationInfo("", "");

            progressLoadingData.setVisibility(View.VISIBLE);
            mPresenter.getLocationInfo();
        }

        // A missing, empty or "0x" value leaves the previous text. Names longer than 12 characters
        // keep their first 11 and gain "...", so a 15-character SSID becomes 11 characters plus
        // "...".
        if (status.getWifi() != null && status.getWifi().length() != 0 && !status.getWifi().equals("0x")) {
            String ssid = status.getWifi();
            if (ssid.length() > 12) {
                ssid = ssid.substring(0, 11).concat("...");
            }
            tvWifi.setText(ssid);
        }

        if (status.getModel() != null && status.getModel().length() != 0) {
            tvModel.setText(status.getModel());
        }

        // A level of 45 shows as "45%", and the icon is chosen from the same number.
        tvBattery.setText(String.valueOf(status.getBatteryLevel()).concat("%"));
        icBattery.setImageResource(com.lanvato.apps.hogar.utils.Utils.getBatteryStatusIcon(status.getBatteryLevel(), getActivity().getApplicationContext()));
    }

    @Override
    public void printLocationInfo(final String address, final String city) {

        if (!isAdded()) {
            return;
        }

        // Posts to the UI thread, so the presenter may call this from any thread.
        getActivity().runOnUiThread(new Runnable() {
            public void run() {
                progressLoadingData.setVisibility(View.GONE);
                tvAddress.setText(address);

                // An empty city hides the city line. A non-empty city shows it again.
                if ("".equals(city)) {
                    tvAddress.setText(address);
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

        if (!isAdded()) {
            return;
        }

        getActivity().runOnUiThread(new Runnable() {
            public void run() {
                progressLoadingData.setVisibility(View.GONE);
            }
        });
    }

    @Override
    public void onMobileApiItemStatus(MobileApiItemStatus status) {

        mMyStatus = status;
        showAdminInfo(status);
    }

    /**
     * Each group of extras is checked on its own, so one broadcast can trigger several updates and
     * several redraws. Location needs both latitude and longitude, and geofence needs both name
     * and id.
     */
    private void onReceiveNewMeasure(Intent intent) {

        if (intent.getExtras() == null) {
            return;
        }

        if (intent.getExtras().get("NEW_LATITUDE_EXTRA") != null && intent.getExtras().get("NEW_LONGITUDE_EXTRA") != null) {

            updateLocation(intent.getExtras());
        }

        if (intent.getExtras().get("NEW_SSID_EXTRA") != null) {

            updateWifi(intent.getExtras());
        }

        if (intent.getExtras().get("NEW_BATTERY_EXTRA") != null) {

            updateBattery(intent.getExtras());
        }

        if (intent.getExtras().get("NEW_GEOFENCE_NAME_EXTRA") != null && intent.getExtras().get("NEW_GEOFENCE_ID_EXTRA") != null) {

            updateGeofence(intent.getExtras());
        }

        if (intent.getExtras().get("NEW_ACTIVITY_EXTRA") != null) {

            updateActivity(intent.getExtras());
        }
    }

    private void updateLocation(Bundle extras) {

        double latitude = extras.getDouble("NEW_LATITUDE_EXTRA");
        double longitude = extras.getDouble("NEW_LONGITUDE_EXTRA");

        if (mMyStatus != null) {

            // Any new measure marks the status alive, so showAdminInfo shows the movement status
            // and not the disconnected text.
            mMyStatus.setAlive(true);
            mMyStatus.setLat(latitude);
            mMyStatus.setLng(longitude);

            showAdminInfo(mMyStatus);
        }
    }

    private void updateWifi(Bundle extras) {

        if (mMyStatus != null) {

            mMyStatus.setAlive(true);
            mMyStatus.setWifi(extras.getString("NEW_SSID_EXTRA"));

            showAdminInfo(mMyStatus);
        }
    }

    private void updateBattery(Bundle extras) {

        if (mMyStatus != null) {

            mMyStatus.setAlive(true);
            // The float extra is truncated toward zero, so 87.9 becomes 87.
            mMyStatus.setBatteryLevel((int) extras.getFloat("NEW_BATTERY_EXTRA"));

            showAdminInfo(mMyStatus);
        }
    }

    private void updateGeofence(Bundle extras) {

        if (mMyStatus != null) {

            mMyStatus.setAlive(true);
            mMyStatus.setGeofenceId(extras.getInt("NEW_GEOFENCE_ID_EXTRA"));
            mMyStatus.setGeofenceName(extras.getString("NEW_GEOFENCE_NAME_EXTRA"));

            showAdminInfo(mMyStatus);
        }
    }

    private void updateActivity(Bundle extras) {

        if (mMyStatus != null) {

            mMyStatus.setAlive(true);
            mMyStatus.setMovementStatus(extras.getString("NEW_ACTIVITY_EXTRA"));
            // Stamped with the local time of receipt in milliseconds.
            mMyStatus.setMovementStatusDate(System.currentTimeMillis());

            showAdminInfo(mMyStatus);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        try {
            // Undoes the registration made in onCreateView. An IllegalArgumentException, which is
            // thrown when the receiver is not registered, is only logged.
            getContext().unregisterReceiver(mBroadcastReceiver);
        } catch (IllegalArgumentException e) {
            Log.d(TAG, e.getLocalizedMessage());
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Without an own device there is no backend sensor id to upload against, so both results
        // are ignored.
        if (mMyDevice == null) {
            return;
        }

        if (requestCode == 0 && resultCode == Activity.RESULT_OK) {

            // A camera capture started without an output URI returns a small bitmap in the "data"
            // extra.
            Bitmap bitmap = (Bitmap) data.getExtras().get("data");
            mPresenter.uploadAvatar(mMyDevice.getBackendSensorId(), bitmap);
        } else if (requestCode == 1 && resultCode == Activity.RESULT_OK) {

            Uri selectedImage = data.getData();
            useSelectedImage(selectedImage);
        }
    }

    private void useSelectedImage(Uri uri) {

        try {
            // If the image at the URI cannot be read, the IOException is logged and an error
            // toast is shown. No upload is made.
            Bitmap bitmap = MediaStore.Images.Media.getBitmap(getActivity().getContentResolver(), uri);
            mPresenter.uploadAvatar(mMyDevice.getBackendSensorId(), bitmap);
        } catch (IOException e) {
            e.printStackTrace();
            onUploadAvatarError();
        }
    }

    @Override
    public void showUploadAvatarProgressDialog() {

        // The final true makes the dialog indeterminate, since no upload progress is reported.
        mProgressDialog = ProgressDialog.show(getActivity(), getString(R.string.avatar), getString(R.string.actualizando_avatar), true);
    }

    @Override
    public void hideUploadAvatarProgressDialog() {

        // This guard lets hide be called before show, or twice, without failing.
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
    }

    @Override
    public void onUpLoadAvatarSuccess(Bitmap bitmap) {

        ivAvatar.setImageBitmap(bitmap);
    }

    @Override
    public void onUploadAvatarError() {

        Toast.makeText(getContext(), getString(R.string.error_actualizando_avatar), Toast.LENGTH_SHORT).show();
    }
}
