/*
 * Builds the device detail screen as a RecyclerView whose rows are chosen by listViewModel: each
 * entry is a type code, 0 for the map, 1 for rules and 2 for events. onCreateViewHolder inflates
 * the matching layout and creates the matching holder with the device and the application context.
 * The map holder is kept in a field so that binding and updateMyLocation can reach it.
 */
package com.lanvato.apps.hogar.presentation.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.maps.model.LatLng;
import com.melrotra.apps.tresollos.sdk.api.model.MobileApiDevice;
import com.melrotra.apps.tresollos.sdk.api.model.MobileApiItemStatus;
import com.lanvato.apps.hogar.R;
import com.lanvato.apps.hogar.presentation.viewmodel.DetailUserEventsViewModel;
import com.lanvato.apps.hogar.presentation.viewmodel.DetailUserRulesViewModel;
import com.lanvato.apps.hogar.presentation.viewmodel.MapLocationViewModel;

import java.util.List;

public class DeviceDetailFragmentAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Codes that listViewModel entries are expected to hold; getItemViewType returns them
     * unchanged.
     */
    private static final int TIMELINEBATERY = 0;
    private static final int RULES = 1;
    private static final int EVENTS = 2;

    private final MobileApiDevice mMobileApiDevice;
    private final MobileApiItemStatus mMobileApiItemStatus;
    private final List<Integer> listViewModel;
    private final FragmentActivity mFragmentManager;
    /**
     * Most recently created map holder; it stays null until a type 0 row has been created.
     */
    private MapLocationViewModel mMapLocationViewModel;

    public DeviceDetailFragmentAdapter(List<Integer> listViewModelM,
                                       MobileApiDevice mobileApiDeviceM, MobileApiItemStatus mobileApiItemStatusM, FragmentActivity fragmentManager) {
        mMobileApiDevice = mobileApiDeviceM;
        mMobileApiItemStatus = mobileApiItemStatusM;
        listViewModel = listViewModelM;
        mFragmentManager = fragmentManager;
    }

    @Override
    public int getItemCount() {
        return listViewModel.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder = null;
        View view;
        switch (viewType) {
            case TIMELINEBATERY:
                view = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.item_edit_device_map, parent, false);
                // The application context is passed rather than the activity itself.
                mMapLocationViewModel = new MapLocationViewModel(mFragmentManager.getApplication().getApplicationContext(), mMobileApiDevice, mMobileApiItemStatus, view);
                viewHolder = mMapLocationViewModel;
                break;
            case RULES:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.fragment_user_edit_rules, parent, false);
                viewHolder = new DetailUserRulesViewModel(view, mMobileApiDevice, mFragmentManager.getApplication().getApplicationContext());
                break;
            case EVENTS:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.fragment_user_edit_events, parent, false);
                viewHolder = new DetailUserEventsViewModel(view, mMobileApiDevice, mFragmentManager.getApplication().getApplicationContext());
                break;
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Switches on the position, not the view type, so position 0 loads the map data through
        // the stored holder; this expects listViewModel to put the map type first.
        switch (position) {
            case TIMELINEBATERY:
                mMapLocationViewModel.onGetData();
                break;
            case RULES:
                break;
            case EVENTS:
                break;
        }
    }

    @Override
    public int getItemViewType(int position) {
        return listViewModel.get(position);
    }

    /**
     * Forwards the location to the map row; does nothing while that row has not been created.
     */
    public void updateMyLocation(LatLng myLocation) {
        if (mMapLocationViewModel != null)
            mMapLocationViewModel.updateMyLocation(myLocation);
    }

}
