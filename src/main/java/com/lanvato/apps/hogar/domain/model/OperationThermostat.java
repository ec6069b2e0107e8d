/*
 * Holds a thermostat's state as read by Gson through the SerializedName keys, plus two local
 * flags, init and update, that no key maps to. setOperationThermostat copies every keyed value
 * from a newly parsed instance into this one and marks it initialised, so a long-lived instance
 * can be refreshed in place. The format methods turn the stored epoch-millisecond values into
 * display text: clock times for the mode's expiry and a minute count until the next wake-up.
 */
package com.lanvato.apps.hogar.domain.model;

import com.google.gson.annotations.SerializedName;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

public class OperationThermostat {


    @SerializedName("id")
    private String id;

    @SerializedName("setPoint")
    private int setPoint;

    @SerializedName("measuredTemperature")
    private Double measuredTemperature;

    @SerializedName("committed")
    private boolean committed;

    @SerializedName("modeTtlInTimeStamp")
    private long modeTtlInTimeStamp;

    @SerializedName("mode")
    private String mode;

    @SerializedName("heating")
    private boolean heating;

    @SerializedName("nextWakeUp")
    private long nextWakeUp;

    @SerializedName("scheduleEnabled")
    private boolean scheduleEnabled;

    /**
     * Captured once when the object is built. getNextWakeUpFormat measures from this moment, not
     * from the time it is called.
     */
    private final Date currentTime = new Date();

    private boolean init = false;
    private boolean update = false;


    public boolean isScheduleEnabled() {
        return scheduleEnabled;
    }

    public void setScheduleEnabled(boolean scheduleEnabled) {
        this.scheduleEnabled = scheduleEnabled;
    }

    public String getMode() {
        return mode;
    }

    public void setMode(String mode) {
        this.mode = mode;
    }

    /**
     * Despite its name, this stores the value unchanged as the epoch-millisecond timestamp that
     * getModeTtlInTimeStamp returns.
     */
    public void setModeTtlInMinutes(long modeTtlInTimeStamp) {
        this.modeTtlInTimeStamp = modeTtlInTimeStamp;
    }

    /**
     * Formats the timestamp as hours and minutes in the device's default time zone.
     */
    public String getModeTtlInMinutesFormat() {
        SimpleDateFormat sdf = new SimpleDateFormat("HH:mm", Locale.getDefault());
        return sdf.format(new Date(this.modeTtlInTimeStamp));
    }

    public boolean isCommitted() {
        return committed;
    }

    public void setCommitted(boolean committed) {
        this.committed = committed;
    }

    public int getSetPoint() {
        return setPoint;
    }

    public void setSetPoint(int setPoint) {
        this.setPoint = setPoint;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public Double getMeasuredTemperature() {
        return measuredTemperature;
    }

    public void setMeasuredTemperature(double measuredTemperature) {
        this.measuredTemperature = measuredTemperature;
    }

    public boolean isHeating() {
        return heating;
    }

    public void setHeating(boolean heating) {
        this.heating = heating;
    }

    public boolean isInit() {
        return init;
    }

    public void setInit(boolean init) {
        this.init = init;
    }

    public long getNextWakeUp() {
        return nextWakeUp;
    }

    public void setNextWakeUp(long nextWakeUp) {
        this.nextWakeUp = nextWakeUp;
    }


    public String getNextWakeUpFormat() {

        // TimeUnit truncates toward zero, so 5,430,000 ms ahead gives "90". A wake-up 30,000 ms in
        // the past gives "0", and one further back gives a negative count.
        long difference = this.nextWakeUp - this.currentTime.getTime();
        return String.valueOf(TimeUnit.MILLISECONDS.toMinutes(difference));
    }

    public long getModeTtlInTimeStamp() {
        return modeTtlInTimeStamp;
    }

    public String getModeTtlInTimeStampFormat() {
        // Uses a fixed GMT+1 zone rather than the device's zone, so the result can differ from
        // getModeTtlInMinutesFormat by the zone offset.
        TimeZone tz = TimeZone.getTimeZone("GMT+1");
        SimpleDateFormat sdf = new SimpleDateFormat("HH:mm", Locale.getDefault());
        sdf.setTimeZone(tz);
        return sdf.format(new Date(this.modeTtlInTimeStamp));
    }

    public void setOperationThermostat(OperationThermostat newModel) {
        // Marks the instance as holding received data. The update flag is left as it was.
        this.setInit(true);
        this.setSetPoint(newModel.getSetPoint());
        this.setCommitted(newModel.isCommitted());
        this.setId(newModel.getId());
        // The Double is unboxed here, so newModel must carry a measured temperature.
        this.setMeasuredTemperature(newModel.getMeasuredTemperature());
        this.setMode(newModel.getMode());
        this.setModeTtlInMinutes(newModel.getModeTtlInTimeStamp());
        this.setHeating(newModel.isHeating());
        this.setNextWakeUp(newModel.getNextWakeUp());
        // scheduleEnabled becomes true for every mode except "SCHEDULE". newModel's mode must not
        // be null here.
        this.setScheduleEnabled(!newModel.getMode().equals("SCHEDULE"));
    }

    public boolean isUpdate() {
        return update;
    }

    public void setUpdate(boolean update) {
        this.update = update;
    }
}
