/*
 * Shows the last step of setting up a geofence: a static map preview of the chosen place, an
 * editable name, a horizontal list of geofence types, a vertical list of selectable devices, a
 * notify switch and a save button. onCreateView builds a FinalizeGeofenceFragmentPresenterImpl
 * with the fragment arguments and this fragment as its listener, and the listener methods below
 * are how it fills and updates the screen. onCreateAdapter requests the map, which leads to
 * onMapReady reading the same presenter location. Saving goes to the presenter, and
 * popToGeofencesList then leaves the screen.
 */
package com.lanvato.apps.hogar.presentation.view;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnFocusChange;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.MapsInitializer;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.melrotra.apps.tresollos.sdk.api.model.MobileApiDevice;
import com.melrotra.apps.tresollos.sdk.api.model.MobileApiLocation;
import com.melrotra.apps.tresollos.sdk.utils.SdkConstants;
import com.lanvato.apps.hogar.R;
import com.lanvato.apps.hogar.controller.Controller;
import com.lanvato.apps.hogar.controller.PagesImpl;
import com.lanvato.apps.hogar.presentation.adapter.GeofenceDevicesRecyclerViewAdapter;
import com.lanvato.apps.hogar.presentation.adapter.GeofenceTypesRecyclerViewAdapter;
import com.lanvato.apps.hogar.presentation.listener.FinalizeGeofenceFragmentListener;
import com.lanvato.apps.hogar.presentation.presenter.FinalizeGeofenceFragmentPresenter;
import com.lanvato.apps.hogar.presentation.presenter.FinalizeGeofenceFragmentPresenterImpl;

import java.util.List;

