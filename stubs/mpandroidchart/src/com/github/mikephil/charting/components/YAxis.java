// Small stand-in for the MPAndroidChart chart library, which is not served here: only what this app calls.
package com.github.mikephil.charting.components;

/**
 * A y axis. Its range is the data's unless a minimum or maximum is set; with granularity enabled
 * its labels are never closer than 1 apart.
 */
public class YAxis extends AxisBase {

    private Float mAxisMinValue;
    private Float mAxisMaxValue;
    private boolean mGranularityEnabled;

    public void setAxisMinValue(float min) {
        mAxisMinValue = min;
    }

    /** The set minimum, or null for the data's. */
    public Float getAxisMinValue() {
        return mAxisMinValue;
    }

    public void setAxisMaxValue(float max) {
        mAxisMaxValue = max;
    }

    /** The set maximum, or null for the data's. */
    public Float getAxisMaxValue() {
        return mAxisMaxValue;
    }

    public void setGranularityEnabled(boolean enabled) {
        mGranularityEnabled = enabled;
    }

    public boolean isGranularityEnabled() {
        return mGranularityEnabled;
    }
}
