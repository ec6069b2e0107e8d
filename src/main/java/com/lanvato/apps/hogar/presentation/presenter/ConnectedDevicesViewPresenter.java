/*
 * Tracks which devices on the local network are connected, read from the first measure of a sensor
 * whose value is a JSON array of PCDetail entries. getConnectedDevices sets the baseline in
 * mConnectedDevices and reports it. findUpdates keeps only the connected entries of a fresh list
 * and tells the listener only when they differ from the baseline, which it then replaces.
 * findUpdates relies on the baseline existing, so getConnectedDevices has to be called first.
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

public class ConnectedDevicesViewPresenter {


    private List<LocalNetMapModel.PCDetail> mConnectedDevices;
    private ConnectedDevicesViewListener mListener;

    public ConnectedDevicesViewPresenter(ConnectedDevicesViewListener listener) {
        mListener = listener;
    }

    public void getConnectedDevices(SensorViewModel sensor){
        // Otherwise an empty list is reported and stored in mConnectedDevices, which findUpdates
        // requires to be set.
        if(sensor != null && sensor.getAllMeasuresList() != null && !sensor.getMeasuresList().isEmpty()){
            findConnectedDevices(sensor);
        }else{
            mConnectedDevices = new ArrayList<>();
            mListener.onConnectedDevices(mConnectedDevices);
        }
    }

    /**
     * The input list is copied so that filtering never changes the caller's list.
     */
    public void findUpdates(List<LocalNetMapModel.PCDetail> updatedList){
        List<LocalNetMapModel.PCDetail> connectedPCs = new ArrayList<>();
        connectedPCs.addAll(updatedList);
        for(int i = connectedPCs.size(); --i >= 0; ){
            if(!connectedPCs.get(i).isConnected()){
                connectedPCs.remove(i);
            }
        }
        boolean changes = false;
        // Equal sizes are not enough: each new entry is matched to a stored entry by MAC, and a
        // missing match or an unequal match counts as a change. Example: stored [A,B] and new
        // [A,C] where C's MAC is new. A matches and is equal, but C finds no MAC, so the baseline
        // becomes [A,C] and the listener is notified.
        if(connectedPCs.size() != mConnectedDevices.size()){
            mConnectedDevices.clear();
            mConnectedDevices.addAll(connectedPCs);
            informUpdates(connectedPCs);
        }else{
            for (LocalNetMapModel.PCDetail pc: connectedPCs) {
                changes = true;
                for (LocalNetMapModel.PCDetail pc2: mConnectedDevices) {
                    if(pc.getMac().equals(pc2.getMac())){
                        changes = !pc.equals(pc2);
                        break;
                    }
                }
                if(changes){
                    mConnectedDevices.clear();
                    mConnectedDevices.addAll(connectedPCs);
                    informUpdates(connectedPCs);
                    return;
                }

            }
        }

    }

    /**
     * Catches a NullPointerException, including one from a null mListener, and logs it, so a
     * device update does not throw.
     */
    private void informUpdates(List<LocalNetMapModel.PCDetail> connectedPCs) {
        try{
            mListener.onConnectedDevices(connectedPCs);
        }catch (NullPointerException e){
            Log.d("informUpdates", e.getLocalizedMessage());
        }
    }

    private void findConnectedDevices(SensorViewModel sensor){
        List<MeasuresViewModel> connectedPcList = sensor.getMeasuresList();
        Type collectionType = new TypeToken<Collection<LocalNetMapModel.PCDetail>>(){}.getType();
        // Only the first measure is parsed; the TypeToken carries the element type that Gson needs
        // to build PCDetail objects.
        Collection<LocalNetMapModel.PCDetail> pcs = new Gson().fromJson(connectedPcList.get(0).getValue(), collectionType);
        List<LocalNetMapModel.PCDetail> listPCs = new ArrayList<>(pcs);
        for(int i = listPCs.size(); --i >= 0; ){
            if(!listPCs.get(i).isConnected()){
                listPCs.remove(i);
            }
        }
        mConnectedDevices = listPCs;
        if(mListener != null){
            mListener.onConnectedDevices(listPCs);
        }
    }


    public interface ConnectedDevicesViewListener {
        void onConnectedDevices(List<LocalNetMapModel.PCDetail> result);
    }

}
