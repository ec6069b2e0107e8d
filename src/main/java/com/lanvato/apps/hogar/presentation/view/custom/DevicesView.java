/*
 * Shows a user's managed devices in a card with a collapsible device list, a collapsible map with
 * one marker per located item, and an alert button that fires after a cancellable countdown. start
 * creates the presenter and asks it for devices; onManagedDevices then requests items, and onItems
 * calls showDevices, which builds the list adapter and hands both lists to the inner DevicesHolder
 * so the map is created and filled in onMapReady. DevicesHolder owns the bound views, the map, the
 * phone's own marker and the toggle and alert state. The outer view forwards location, activity
 * and status updates to the holder and the adapter. start must run before clicks or callbacks use
 * the listener, context or presenter.
 */
package com.lanvato.apps.hogar.presentation.view.custom;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Typeface;
import android.location.Location;
import android.os.Build;
import android.os.CountDownTimer;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.melrotra.apps.tresollos.sdk.api.model.MobileApiDevice;
import com.melrotra.apps.tresollos.sdk.api.model.MobileApiItem;
import com.lanvato.apps.hogar.R;
import com.lanvato.apps.hogar.presentation.adapter.ManagedDevicesAdapter;
import com.lanvato.apps.hogar.presentation.presenter.ManagedDevicesPresenter;
import com.lanvato.apps.hogar.utils.Utils;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class DevicesView extends LinearLayout implements ManagedDevicesPresenter.ManagedDevicesListener {

    /**
     * True only when built by the XML constructor, and set back to false once the view is detached
     * from the window; isViewDevicesCreated exposes it.
     */
    boolean viewDevicesIsCreated = false;
    private DevicesViewListener listener;
    /**
     * Context passed to start; null until then, yet onError, the alert countdown and the marker
     * snippets read it.
     */
    private Context mContext;
    private ManagedDevicesPresenter presenter;
    private ManagedDevicesAdapter devicesAdapter;
    /**
     * Replaced in start and again by onManagedDevices with the list the presenter delivers, so it
     * can be a different object from one an earlier adapter was built with.
     */
    private List<MobileApiDevice> devices = new ArrayList<>();
    private List<MobileApiItem> items = new ArrayList<>();
    private DevicesHolder devicesHolder;

    public DevicesView(Context context) {
        super(context);
        init(context);
    }

    public DevicesView(Context context, AttributeSet attrs) {
        super(context, attrs);
        viewDevicesIsCreated = true;

        init(context);
    }

    private void init(Context context) {
        // inflate attaches managed_devices_view to this LinearLayout and returns this view, so the
        // holder binds against the whole inflated tree.
        View view = inflate(context, R.layout.managed_devices_view, this);
        devicesHolder = new DevicesHolder(view);

    }

    public void start(DevicesViewListener listener, Context context) {
        this.listener = listener;
        mContext = context;
        // The presenter receives this view as its ManagedDevicesListener, so its results arrive in
        // the callbacks below.
        presenter = new ManagedDevicesPresenter(this, context);
        devices = new ArrayList<>();
        items = new ArrayList<>();
        // Only devices are requested here; items are requested in onManagedDevices once devices
        // arrive, so the list fills in that order.
        presenter.getDevices(true);
        controlReciclerView();

    }

    public void controlReciclerView(){
        final LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        devicesHolder.rvDevices.setLayoutManager(layoutManager);
    }

    @Override
    public void onManagedDevices(List<MobileApiDevice> devices) {
        this.devices = devices;
        // Items are fetched after devices because showDevices needs both: the holder matches each
        // item to a device by id to pick its marker icon.
        presenter.getItems(true);
    }

    @Override
    public void onItems(List<MobileApiItem> items) {
        this.items = items;
        showDevices();
    }

    /**
     * A null or empty device list shrinks the list area instead of building an adapter; the map
     * then stays on its loading view because the holder never receives the lists.
     */
    private void showDevices() {
        if (devices != null && !devices.isEmpty()) {
            devicesAdapter = new ManagedDevicesAdapter(devices, items, listener, mContext);
            devicesHolder.rvDevices.setAdapter(devicesAdapter);
            devicesAdapter.notifyDataSetChanged();
            // The holder keeps references to these same list objects and starts the map from them.
            devicesHolder.onMobileApiItems(items, devices);

        } else {
            noDataDevices();
        }

    }

    private void noDataDevices() {
        LinearLayout.LayoutParams containerDevicesParams = (LayoutParams) devicesHolder.containerDevices.getLayoutParams();
        // Example: if height_managed_devices resolves to 600 px, the list area becomes 200 px
        // tall; the int cast drops any fraction.
        containerDevicesParams.height = (int) (getResources().getDimension(R.dimen.height_managed_devices) / 3);
        devicesHolder.containerDevices.setLayoutParams(containerDevicesParams);
        devicesHolder.textNoDevices.setVisibility(View.VISIBLE);
    }

    @Override
    public void onError(int errorType, String info) {
        // The presenter's info replaces the no-devices text, the map spinner is hidden and its
        // label changes; the map itself stays hidden since onMobileApiItems is not called.
        noDataDevices();
        devicesHolder.textNoDevices.setVisibility(VISIBLE);
        devicesHolder.textNoDevices.setText(info);
        devicesHolder.pbLoadingMap.setVisibility(GONE);
        devicesHolder.tvLoadingMap.setText(mContext.getString(R.string.no_hay_dispositivos_que_mostrar));
    }

    @Override
    public void startLoading(int typeLoad) {
        // Both TextViews are found inside the loading layout on each call, so their texts are set
        // before it is shown.
        TextView mTvLoading = devicesHolder.progressBarLoadDevices.findViewById(R.id.textViewLoading);
        TextView mTvWaitPlease = devicesHolder.progressBarLoadDevices.findViewById(R.id.textViewWaitPlease);

        mTvLoading.setText(R.string.get_devices);
        mTvWaitPlease.setText(R.string.wait_please);

        devicesHolder.progressBarLoadDevices.setVisibility(VISIBLE);
    }

    @Override
    public void stopLoading(int typeLoad) {
        devicesHolder.progressBarLoadDevices.setVisibility(GONE);
    }

    /**
     * Fills the list through showDevices when no adapter exists yet. The new device goes to
     * position 0, the top of the list.
     */
    public void addDevice(MobileApiDevice newDevice) {
        // After showDevices the holder shares this list, so getDevice sees the new device too, but
        // map markers stay as drawn until onMapReady runs again.
        devices.add(0, newDevice);
        if (devicesAdapter == null) {
            showDevices();
        } else {
            devicesAdapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Cleared before the superclass call; reattaching the view does not set it back to true.
        viewDevicesIsCreated = false;
        super.onDetachedFromWindow();
    }

    public boolean isViewDevicesCreated() {
        return viewDevicesIsCreated;
    }

    public void updateMyLocation(LatLng latLng) {
        if (devicesHolder != null) {
            devicesHolder.updateMyLocation(latLng);
        }
    }

    public void updateMyActivity(String movementStatus) {
        if (devicesAdapter != null) {
            devicesAdapter.updateMyActivity(movementStatus);
        }

        if (devicesHolder != null) {
            devicesHolder.updateMyActivity(movementStatus);
        }
    }

    /**
     * Only the adapter is refreshed; the map markers are left as drawn.
     */
    public void updateDevicesStatus() {
        if (devicesAdapter != null) {
            devicesAdapter.updateDevicesStatus();
        }
    }

    /**
     * Callbacks to the host. onClickEditDevices receives the holder's current lists, and
     * onClickSendAlert fires only when the countdown ends without a second click; the listener is
     * also passed to the adapter.
     */
    public interface DevicesViewListener {

        void onClickDevice(MobileApiDevice device);

        void onClickEditDevices(List<MobileApiDevice> devices,List<MobileApiItem> items);

        void onClickSendAlert();
    }

    /**
     * Non-static inner class so it can read listener and mContext of the enclosing view.
     */
    public class DevicesHolder implements OnMapReadyCallback, GoogleMap.OnMapClickListener {

        @BindView(R.id.manage_devices)
        TextView tvManageDevices;

        @BindView(R.id.textViewNoDevices)
        TextView textNoDevices;

        @BindView(R.id.list_records)
        RecyclerView rvDevices;

        @BindView(R.id.layoutLoading)
        RelativeLayout progressBarLoadDevices;

        @BindView(R.id.progressBarLoadingMap)
        ProgressBar pbLoadingMap;

        @BindView(R.id.textViewLoadingMap)
        TextView tvLoadingMap;

        @BindView(R.id.bt_toggle_map)
        Button btToggleMap;

        @BindView(R.id.bt_toggle_list)
        Button btToggleList;

        @BindView(R.id.layout_loading_map)
        LinearLayout viewLoadingMap;

        @BindView(R.id.cardViewDevices)
        CardView cardViewDevices;

        @BindView(R.id.bt_enviar_alerta)
        Button btEnviarAlerta;

        @BindView(R.id.containerRecordsMap)
        LinearLayout containerMap;

        @BindView(R.id.devices_card_title)
        TextView tvCardTitle;

        @BindView(R.id.containerRecords)
        RelativeLayout containerDevices;

        @BindView(R.id.mv_devices)
        protected CustomMapView mvDevices;

        /**
         * Set in onMapReady and null before the first callback, so updateMyLocation skips the
         * camera move until then.
         */
        private GoogleMap mGoogleMap;
        /**
         * Marker for the item that is this phone, chosen through isMyDeviceId; reset on each
         * redraw.
         */
        private Marker mMyMarker;
        /**
         * Guards the map's onCreate so it runs once per holder even when onMobileApiItems is
         * called again.
         */
        private boolean mapCreated;
        private List<MobileApiItem> items;
        private List<MobileApiDevice> devices;

        /**
         * True while a countdown runs; flipped on every click and again when the countdown
         * finishes.
         */
        private boolean initSendAlert;
        private int numberCount;
        private CountDownTimer mCountDownTimer;

        /**
         * Start true because both panels are visible after inflation; each flips only when its
         * collapse or expand animation ends.
         */
        private boolean showingMap;
        private boolean showingList;
        /**
         * Heights saved at collapse so expandView can restore them; zero until the first collapse.
         */
        private int initialMapHeight;
        private int initialListHeight;
        /**
         * Set for the length of a collapse so repeated taps do not start a second animation from a
         * partial height.
         */
        private boolean collapsingMap;
        private boolean collapsingList;
        private static final long ANIMATION_DURATION = 400;

        DevicesHolder(View view) {
            items = new LinkedList<>();
            devices = new LinkedList<>();

            showingMap = true;
            showingList = true;

            ButterKnife.bind(this, view);
            // The map stays hidden behind its loading view until the lists arrive.
            mvDevices.setVisibility(GONE);
            viewLoadingMap.setVisibility(VISIBLE);
            tvCardTitle.setTypeface(null, Typeface.BOLD);
        }

        public void onMobileApiItems(List<MobileApiItem> mobileApiItems, List<MobileApiDevice> mobileApiDevices) {
            items = mobileApiItems;
            devices = mobileApiDevices;

            mvDevices.setVisibility(VISIBLE);
            viewLoadingMap.setVisibility(GONE);
            // The map view does not receive the host's lifecycle, so onCreate (once) and onResume
            // are called here before requesting the map.
            if (!mapCreated) {
                // Passing null restores no saved map state.
                mvDevices.onCreate(null);
                mapCreated = true;
            }
            mvDevices.onResume();

            // This holder's onMapReady receives the map; it clears and rebuilds every marker on
            // each call.
            mvDevices.getMapAsync(this);
        }

        @OnClick(R.id.manage_devices)
        public void manageDevices(View view) {
            listener.onClickEditDevices(devices,items);
        }

        // First click starts a cancellable countdown before the alert is sent; a second click cancels it
        @OnClick(R.id.bt_enviar_alerta)
        public void enviarAlerta() {
            if (!initSendAlert) {
                // numberCount feeds the button label; the post-decrement shows (5) on the first
                // tick, then (4), and so on down.
                numberCount = 5;
                // API O and above count 5000 ms, older versions 5100 ms; both tick every 1000 ms.
                mCountDownTimer = new CountDownTimer(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ? TimeUnit.SECONDS.toMillis(5) : 5100, TimeUnit.SECONDS.toMillis(1)) {
                    @Override
                    public void onTick(long millisUntilFinished) {
                        btEnviarAlerta.setText(mContext.getString(R.string.cancelar_alerta).concat(" (" + numberCount-- + ")"));
                    }

                    @Override
                    public void onFinish() {
                        btEnviarAlerta.setText(mContext.getString(R.string.btn_enviar_alerta));
                        // The alert goes out only here, after the countdown ran to its end.
                        listener.onClickSendAlert();
                        // The click already set initSendAlert to true, so this returns it to false
                        // and the next click starts a new countdown.
                        initSendAlert = !initSendAlert;
                    }
                };
                mCountDownTimer.start();
            } else {
                btEnviarAlerta.setText(mContext.getString(R.string.btn_enviar_alerta));
                // A cancelled timer never reaches onFinish, so no alert is sent; the flip below
                // returns initSendAlert to false.
                mCountDownTimer.cancel();
            }
            // Runs after both branches: starting a countdown sets it true, cancelling sets it
            // false.
            initSendAlert = !initSendAlert;
        }

        @OnClick(R.id.bt_toggle_map)
        public void toggleMap() {
            // showingMap changes only when an animation ends, so a tap during an animation still
            // sees the old value.
            if (showingMap) {
                collapseView(containerMap);
            } else {
                expandView(containerMap);
            }
        }

        @OnClick(R.id.bt_toggle_list)
        public void toggleList() {
            if (showingList) {
                collapseView(containerDevices);
            } else {
                expandView(containerDevices);
            }
        }

        /**
         * Items carry numeric ids and devices string ids; e.g. item 42 matches the device whose
         * getId() is "42". Returns null when none matches, and that item then gets no marker.
         */
        private MobileApiDevice getDevice(int id) {
            for (MobileApiDevice device : devices) {
                if (device.getId().equals(String.valueOf(id))) {
                    return device;
                }
            }

            return null;
        }

        @Override
        public void onMapReady(GoogleMap googleMap) {
            mGoogleMap = googleMap;
            // Clearing removes markers from an earlier draw, so the stored own marker is dropped
            // with them.
            googleMap.clear();
            mMyMarker = null;

            LatLngBounds.Builder builder = new LatLngBounds.Builder();

            for (MobileApiItem mobileApiItem : items) {

                // A position of exactly 0,0 counts as no location: no marker, and it is left out
                // of the bounds.
                if (!(mobileApiItem.getLat() == 0 && mobileApiItem.getLng() == 0)) {

                    MobileApiDevice device = getDevice(mobileApiItem.getId());
                    if (device == null) {
                        continue;
                    }

                    BitmapDescriptor markerIcon = BitmapDescriptorFactory.fromBitmap(device.getAvatarMarker());

                    LatLng itemLatLng = new LatLng(mobileApiItem.getLat(), mobileApiItem.getLng());

                    MarkerOptions mMarkerOptions = new MarkerOptions()
                            .position(itemLatLng)
                            .title(mobileApiItem.getName())
                            .snippet(Utils.parseUserStatus(mobileApiItem.getMovementStatus(), mContext))
                            .icon(markerIcon);

                    // isMyDeviceId comes from the SDK's Utils; the snippet above uses the app's
                    // Utils to turn the movement status into text.
                    if (com.melrotra.apps.tresollos.sdk.utils.Utils.isMyDeviceId(mobileApiItem.getId(), mContext))
                        mMyMarker = googleMap.addMarker(mMarkerOptions);
                    else
                        googleMap.addMarker(mMarkerOptions);

                    builder.include(itemLatLng);
                }
            }

            try {
                // With a single item the camera jumps straight to it at zoom 15, reading
                // items.get(0) directly.
                if (items.size() == 1) {
                    googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(items.get(0).getLat(), items.get(0).getLng()), 15));
                } else {
                    // build throws IllegalStateException when no position was included, e.g. every
                    // item at 0,0 or without a matching device; the catch logs it and the map
                    // click listener is then not set.
                    LatLngBounds bounds = builder.build();

                    // When the southwest-to-northeast diagonal is under 300 m, the camera centres
                    // on the bounds at zoom 15; otherwise it fits the bounds with 100 px padding.
                    if (areBoundsTooSmall(bounds, 300)) {
                        googleMap.animateCamera(CameraUpdateFactory.newLatLngZoom(bounds.getCenter(), 15));
                    } else {
                        googleMap.animateCamera(CameraUpdateFactory.newLatLngBounds(bounds, 100));
                    }
                }

                googleMap.setOnMapClickListener(this);
            } catch (IllegalStateException e) {
                Log.d("DevicesView", e.getLocalizedMessage());
            }
        }

        @Override
        public void onMapClick(LatLng latLng) {
            Log.d("DevicesMap", "onMapClick");
        }

        /**
         * Measures the bounds' diagonal in metres; e.g. corners 200 m apart give true for a 300 m
         * minimum.
         */
        private boolean areBoundsTooSmall(LatLngBounds bounds, int minDistanceInMeter) {
            float[] result = new float[1];
            Location.distanceBetween(bounds.southwest.latitude, bounds.southwest.longitude,
                    bounds.northeast.latitude, bounds.northeast.longitude, result);
            return result[0] < minDistanceInMeter;
        }

        private void collapseView(final View view) {
            if (view == containerMap ? collapsingMap : collapsingList) {
                return;
            }
            // The current height is saved per panel so expandView can animate back to it.
            int initialHeight = view.getHeight();

            if (view == containerMap) {
                initialMapHeight = initialHeight;
                collapsingMap = true;
            } else {
                initialListHeight = initialHeight;
                collapsingList = true;
            }

            final ValueAnimator mAnimator = ValueAnimator.ofInt(initialHeight, 0);
            mAnimator.setDuration(ANIMATION_DURATION);
            mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    Integer value = (Integer) animation.getAnimatedValue();
                    // Writing the height into the layout params and requesting layout on each
                    // frame resizes the panel inside its parent.
                    view.getLayoutParams().height = value;
                    view.requestLayout();
                }
            });

            mAnimator.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {}

                @Override
                public void onAnimationEnd(Animator animation) {
                    // The panel's state and button change only here, so showing stays true for the
                    // whole collapse.
                    if (view == containerMap) {
                        showingMap = false;
                        collapsingMap = false;
                        btToggleMap.setText(R.string.mostrar_mapa);
                        btToggleMap.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_expand, 0);
                    } else {
                        showingList = false;
                        collapsingList = false;
                        btToggleList.setText(R.string.mostrar_lista);
                        btToggleList.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_expand, 0);
                    }
                }

                @Override
                public void onAnimationCancel(Animator animation) {}

                @Override
                public void onAnimationRepeat(Animator animation) {}
            });

            mAnimator.start();
        }

        private void expandView(final View view) {
            int finalHeight;

            // Target is the height saved by the last collapse of the same panel.
            if (view == containerMap) {
                finalHeight = initialMapHeight;
            } else {
                finalHeight = initialListHeight;
            }

            // Starts from the current height, which is 0 after a finished collapse.
            final ValueAnimator mAnimator = ValueAnimator.ofInt(view.getHeight(), finalHeight);
            mAnimator.setDuration(ANIMATION_DURATION);
            mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    Integer value = (Integer) animation.getAnimatedValue();
                    view.getLayoutParams().height = value;
                    view.requestLayout();
                }
            });

            mAnimator.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {}

                @Override
                public void onAnimationEnd(Animator animation) {
                    if (view == containerMap) {
                        showingMap = true;
                        btToggleMap.setText(R.string.ocultar_mapa);
                        btToggleMap.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_collapse, 0);
                    } else {
                        showingList = true;
                        btToggleList.setText(R.string.ocultar_lista);
                        btToggleList.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_collapse, 0);
                    }
                }

                @Override
                public void onAnimationCancel(Animator animation) {}

                @Override
                public void onAnimationRepeat(Animator animation) {}
            });

            mAnimator.start();
        }

        public void updateMyLocation(LatLng newLocation) {
            // Only the phone's own marker moves; the camera follows the new position whenever the
            // map exists, even if no own marker was drawn.
            if (mMyMarker != null) {
                mMyMarker.setPosition(newLocation);
            }

            if (mGoogleMap != null) {
                mGoogleMap.moveCamera(CameraUpdateFactory.newLatLng(newLocation));
            }
        }

        public void updateMyActivity(String newStatus) {
            if (mMyMarker != null) {
                // Refreshes the own marker's info-window text; other markers keep the snippet from
                // the last redraw.
                mMyMarker.setSnippet(Utils.parseUserStatus(newStatus, mContext));
            }
        }
    }
}
