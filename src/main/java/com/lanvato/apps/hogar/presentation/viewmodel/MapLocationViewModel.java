/*
 * Shows one device's position on an embedded map inside a RecyclerView row. The constructor binds
 * the views, builds a presenter from the device and its status, starts the map view and requests
 * the map. onMapReady then either centers on a default location, when the first known point has a
 * zero coordinate, or calls onGetData to place a marker with the device's avatar, alias and
 * movement status. updateMyLocation later moves that marker and the camera, creating the marker if
 * none exists yet.
 */
package com.lanvato.apps.hogar.presentation.viewmodel;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.melrotra.apps.tresollos.sdk.api.model.MobileApiDevice;
import com.melrotra.apps.tresollos.sdk.api.model.MobileApiItemStatus;
import com.melrotra.apps.tresollos.sdk.utils.SdkConstants;
import com.lanvato.apps.hogar.R;
import com.lanvato.apps.hogar.controller.Controller;
import com.lanvato.apps.hogar.presentation.presenter.MapLocationViewModelPresenter;
import com.lanvato.apps.hogar.presentation.presenter.MapLocationViewModelPresenterImpl;
import com.lanvato.apps.hogar.presentation.view.custom.CustomMapView;
import com.lanvato.apps.hogar.utils.Utils;

import java.util.ArrayList;

public class MapLocationViewModel extends RecyclerView.ViewHolder implements OnMapReadyCallback, GoogleMap.OnMarkerClickListener {


    /**
     * Null until onMapReady runs. Every method that touches the map checks it first, except
     * moveCamera, whose callers run only once it is set.
     */
    private GoogleMap mGoogleMap;
    private final MapLocationViewModelPresenter mapLocationViewModelPresenter;

    @BindView(R.id.mapView) protected CustomMapView mvDevices;

    /**
     * Set by onGetData or updateMyLocation; while it is null, updateMyLocation creates a marker
     * instead of moving one.
     */
    private Marker mMarker;


    public MapLocationViewModel(Context context, MobileApiDevice mobileApiDevice, MobileApiItemStatus mobileApiItemStatus, View view) {
        super(view);

        ButterKnife.bind(this, view);
        mapLocationViewModelPresenter = new MapLocationViewModelPresenterImpl(context, mobileApiDevice, mobileApiItemStatus);
        // MapView needs its lifecycle methods forwarded, so onCreate (with no saved state) and
        // onResume are called before the map is requested. getMapAsync later calls onMapReady.
        mvDevices.onCreate(null);
        mvDevices.onResume();
        mvDevices.getMapAsync(this);

    }

    @OnClick(R.id.txtshowhistorico)
    void showTimeLine() {

        // Asks the presenter for the timeline fragment and passes it to the Controller singleton's
        // pushFragment under the name "timeline".
        Controller.getInstance().pushFragment(mapLocationViewModelPresenter.configFragmentCompleteTimeLine(),"timeline");


    }

    @Override
    public void onMapReady(GoogleMap googleMap) {

        this.mGoogleMap = googleMap;
        ArrayList<LatLng> latLngList = mapLocationViewModelPresenter.getLatLng();

        // With no points, the map keeps its initial camera and no marker is added.
        if( (latLngList != null && !latLngList.isEmpty()) ){
            LatLng finalLatLng = latLngList.get(0);
            //Without a valid position, center the map on the default location
            if ((finalLatLng.latitude == 0 || finalLatLng.longitude == 0)) {
                moveCamera(SdkConstants.DEFAULT_LOCATION, 15);
            } else {
                onGetData();
            }
        }
    }

    public void onGetData() {

        if(mGoogleMap != null) {

            // Uses the first point of a fresh call to the presenter, so callers need a non-empty
            // list. A point with a zero coordinate adds no marker.
            LatLng finalLatLng = mapLocationViewModelPresenter.getLatLng().get(0);
            if (finalLatLng.latitude != 0 && finalLatLng.longitude != 0) {

                BitmapDescriptor bmd = BitmapDescriptorFactory.fromBitmap(mapLocationViewModelPresenter.mobileApiDevice().getAvatarMarker());

                MarkerOptions markerOptions = new MarkerOptions()
                        .position(finalLatLng)
                        .title(mapLocationViewModelPresenter.mobileApiDevice().getAlias())
                        .snippet(Utils.parseUserStatus(mapLocationViewModelPresenter.mobileApiItemStatus().getMovementStatus(), mapLocationViewModelPresenter.getContext()))
                        .icon(bmd);
                mMarker = mGoogleMap.addMarker(markerOptions);
                moveCamera(finalLatLng, 15);
                // Registers this holder, so that marker taps reach onMarkerClick.
                mGoogleMap.setOnMarkerClickListener(this);
            }

        }
    }

    private void moveCamera(LatLng center, int zoom) {

        CameraUpdate cUPadate = CameraUpdateFactory.newLatLngZoom(center, zoom);
        // Animates the move, whereas updateMyLocation jumps to the new position with
        // GoogleMap.moveCamera.
        mGoogleMap.animateCamera(cUPadate);

    }

    @Override
    public boolean onMarkerClick(Marker marker) {

        // Returning true marks the event as consumed, so the map skips its default reaction of
        // centering on the marker and opening its info window.
        return true;
    }

    /**
     * If the map is not ready yet, the location is dropped: no marker is made and the camera does
     * not move.
     */
    public void updateMyLocation(LatLng location) {

        if(mMarker == null) {

            if(mGoogleMap != null) {

                BitmapDescriptor bmd = BitmapDescriptorFactory.fromBitmap(mapLocationViewModelPresenter.mobileApiDevice().getAvatarMarker());

                MarkerOptions markerOptions = new MarkerOptions()
                        .position(location)
                        .title(mapLocationViewModelPresenter.mobileApiDevice().getAlias())
                        .snippet(Utils.parseUserStatus(mapLocationViewModelPresenter.mobileApiItemStatus().getMovementStatus(), mapLocationViewModelPresenter.getContext()))
                        .icon(bmd);
                mMarker = mGoogleMap.addMarker(markerOptions);
            }
        } else {

            // An existing marker keeps its title, snippet and icon; only its position changes.
            mMarker.setPosition(location);
        }

        if(mGoogleMap != null) {

            mGoogleMap.moveCamera(CameraUpdateFactory.newLatLng(location));
        }
    }
}
