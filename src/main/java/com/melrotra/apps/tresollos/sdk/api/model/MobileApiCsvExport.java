/*
 * Describes one CSV export job as exchanged in JSON, with its date range, granularity, sensor and
 * hub, measure and a status drawn from a fixed enum. Callers see the status only as a string: the
 * getter and setter convert between the enum constant and its name. The field itself stays typed
 * as the enum, so Gson reads and writes it by constant name.
 */
package com.melrotra.apps.tresollos.sdk.api.model;

import com.google.gson.annotations.Expose;

public class MobileApiCsvExport {
    @Expose
    private long endDate;
    @Expose
    private String granularity;
    @Expose
    private long initDate;
    @Expose
    private int hubId;
    @Expose
    private int id;
    @Expose
    private String measureDate;
    @Expose
    private String measureType;
    @Expose
    private long requestDate;
    @Expose
    private int sensorId;
    /**
     * Kept as the enum rather than a string so only the four listed values can be stored.
     */
    @Expose
    private MobileApiCsvExportStatus status;
    @Expose
    private boolean downloaded;
    @Expose
    private String valueName;

    public boolean isDownloaded() {
        return downloaded;
    }

    public void setDownloaded(boolean downloaded) {
        this.downloaded = downloaded;
    }

    public long getEndDate() {
        return endDate;
    }

    public void setEndDate(long endDate) {
        this.endDate = endDate;
    }

    public String getGranularity() {
        return granularity;
    }

    public void setGranularity(String granularity) {
        this.granularity = granularity;
    }

    public int getHubId() {
        return hubId;
    }

    public void setHubId(int hubId) {
        this.hubId = hubId;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public long getInitDate() {
        return initDate;
    }

    public void setInitDate(long initDate) {
        this.initDate = initDate;
    }

    public String getMeasureDate() {
        return measureDate;
    }

    public void setMeasureDate(String measureDate) {
        this.measureDate = measureDate;
    }

    public long getRequestDate() {
        return requestDate;
    }

    public void setRequestDate(long requestDate) {
        this.requestDate = requestDate;
    }

    public int getSensorId() {
        return sensorId;
    }

    public void setSensorId(int sensorId) {
        this.sensorId = sensorId;
    }

    /**
     * Calls name() on the field, so status must have been set, by Gson or setStatus, before this
     * runs.
     */
    public String getStatus() {
        return status.name();
    }

    /**
     * Matches the exact, case-sensitive constant name, e.g. "AVAILABLE"; other text such as
     * "available" makes valueOf throw IllegalArgumentException, and null throws
     * NullPointerException.
     */
    public void setStatus(String status) {
        this.status = MobileApiCsvExportStatus.valueOf(status);
    }

    public String getValueName() {
        return valueName;
    }

    public void setValueName(String valueName) {
        this.valueName = valueName;
    }

    public String getMeasureType() {
        return measureType;
    }

    public void setMeasureType(String measureType) {
        this.measureType = measureType;
    }

    public enum MobileApiCsvExportStatus {
        PROCESSING,
        AVAILABLE,
        CANCELLED,
        ERROR
    }
}
