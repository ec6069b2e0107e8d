/*
 * Turns a sensor's device-map reading into the list of devices that are not connected, and passes
 * it to a listener. findDisconnectedDevices parses the first measure's JSON value and keeps the
 * result in mDisconnectedDevices. findUpdates later filters a fresh device list the same way and
 * compares it with that kept list. It notifies the listener only when the count changes or an
 * entry differs.
 */
package com.lanvato.apps.hogar.presentation.presenter;

import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lanvato.apps.hogar.presentation.viewmodel.LocalNetMapModel;
import com.lanvato.apps.hogar.presentation.viewmodel.MeasuresViewModel;
import com.lanvato.apps.hogar.presentation.viewmodel.SensorViewModel;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class DisconnectedDevicesViewPresenter {

    /**
     * Receives every disconnected-device list; findDisconnectedDevices null-checks it,
     * informUpdates guards the call by catching NullPointerException, and the empty-input path
     * calls it directly.
     */
    private DisconnectedDevicesViewListener mListener;
    /**
     * Last disconnected list sent to the listener; findUpdates compares new lists against it,
     * matching entries by MAC.
     */
    private List<LocalNetMapModel.PCDetail> mDisconnectedDevices = new ArrayList<>();

    public DisconnectedDevicesViewPresenter(DisconnectedDevicesViewListener listener) {
        mListener = listener;
    }

    /**
     * A null sensor, a null measures list or an empty measures list all produce an empty list for
     * the listener instead of a parse.
     */
    public void getDisonnectedDevices(SensorViewModel sensorViewModel) {
        if (sensorViewModel != null && sensorViewModel.getMeasuresList() != null && !sensorViewModel.getMeasuresList().isEmpty()) {
            findDisconnectedDevices(sensorViewModel);
        } else {
            mListener.onDisconnectedDevices(new ArrayList<LocalNetMapModel.PCDetail>());
        }
    }

    /**
     * Notifies only on a change. For example, if the kept list is [A, B] and the new disconnected
     * list is [A, C], the sizes match, C finds no MAC match so itemChanged stays true, and an
     * update is sent. Entries are matched by MAC and not by position, so the same entries in a new
     * order send nothing.
     */
    public void findUpdates(List<LocalNetMapModel.PCDetail> pcDetailList) {
        ArrayList<LocalNetMapModel.PCDetail> newList = new ArrayList<>();
        newList.addAll(pcDetailList);
        // Walks backwards so that removing index i does not shift the indices still to be visited.
        for (int i = newList.size(); --i >= 0; ) {
            if (newList.get(i).isConnected()) {
                newList.remove(i);
            }
        }
        // A different count is a change, so the per-item comparison is skipped.
        if (newList.size() != mDisconnectedDevices.size()) {
            mDisconnectedDevices.clear();
            mDisconnectedDevices.addAll(newList);
            informUpdates(newList);
            return;
        }
        boolean itemChanged;
        for (LocalNetMapModel.PCDetail newItem : newList) {
            itemChanged = true;
            for (LocalNetMapModel.PCDetail oldItem : mDisconnectedDevices) {
                // The first entry with the same MAC decides the result through PCDetail.equals;
                // with no MAC match the item counts as changed.
                if (newItem.getMac().equals(oldItem.getMac())) {
                    itemChanged = !newItem.equals(oldItem);
                    break;
                }
            }
            if (itemChanged) {
                // The kept list is refilled in place, while the listener gets newList, a separate
                // instance.
                mDisconnectedDevices.clear();
                mDisconnectedDevices.addAll(newList);
                informUpdates(newList);
                return;
            }
        }

    }

    /**
     * Catches a NullPointerException thrown while calling the listener, for example when it is
     * null, and logs it instead of propagating it.
     */
    private void informUpdates(List<LocalNetMapModel.PCDetail> pcDetailList) {
        try {
            mListener.onDisconnectedDevices(pcDetailList);
        } catch (NullPointerException e) {
            Log.d("informUpdates",e.getLocalizedMessage());
        }
    }

    private void findDisconnectedDevices(SensorViewModel sensorViewModel) {
        List<MeasuresViewModel> stringList = sensorViewModel.getMeasuresList();
        Gson gson = new Gson();
        Type collectionType = new TypeToken<Collection<LocalNetMapModel.PCDetail>>() {}.getType();
        // Only the first measure is read; its value is expected to be a JSON array of PCDetail
        // objects.
        Collection<LocalNetMapModel.PCDetail> pcList = gson.fromJson(stringList.get(0).getValue(), collectionType);
        List<LocalNetMapModel.PCDetail> pcDetailList = new ArrayList<>(pcList);
        for (int i = pcDetailList.size(); --i >= 0; ) {
            if (pcDetailList.get(i).isConnected()) {
                pcDetailList.remove(i);
            }
        }
        // The kept list and the list handed to the listener are the same instance here, so a later
        // findUpdates that clears and refills mDisconnectedDevices also changes the list the
        // listener received.
        mDisconnectedDevices = pcDetailList;
        if (mListener != null){
            mListener.onDisconnectedDevices(pcDetailList);
        }
    }

    public interface DisconnectedDevicesViewListener {
        void onDisconnectedDevices(List<LocalNetMapModel.PCDetail> disconnectedDevices);
    }
}