public class FinalizeGeofenceFragment  extends BaseFragment
        implements FinalizeGeofenceFragmentListener, OnMapReadyCallback, GoogleMap.OnMapClickListener{

    private static final String TAG = "FinalizeGeofence";
    @BindView(R.id.mv_place)
    protected MapView mvPlace;
    @BindView(R.id.et_place)
    protected EditText mEtPlace;
    @BindView(R.id.rv_geofence_types)
    protected RecyclerView rvGeofenceTypes;
    @BindView(R.id.rv_geofence_devices)
    protected RecyclerView rvGeofenceDevices;
    @BindView(R.id.sw_avisar)
    protected SwitchCompat swAvisar;
    @BindView(R.id.containerGeofecesDevices)
    protected LinearLayout linearLayoutDevices;


    /**
     * Created once by showProgressDialog and reused; hidden between uses and dismissed only in
     * onDestroy.
     */
    private ProgressDialog mProgressDialog;
    private FinalizeGeofenceFragmentPresenter mFinalizeGeofenceFragmentPresenter;


    /**Adapters*/
    private GeofenceDevicesRecyclerViewAdapter mDevicesAdapter;



    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        setTitleToolbar(getString(R.string.finalizar));
        final View view = inflater.inflate(R.layout.fragment_finalize_geofence, container, false);
        ButterKnife.bind(this, view);
        // Hides the host's floating button while this screen is shown.
        if(_listener != null) _listener.showFloatingButton(false);
        // MapView needs its lifecycle forwarded by hand; onCreate must run before getMapAsync is
        // called in onCreateAdapter.
        mvPlace.onCreate(savedInstanceState);
        mvPlace.onResume();
        // The presenter gets the application context rather than the activity, plus the raw
        // arguments that also drive popToGeofencesList.
        mFinalizeGeofenceFragmentPresenter = new FinalizeGeofenceFragmentPresenterImpl(getActivity().getApplicationContext(), getArguments(), this);
        mFinalizeGeofenceFragmentPresenter.onCreate();
        return view;
    }

    @OnFocusChange(R.id.et_place)
    protected void onFocus(View v, boolean visible){
        if(!visible){
            hideKeyboard(v);
        }
    }

    @OnClick(R.id.bt_save)
    protected void onclickBtSave(){
        mFinalizeGeofenceFragmentPresenter.saveLocation(mEtPlace.getText().toString());
    }

    /**
     * Only switching off has an effect here: the presenter clears the device selection and the
     * list is redrawn; switching on leaves the selection as it is.
     */
    @OnClick(R.id.sw_avisar)
    protected void onclickSwich(){
        if(!swAvisar.isChecked()){
            mFinalizeGeofenceFragmentPresenter.setResetDevicesList();
            mDevicesAdapter.notifyDataSetChanged();
        }
    }

    private void hideKeyboard(View view){
        // getActivity() returns null once the fragment is detached; that NullPointerException is
        // logged and the keyboard is left as is.
        try {
            InputMethodManager imm = (InputMethodManager)getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }catch (NullPointerException ex){
            Log.d(TAG, ex.getLocalizedMessage());
        }
    }


    @Override
    public void onCreateAdapter(List<MobileApiDevice> mobileApiDevices, Boolean[] devicesSelected, MobileApiLocation mobileApiLocation) {
        try {
            MapsInitializer.initialize(getActivity().getApplicationContext());
            // The callback arrives later in onMapReady, which reads the presenter location again
            // rather than the mobileApiLocation passed here.
            mvPlace.getMapAsync(this);
            mEtPlace.setText(mFinalizeGeofenceFragmentPresenter.getLocation().getName());
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
            linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            rvGeofenceTypes.setLayoutManager(linearLayoutManager);
            GeofenceTypesRecyclerViewAdapter geofenceTypesRecyclerViewAdapter = new GeofenceTypesRecyclerViewAdapter(getActivity(), mobileApiLocation);
            rvGeofenceTypes.setAdapter(geofenceTypesRecyclerViewAdapter);


            LinearLayoutManager linearLayoutManager2 = new LinearLayoutManager(getContext());
            linearLayoutManager2.setOrientation(LinearLayoutManager.VERTICAL);
            rvGeofenceDevices.setLayoutManager(linearLayoutManager2);
            // The devicesSelected array is handed to the adapter, and this fragment is its
            // listener.
            mDevicesAdapter = new GeofenceDevicesRecyclerViewAdapter(mobileApiDevices, devicesSelected, this);
            rvGeofenceDevices.setAdapter(mDevicesAdapter);
        }catch (Exception e){
            Log.d(TAG, e.getLocalizedMessage());
        }
    }

    @Override
    public void showToast(String error) {
        Toast.makeText(getActivity(), error, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void showProgressDialog(String message) {
        // Not attached means there is no activity to own a dialog, so the request is dropped.
        if (!isAdded()) {
            return;
        }
        if (mProgressDialog == null) {
            mProgressDialog = new ProgressDialog(getActivity());
            mProgressDialog.setIndeterminate(true);
            // Indeterminate and not cancelable, so the user can't dismiss it while the presenter
            // is working.
            mProgressDialog.setCancelable(false);
        }

        mProgressDialog.setMessage(message);
        mProgressDialog.show();
    }

    @Override
    public void hideProgressdialog() {
        if (!isAdded()) {
            return;
        }
        if (mProgressDialog != null) {
            // hide rather than dismiss, so the same dialog can be shown again for the next
            // message.
            mProgressDialog.hide();
        }
    }

    @Override
    public void popToGeofencesList() {
        // A missing RETURN_TO_RULES argument is treated the same as false: both push a fresh
        // ListGeofencesFragment as the first fragment.
        if(getArguments() != null && getArguments().get("RETURN_TO_RULES") != null){
            if (getArguments().getBoolean("RETURN_TO_RULES")){
                // The page names in PagesImpl.stack are reset before popping so they match the
                // screens left on the back stack.
                arrangeStack();
                FragmentManager fragmentManager = getFragmentManager();
                // Pops the entry three from the top and everything above it; with 5 entries, index
                // 2 is taken, leaving indices 0 and 1. Fewer than 3 entries makes the index
                // negative and getBackStackEntryAt throws.
                FragmentManager.BackStackEntry backStackEntry = fragmentManager.getBackStackEntryAt(fragmentManager.getBackStackEntryCount() - 3);
                fragmentManager.popBackStack(backStackEntry.getId(), FragmentManager.POP_BACK_STACK_INCLUSIVE);
            }else {
                Controller.getInstance().pushFirstFragment(new ListGeofencesFragment(), "list_geofences");
            }
        }else {
            Controller.getInstance().pushFirstFragment(new ListGeofencesFragment(), "list_geofences");
        }

    }

    private void arrangeStack(){
        // Replaces the whole page list with exactly these three names, in this order.
        PagesImpl.stack.clear();
        PagesImpl.stack.add("home");
        PagesImpl.stack.add("rules");
        PagesImpl.stack.add("add_rules");
    }

    @Override
    public void setVisibleDeviceContainer() {
        // Despite its name, this hides the device list container entirely.
        linearLayoutDevices.setVisibility(View.GONE);
    }

    @Override
    public void setError(String message) {
        showToast(message);
    }

    @Override
    public void onSwichActived(boolean isChecked) {
        // setChecked does not fire the click listener, so onclickSwich and its reset of the device
        // list are not triggered.
        swAvisar.setChecked(isChecked);
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        // Both coordinates must be non-zero to place a marker; a location with latitude 0 but some
        // longitude still falls back to the default view.
        if(mFinalizeGeofenceFragmentPresenter.getLocation().getLat() != 0.0 && mFinalizeGeofenceFragmentPresenter.getLocation().getLng() != 0.0) {
            googleMap.addMarker(new MarkerOptions().position(new LatLng(mFinalizeGeofenceFragmentPresenter.getLocation().getLat(), mFinalizeGeofenceFragmentPresenter.getLocation().getLng())).title(mFinalizeGeofenceFragmentPresenter.getLocation().getName()).snippet(mFinalizeGeofenceFragmentPresenter.getLocation().getDescription()));
            // Zoom level 15 is used both for the saved place and for the default location.
            googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(mFinalizeGeofenceFragmentPresenter.getLatLng(), 15));
        }else {
            googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(SdkConstants.DEFAULT_LOCATION, 15));
        }
        // All gestures are disabled, so the map is a fixed preview; taps still reach onMapClick.
        googleMap.getUiSettings().setAllGesturesEnabled(false);
        googleMap.setOnMapClickListener(this);
    }

    @Override
    public void onMapClick(LatLng latLng) {
        // Tapping the map does not move focus off the name field, so the keyboard is hidden here
        // explicitly.
        if (mEtPlace.hasFocus())
            hideKeyboard(mEtPlace);
    }

    @Override
    public void onDestroy() {
        // Dismissed here so the dialog's window does not outlive the activity.
        if (mProgressDialog != null) {
            mProgressDialog.dismiss();
        }
        // The MapView is destroyed before the fragment's own teardown.
        mvPlace.onDestroy();
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        mvPlace.onResume();
    }

    @Override
    public void onSaveInstanceState(final Bundle outState) {
        super.onSaveInstanceState(outState);
        mvPlace.onSaveInstanceState(outState);
    }

    @Override
    public void onPause() {
        super.onPause();
        mvPlace.onPause();
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        mvPlace.onLowMemory();
    }
}
