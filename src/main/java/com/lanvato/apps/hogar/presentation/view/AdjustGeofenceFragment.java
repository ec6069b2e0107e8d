/*
 * Lets the user move and resize one geofence on a Google map before going on. The presenter, built
 * from the fragment arguments, holds the location being edited, the list of other geofences and
 * the circle drawn for the edited one. The listener callback onAdapterInitFragment fills in the
 * place name and radius bar and asks for the map. When the map is ready, onMapReady draws the
 * other geofences, a draggable marker and the radius circle. Dragging the marker or moving the bar
 * writes latitude, longitude or radius back into the presenter's location, and the next button
 * asks the presenter to check for overlaps.
 */
package com.lanvato.apps.hogar.presentation.view;

import android.content.DialogInterface;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.MapsInitializer;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.CircleOptions;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.melrotra.apps.tresollos.sdk.api.model.MobileApiLocation;
import com.lanvato.apps.hogar.R;
import com.lanvato.apps.hogar.presentation.listener.AdjustGeofenceFragmentListener;
import com.lanvato.apps.hogar.presentation.presenter.AdjustGeofenceFragmentPresenter;
import com.lanvato.apps.hogar.presentation.presenter.AdjustGeofenceFragmentPresenterImpl;

/**
 * This fragment represents adjust geofence fragment.<br><br>
 * <p>
 * This fragment is responsable for:
 * show a list of customer geofences adjusting
 */
