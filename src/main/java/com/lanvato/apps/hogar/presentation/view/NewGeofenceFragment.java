/*
 * Lets the user choose a place for a new geofence, either by typing an address or by using the
 * current position, and hands it on to AdjustGeofenceFragment. onCreateView makes the presenter.
 * It then takes the known locations from the arguments, or has the presenter load them, in which
 * case they arrive through onLocations. Once onInitFragment has set up the Places client and
 * adapter, a picked suggestion is fetched and passed to the presenter. The current-location button
 * checks permissions, starts the GPS service and waits for a CURRENT_LOCATION broadcast; the
 * receiver listens only between onResume and onPause and turns that broadcast into a location for
 * the next screen.
 */
package com.lanvato.apps.hogar.presentation.view;

import android.Manifest;
import android.app.AlertDialog;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.SpannableString;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.ProgressBar;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.gms.common.api.ApiException;
import com.google.android.libraries.places.api.Places;
import com.google.android.libraries.places.api.model.AutocompletePrediction;
import com.google.android.libraries.places.api.model.Place;
import com.google.android.libraries.places.api.net.FetchPlaceRequest;
import com.google.android.libraries.places.api.net.PlacesClient;
import com.melrotra.apps.tresollos.sdk.api.model.MobileApiLocation;
import com.melrotra.apps.tresollos.sdk.intent.IoTGPSIntentService;
import com.lanvato.apps.hogar.R;
import com.lanvato.apps.hogar.controller.Controller;
import com.lanvato.apps.hogar.presentation.adapter.PlaceAutocompleteAdapter;
import com.lanvato.apps.hogar.presentation.listener.NewGeofenceFragmentListener;
import com.lanvato.apps.hogar.presentation.presenter.NewGeofenceFragmentPresenter;
import com.lanvato.apps.hogar.presentation.presenter.NewGeofenceFragmentPresenterImpl;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Serves as the presenter's view callback and also as the click listener for autocomplete
 * suggestions, which onInitFragment attaches to the text field.
 */
public class NewGeofenceFragment extends BaseFragment implements NewGeofenceFragmentListener, AdapterView.OnItemClickListener {

    /**
     * Public request code for this flow; checkPermissions passes the literal 11, which has the
     * same value.
     */
    public static final int NEW_GEOFENCE_REQUEST_CODE = 11;

    private static final String TAG = "NewGeofenceFragment";

    /**
     * Set in onInitFragment, the same call that registers onItemClick, so a suggestion click
     * always finds it set.
     */
    protected PlacesClient mPlacesClient;

    private PlaceAutocompleteAdapter mAdapter;

    @BindView(R.id.tv_direccion)
    protected AutoCompleteTextView mAutocompleteTextView;

    @BindView(R.id.pb_location)
    protected ProgressBar mProgressDialog;

    private NewGeofenceFragmentPresenter mNewGeofenceFragmentPresenter;

    /**
     * Known locations forwarded to AdjustGeofenceFragment; kept as an ArrayList because
     * Bundle.putParcelableArrayList requires one.
     */
    private ArrayList<MobileApiLocation> mLocations;
    /**
     * Stored by onInitFragment and forwarded as RETURN_TO_RULES.
     */
    private boolean returnToRules;

