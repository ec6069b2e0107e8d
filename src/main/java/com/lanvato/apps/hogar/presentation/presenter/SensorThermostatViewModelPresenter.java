/*
 * Contract between a thermostat dial and its presenter: loading the state by id, exposing the
 * measured and target temperatures and the dial rotations, and passing on seek bar touches and
 * mode changes.
 */
package com.lanvato.apps.hogar.presentation.presenter;

import android.content.Context;

public interface SensorThermostatViewModelPresenter {


    void getOperationThermostat(final String pId);

    void onCreate();

    Context getContext();

    String getName();

    String getId();

    void changeTypeMode(final boolean scheduleEnabled, long nextWakeUp, long modeTtlInMinutes);

    boolean isScheduleEnabled();

    boolean isHeating();

    int getCurrentTemperature();

    String getMeasuredTemperature();

    int getmObjetiveTemperature();

    float getRotationStimed();

    float getRotationCold();

    boolean isWidget();

    void onRestoreView();

    void onStartTrackingTouch(int progress);

    void onStopTrackingTouch(int progress);

    void setEstimatedTemperature(int temperature);

    void setMagicFlag(boolean pFlag);
}
