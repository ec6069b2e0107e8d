/*
 * Keeps the set of banned devices read from a sensor's measures, where the first measure's value
 * is a JSON array of PCDetail objects. getBannedDevices builds the baseline in mBannedDevices and
 * reports it. findUpdates later filters a fresh device list the same way, notifies the listener
 * only when that banned subset differs from the baseline, and then replaces the baseline.
 * getBannedDevices must run before findUpdates, since findUpdates reads the size of
 * mBannedDevices.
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

public class BannedDevicesViewPresenter {

    private List<LocalNetMapModel.PCDetail> mBannedDevices;
    private BannedDevicesViewListener mListener;

    public BannedDevicesViewPresenter(BannedDevicesViewListener listener) {
        mListener = listener;
    }

    public void getBannedDevices(SensorViewModel sensor){
        // Otherwise an empty list is reported and stored in mBannedDevices, which findUpdates
        // requires to be set.
        if(sensor != null && sensor.getMeasuresList() != null && !sensor.getMeasuresList().isEmpty()){
            findBannedDevices(sensor);
        }else{
            mBannedDevices = new ArrayList<>();
            mListener.onBannedDevices(mBannedDevices);
        }
    }

    public void findUpdates(List<LocalNetMapModel.PCDetail> updatedList){
        List<LocalNetMapModel.PCDetail> bannedDevices = new ArrayList<>();
        bannedDevices.addAll(updatedList);
        // Walking from the end lets remove(i) drop an entry without shifting any index still to be
        // visited.
        for(int i = bannedDevices.size(); --i >= 0; ){
            if(!bannedDevices.get(i).isBanned()){
                bannedDevices.remove(i);
            }
        }
        boolean changes = false;
        // A size difference alone counts as a change. With equal sizes, each new device must match
        // a stored one by MAC and be equal to it. Example: stored [A] and new [B] with another MAC
        // gives no MAC match, so changes stays true, the baseline becomes [B] and the listener is
        // told.
        if(bannedDevices.size() != mBannedDevices.size()){
            mBannedDevices.clear();
            mBannedDevices.addAll(bannedDevices);
            informUpdates(bannedDevices);
        }else{
            for (LocalNetMapModel.PCDetail pc: bannedDevices) {
                changes = true;
                for (LocalNetMapModel.PCDetail pc2: mBannedDevices) {
                    if(pc.getMac().equals(pc2.getMac())){
                        changes = !pc.equals(pc2);
                        break;
                    }
                }
                if(changes){
                    mBannedDevices.clear();
                    mBannedDevices.addAll(bannedDevices);
                    informUpdates(bannedDevices);
                    return;
                }

            }
        }

    }

    /**
     * A NullPointerException, whether from a null mListener or from inside the callback, is logged
     * rather than thrown.
     */
    private void informUpdates(List<LocalNetMapModel.PCDetail> bannedDevices) {
        try{
            mListener.onBannedDevices(bannedDevices);
        }catch (NullPointerException e){
            Log.d("informUpdates", e.getLocalizedMessage());
        }
    }

    private void findBannedDevices(SensorViewModel sensor){
        List<MeasuresViewModel> connectedPcList = sensor.getMeasuresList();
        Type collectionType = new TypeToken<Collection<LocalNetMapModel.PCDetail>>(){}.getType();
        Collection<LocalNetMapModel.PCDetail> pcs = new Gson().fromJson(connectedPcList.get(0).getValue(), collectionType);
        List<LocalNetMapModel.PCDetail> listPCs = new ArrayList<>(pcs);
        for(int i = listPCs.size(); --i >= 0; ){
            if(!listPCs.get(i).isBanned()){
                listPCs.remove(i);
            }
        }
        // The baseline and the list given to the listener are the same object, so later clear and
        // addAll calls in findUpdates change what the listener holds.
        mBannedDevices = listPCs;
        if(mListener != null){
            mListener.onBannedDevices(listPCs);
        }
    }

    public interface BannedDevicesViewListener {
        void onBannedDevices(List<LocalNetMapModel.PCDetail> result);
    }

}