public class AdjustGeofenceFragment extends BaseFragment implements AdjustGeofenceFragmentListener, OnMapReadyCallback,
        GoogleMap.OnMarkerDragListener, SeekBar.OnSeekBarChangeListener {
    /**
     * Log tag, plus the messages logged by the three marker drag callbacks.
     */
    public final static String TAG = "AdjustGeofenceFragment";
    public final static String ON_MARKER_DRAG = "onMarkerDrag";
    public final static String ON_MARKER_DRAG_START = "onMarkerDragStart";
    public final static String ON_MARKER_DRAG_END = "onMarkerDragEnd";
    @BindView(R.id.tv_place)
    protected TextView mTvPlace;
    @BindView(R.id.bt_next)
    protected Button btNext;
    @BindView(R.id.sb_radius)
    protected SeekBar sbRadius;
    @BindView(R.id.mv_place)
    protected MapView mvPlace;
    /**
     * Set only in onMapReady; showMarker, drawRadius and drawActivegeofences all dereference it,
     * so they may run only after that callback.
     */
    private GoogleMap mGoogleMap;
    private AdjustGeofenceFragmentPresenter mAdjustGeofenceFragmentPresenter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setTitleToolbar(getString(R.string.ajuste_punto));
        View view = inflater.inflate(R.layout.fragment_adjust_geofence, container, false);
        ButterKnife.bind(this, view);
        if (_listener != null) {
            _listener.showFloatingButton(false);
        }
        // The presenter reads the fragment arguments. Its onCreate runs before the MapView
        // lifecycle calls. If it throws, the error is logged and the MapView lifecycle calls
        // still run.
        mAdjustGeofenceFragmentPresenter = new AdjustGeofenceFragmentPresenterImpl(this.getArguments(), this);
        try {
            mAdjustGeofenceFragmentPresenter.onCreate();
        } catch (Exception e) {
            Log.e(TAG, "onCreate", e);
        }
        mvPlace.onCreate(savedInstanceState);
        mvPlace.onResume();
        return view;
    }

    /**
     * Invoked when the "next" button is clicked
     */
    @OnClick(R.id.bt_next)
    protected void onClickBtNext() {
        // Check geofence overlapping
        mAdjustGeofenceFragmentPresenter.checkOverlapping();
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // The bar holds the radius minus an offset: radius = progress + getRange(false). For
        // example, with getRange(false) at 100 and the bar at 50, the stored radius is 150.
        mAdjustGeofenceFragmentPresenter.getLocation().setRad(seekBar.getProgress() + mAdjustGeofenceFragmentPresenter.getRange(false));
        // Before the map has drawn a circle there is none, so only the stored radius changes; once
        // one exists it is resized in place rather than redrawn.
        if (mAdjustGeofenceFragmentPresenter.getCircle() != null) {
            mAdjustGeofenceFragmentPresenter.getCircle().setRadius(mAdjustGeofenceFragmentPresenter.getLocation().getRad());
        }

    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        // Stored before the drawing helpers below, which all use this field.
        mGoogleMap = googleMap;
        // Routes marker drags to onMarkerDragStart, onMarkerDrag and onMarkerDragEnd.
        googleMap.setOnMarkerDragListener(this);
        // Order: the other geofences, then the marker and camera, then the edited circle, whose
        // handle goes to the presenter.
        drawActivegeofences();
        showMarker();
        drawRadius();
    }

    @Override
    public void onMarkerDragStart(Marker marker) {
        Log.d(TAG, ON_MARKER_DRAG_START);
        if (mAdjustGeofenceFragmentPresenter.getCircle() != null) {
            // The circle is removed when a drag starts so none stays at the old spot;
            // onMarkerDragEnd draws a new one.
            mAdjustGeofenceFragmentPresenter.getCircle().remove();
        }
    }

    @Override
    public void onMarkerDrag(Marker marker) {
        Log.d(TAG, ON_MARKER_DRAG);
    }

    @Override
    public void onMarkerDragEnd(Marker marker) {
        Log.d(TAG, ON_MARKER_DRAG_END);
        // The dropped position is written into the presenter's location before drawRadius adds the
        // new circle.
        mAdjustGeofenceFragmentPresenter.getLocation().setLat(marker.getPosition().latitude);
        mAdjustGeofenceFragmentPresenter.getLocation().setLng(marker.getPosition().longitude);
        drawRadius();
    }

    /**
     * Displays a marker in the map
     */
    private void showMarker() {
        // The marker is draggable so the drag callbacks fire; its title and snippet come from the
        // edited location.
        mGoogleMap.addMarker(new MarkerOptions().position(mAdjustGeofenceFragmentPresenter.getLatLng())
                .title(mAdjustGeofenceFragmentPresenter.getLocation().getName())
                .draggable(true)
                .snippet(mAdjustGeofenceFragmentPresenter.getLocation().getDescription()));
        // Centres the camera on the same point at zoom 17.
        mGoogleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(mAdjustGeofenceFragmentPresenter.getLatLng(), 17.0f));
    }

    /**
     * Draw radius in the map
     */
    private void drawRadius() {
        // The new circle is handed to the presenter so that onProgressChanged can resize it and
        // onMarkerDragStart can remove it. The fill is ARGB: black at alpha 0x50, with no stroke.
        mAdjustGeofenceFragmentPresenter.setRadius(mGoogleMap.addCircle(new CircleOptions()
                .center(mAdjustGeofenceFragmentPresenter.getLatLng())
                .radius(mAdjustGeofenceFragmentPresenter.getLocation().getRad())
                .strokeWidth(0)
                .fillColor(0x50000000)
        ));
    }

    private void drawActivegeofences() {
        // With no list, nothing is drawn, but the marker and edited circle still are.
        if (mAdjustGeofenceFragmentPresenter.getListLocations() == null) {
            return;
        }
        for (MobileApiLocation location : mAdjustGeofenceFragmentPresenter.getListLocations()) {
            // Each other geofence is drawn as a fainter red circle (alpha 0x20). These circles are
            // not kept, so they cannot be changed later.
            mGoogleMap.addCircle(new CircleOptions()
                    .center(new LatLng(location.getLat(), location.getLng()))
                    .radius(location.getRad())
                    .strokeWidth(0)
                    .fillColor(0x20FF0000)
            );
        }
    }

    @Override
    /**
     * {@inheritDoc}
     */
    public void onAdapterInitFragment(MobileApiLocation location) throws Exception {
        // Reads the presenter's location, not the location parameter.
        mTvPlace.setText(mAdjustGeofenceFragmentPresenter.getLocation().getName());

        // The bar runs from 0 to getRange(true). Its start value undoes the offset in
        // onProgressChanged: a radius of 250 with getRange(false) at 100 puts the bar at 150.
        sbRadius.setMax(mAdjustGeofenceFragmentPresenter.getRange(true));
        sbRadius.setProgress(mAdjustGeofenceFragmentPresenter.getLocation().getRad() - mAdjustGeofenceFragmentPresenter.getRange(false));
        // The listener is attached after setMax and setProgress, so setting up the bar does not
        // write back to the location through onProgressChanged.
        sbRadius.setOnSeekBarChangeListener(this);

        // Maps is initialised before getMapAsync; onMapReady arrives later through this fragment.
        MapsInitializer.initialize(getActivity().getApplicationContext());
        mvPlace.getMapAsync(this);

    }

    @Override
    public void showMessageDialog(String message) {
        AlertDialog.Builder dialog = new AlertDialog.Builder(getActivity());
        // The given message sits between two string resources, and the OK button only dismisses
        // the dialog.
        dialog.setTitle(getString(R.string.titulo_alert_colisiones))
                .setMessage(getString(R.string.subtitulo_alert_colisiones) + message + getString(R.string.solucione_colisiones))
                .setPositiveButton(getString(R.string.aceptar_alert_colisiones), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.dismiss();
                    }
                })
                .setIcon(android.R.drawable.ic_dialog_alert);
        AlertDialog alert = dialog.create();
        alert.show();
    }

    @Override
    public void onLoadFragment(Fragment fragment) {
        // Replaces the container's content and adds the change to the back stack, so Back returns
        // to this fragment.
        FragmentTransaction transaction = getFragmentManager().beginTransaction();
        transaction.replace(R.id.fragment_containerv2, fragment);
        transaction.addToBackStack(null);
        transaction.commit();
    }

    @Override
    public void onResume() {
        // MapView needs its host's lifecycle forwarded. onResume, onPause, onDestroy and
        // onLowMemory each pass their call on to it.
        super.onResume();
        mvPlace.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        mvPlace.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mvPlace.onDestroy();
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        mvPlace.onLowMemory();
    }
}
