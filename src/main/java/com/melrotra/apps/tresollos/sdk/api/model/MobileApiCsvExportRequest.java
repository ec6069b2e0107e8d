/*
 * Builds the body of a CSV export request over a date range, splitting a compound measure name
 * into measureType and valueName in its constructor; the GRANULARITY_ constants are the
 * granularity strings callers can pass.
 */
package com.melrotra.apps.tresollos.sdk.api.model;

import com.google.gson.annotations.Expose;

import java.util.StringTokenizer;

public class MobileApiCsvExportRequest {
    public static final String GRANULARITY_DAY = "day";
    public static final String GRANULARITY_HOUR = "hour";
    public static final String GRANULARITY_MONTH = "month";
    public static final String GRANULARITY_QUARTER_HOUR = "quarter-hour";
    @Expose
    private long endDate;
    @Expose
    private String granularity;
    @Expose
    private long initDate;
    @Expose
    private String measureType;
    @Expose
    private String valueName;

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

    public long getInitDate() {
        return initDate;
    }

    public void setInitDate(long initDate) {
        this.initDate = initDate;
    }

    public String getMeasureType() {
        return measureType;
    }

    public void setMeasureType(String measureType) {
        this.measureType = measureType;
    }

    public String getValueName() {
        return valueName;
    }

    public void setValueName(String valueName) {
        this.valueName = valueName;
    }

    /**
     * startDate is stored as initDate, and granularity is taken as given without checking it
     * against the constants.
     */
    public MobileApiCsvExportRequest(long startDate, long endDate, String granularity, String measureType) {
        this.endDate = endDate;
        this.granularity = granularity;
        this.initDate = startDate;

        // Splits on dots and keeps the first two tokens: "power.avg" gives measureType "power" and
        // valueName "avg", "a.b.c" drops "c", and a dot at either end leaves one token, so the
        // second nextToken throws NoSuchElementException.
        if (measureType != null && measureType.contains(".")) {
            StringTokenizer stringTokenizer = new StringTokenizer(measureType, ".");
            this.measureType = stringTokenizer.nextToken();
            this.valueName = stringTokenizer.nextToken();
        } else {
            this.measureType = measureType;
        }
    }
}