    /**
     * Receives the answer to getLocation; it is registered in onResume and unregistered in
     * onPause, so nothing arrives while the fragment is paused.
     */
    private BroadcastReceiver mCurrentLocationBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (!"CURRENT_LOCATION".equals(intent.getAction())) {
                return;
            }
            showRetrievingLocationProgress(false);
            // Missing extras default to 0.0, so such a broadcast still produces a location at 0,
            // 0.
            double locationLatitude = intent.getDoubleExtra("CURRENT_LOCATION_LATITUDE", 0.0);
            double locationLongitude = intent.getDoubleExtra("CURRENT_LOCATION_LONGITUDE", 0.0);
            useLocation(locationLatitude, locationLongitude);
        }

        // Names the location with the localized current-location label and describes it as "lat,
        // lng", so 40.4 and -3.7 give "40.4, -3.7". Pushes AdjustGeofenceFragment with that
        // location, the known list and the return flag.
        private void useLocation(final double targetLatitude, final double targetLongitude) {
            MobileApiLocation location = new MobileApiLocation();
            location.setName(getResources().getString(R.string.mi_ubicacion));
            location.setDescription(targetLatitude + ", " + targetLongitude);
            location.setLat(targetLatitude);
            location.setLng(targetLongitude);

            Bundle bundle = new Bundle();
            bundle.putParcelable("LOCATION", location);
            bundle.putParcelableArrayList("LOCATIONS", mLocations);
            bundle.putBoolean("RETURN_TO_RULES", returnToRules);

            AdjustGeofenceFragment fragment = new AdjustGeofenceFragment();
            fragment.setArguments(bundle);
            // Navigation goes through the shared Controller, under the tag adjust_geofence.
            Controller.getInstance().pushFragment(fragment, "adjust_geofence");
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setTitleToolbar(getString(R.string.nuevo_lugar));
        View view = inflater.inflate(R.layout.fragment_new_geofence, container, false);
        ButterKnife.bind(this, view);
        // _listener comes from BaseFragment and may be null, so the floating button is hidden only
        // when a listener is attached.
        if (_listener != null) {
            _listener.showFloatingButton(false);
        }
        mNewGeofenceFragmentPresenter = new NewGeofenceFragmentPresenterImpl(this);

        // Without a LOCATIONS argument, the presenter loads the list and onLocations continues the
        // setup. Otherwise the list is reused and the presenter receives the whole argument
        // bundle.
        if (getArguments() == null || getArguments().get("LOCATIONS") == null) {
            mNewGeofenceFragmentPresenter.getLocations(getContext());
        } else {
            mLocations = getArguments().getParcelableArrayList("LOCATIONS");
            mNewGeofenceFragmentPresenter.onCreate(getArguments());
        }

        return view;
    }

    @OnClick(R.id.bt_current_location)
    protected void onClickButtonCurrentLocation() {
        checkPermissions();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Balances the registration in onResume; unregistering a receiver that is not registered
        // throws IllegalArgumentException.
        getContext().unregisterReceiver(mCurrentLocationBroadcastReceiver);
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        final InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getApplicationWindowToken(), 0);
        // The position indexes the adapter's current predictions, which supply the place id; the
        // primary text is used only for logging.
        final AutocompletePrediction item = mAdapter.getItem(position);
        final String placeId = item.getPlaceId();
        // A null style returns the text without highlight spans.
        final SpannableString address = item.getPrimaryText(null);
        Log.d(TAG, "Autocomplete item selected: " + address);
        Log.d(TAG, "Clicked: " + address);

        // Only id, name, formatted address and coordinates are requested, so the Place handed to
        // the presenter has just these fields filled.
        List<Place.Field> placeFields = Arrays.asList(
                Place.Field.ID,
                Place.Field.DISPLAY_NAME,
                Place.Field.FORMATTED_ADDRESS
                , Place.Field.LOCATION);

        FetchPlaceRequest request = FetchPlaceRequest.builder(placeId, placeFields).build();

        Log.d(TAG, "Called fetchPlace to get Place details for " + placeId);
        // The fetch is asynchronous: the presenter is called later on success, while on failure
        // only an ApiException is logged and any other exception passes without a message.
        mPlacesClient.fetchPlace(request).addOnSuccessListener((response) -> {
            Place place = response.getPlace();
            Log.d(TAG, "Place found: " + place.getDisplayName());
            mNewGeofenceFragmentPresenter.onPlaceSuccess(place);
        }).addOnFailureListener((exception) -> {
            if (exception instanceof ApiException) {
                Log.d(TAG, "Place not found: " + exception.getMessage());
            }
        });
    }

    @Override
    public void onInitFragment(boolean returnToRules) {
        this.returnToRules = returnToRules;
        mAutocompleteTextView.setOnItemClickListener(this);
        mAutocompleteTextView.setThreshold(2);

        // Places is process-wide and must be initialized before createClient, so it is initialized
        // only the first time.
        if (!Places.isInitialized()) {
            Places.initializeWithNewPlacesApiEnabled(getContext(), getString(R.string.places_api_key));
        }

        mPlacesClient = Places.createClient(getContext());

        mAdapter = new PlaceAutocompleteAdapter(getContext(), mPlacesClient);
        mAutocompleteTextView.setAdapter(mAdapter);
    }

    @Override
    public void onLocations(final List<MobileApiLocation> locations) {
        mLocations = new ArrayList<>();
        mLocations.addAll(locations);
        mNewGeofenceFragmentPresenter.onCreate(locations);
    }

    @Override
    public void checkPermissions() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            int permissionFINEStatus = ActivityCompat.checkSelfPermission(getContext(),
                    android.Manifest.permission.ACCESS_FINE_LOCATION);
            int permissionCOARSEStatus = ActivityCompat.checkSelfPermission(getContext(),
                    android.Manifest.permission.ACCESS_COARSE_LOCATION);
            if (permissionFINEStatus != PackageManager.PERMISSION_GRANTED || permissionCOARSEStatus != PackageManager.PERMISSION_GRANTED) {
                //no ha aceptado los  permisos
                setProgressDialog(getString(R.string.necesariopermisoslocalizacion), (dialog, which) -> {
                    // Uses the activity's requestPermissions, so the result is delivered to the
                    // activity rather than to this fragment.
                    ActivityCompat.requestPermissions(getActivity(), new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, 11);
                });

            } else {
                getLocation();
            }
        } else {
            getLocation();
        }
    }

    /**
     * Shows the spinner and sends a PendingIntent for the GPS service at once, with
     * BROADCAST_CURRENT_LOCATION set to true and the send time stamped. The spinner stays until
     * the receiver gets CURRENT_LOCATION.
     */
    public void getLocation() {
        showRetrievingLocationProgress(true);
        Intent gpsIntent = new Intent(getContext(), IoTGPSIntentService.class);
        gpsIntent.putExtra("TIMESTAMP", System.currentTimeMillis());
        gpsIntent.putExtra("BROADCAST_CURRENT_LOCATION", true);
        try {
            // FLAG_IMMUTABLE exists only from API 23, so older versions pass no flags.
            PendingIntent.getService(getContext(), 0, gpsIntent,
                    Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ? PendingIntent.FLAG_IMMUTABLE : 0).send();
        } catch (PendingIntent.CanceledException exception) {
            // A cancelled PendingIntent is only logged.
            Log.d(TAG, exception.getLocalizedMessage());
        }
    }

    @Override
    public void showRetrievingLocationProgress(final boolean show) {
        if (show) {
            mProgressDialog.setVisibility(View.VISIBLE);
        } else {
            mProgressDialog.setVisibility(View.GONE);
        }
    }

    /**
     * Confirming retries getLocation; cancelling just closes the dialog.
     */
    public void noGPSActived() {
        setProgressDialog(getString(R.string.locaciongpsnecesaria), (dialog, which) -> {
            getLocation();
        });
    }

    /**
     * Confirming opens the system app-details settings page for the package named in the URI,
     * where permissions can be granted by hand.
     */
    public void permissionNotGranted() {
        setProgressDialog(getString(R.string.permisosManuales), (dialog, whichButton) -> {
            Intent intent = new Intent();
            intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            Uri uri = Uri.fromParts("package", "com.melrotra.apps.tresollosr", null);
            intent.setData(uri);
            startActivity(intent);
        });
    }

    /**
     * Shows an alert titled Permisos: the positive button runs the given listener and the negative
     * button only dismisses.
     */
    private void setProgressDialog(String message, DialogInterface.OnClickListener listener) {
        new AlertDialog.Builder(getActivity())
                .setTitle("Permisos")
                .setMessage(message)
                .setPositiveButton(android.R.string.yes, listener)
                .setNegativeButton(android.R.string.cancel, null)
                .setIcon(android.R.drawable.ic_dialog_alert)
                .show();
    }

    @Override
    public void onResume() {
        super.onResume();
        // RECEIVER_NOT_EXPORTED keeps out broadcasts sent by other apps; ContextCompat applies the
        // flag on the platform versions that accept it.
        ContextCompat.registerReceiver(getContext(), mCurrentLocationBroadcastReceiver,
                new IntentFilter("CURRENT_LOCATION"), ContextCompat.RECEIVER_NOT_EXPORTED);
    }
}
