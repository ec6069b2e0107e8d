/*
 * Picks the detail fragment for each sensor page. A subtype of ExternalDisk, matched without case,
 * gets continuous recording. A usage of exactly SPONetSensor gets the network sensor detail, and
 * every other sensor gets the generic detail. The page count follows the list size.
 */
package com.lanvato.apps.hogar.presentation.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.lanvato.apps.hogar.presentation.view.ContinuousRecordingFragment;
import com.lanvato.apps.hogar.presentation.view.NetSensorDetailFragment;
import com.lanvato.apps.hogar.presentation.view.SensorDetailFragment;
import com.lanvato.apps.hogar.presentation.viewmodel.SensorViewModel;

import java.util.List;

public class PagerSensorsDetailAdapter extends FragmentStatePagerAdapter {
    List<SensorViewModel> data;


    public PagerSensorsDetailAdapter(List<SensorViewModel> data, FragmentManager fm) {
        super(fm);
        this.data = data;
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public Fragment getItem(int position) {

        // The subtype is tested first, so an ExternalDisk sensor with SPONetSensor usage still
        // gets continuous recording; a null subtype or usage throws here.
        SensorViewModel sensorViewModel = data.get(position);

        ///EN ESTAS FUNCIONES SE DETERMINA LA VISTA QUE SE QUIERE MOSTRAR EN CADA PAGINA
        if (sensorViewModel.getSubType().equalsIgnoreCase("ExternalDisk")) {
            return ContinuousRecordingFragment.newInstance(sensorViewModel);
        } else if (sensorViewModel.getUsage().equals("SPONetSensor")) {
            return NetSensorDetailFragment.newInstance(sensorViewModel);
        } else {
            return SensorDetailFragment.newInstance(sensorViewModel);
        }
    }

}
