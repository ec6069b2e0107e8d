// Small stand-in for the MPAndroidChart chart library, which is not served here: only what this app calls.
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;

import java.util.List;

/**
 * The x labels and the data sets of a LineChart. Both lists are the caller's own, and the value
 * range is worked out again on calcMinMax (the chart's notifyDataSetChanged).
 */
public class LineData {

    private final List<String> mXVals;
    private final List<ILineDataSet> mDataSets;
    private float mYMin;
    private float mYMax;
    private int mXIndexMax;
    private int mEntryCount;

    public LineData(List<String> xVals, List<ILineDataSet> dataSets) {
        mXVals = xVals;
        mDataSets = dataSets;
        calcMinMax();
    }

    public void calcMinMax() {
        mYMin = Float.MAX_VALUE;
        mYMax = -Float.MAX_VALUE;
        mXIndexMax = -1;
        mEntryCount = 0;
        if (mDataSets != null) {
            for (ILineDataSet set : mDataSets) {
                for (int i = 0; i < set.getEntryCount(); i++) {
                    Entry e = set.getEntryForIndex(i);
                    mYMin = Math.min(mYMin, e.getVal());
                    mYMax = Math.max(mYMax, e.getVal());
                    mXIndexMax = Math.max(mXIndexMax, e.getXIndex());
                    mEntryCount++;
                }
            }
        }
        if (mEntryCount == 0) {
            mYMin = 0f;
            mYMax = 0f;
        }
    }

    public List<String> getXVals() {
        return mXVals;
    }

    public List<ILineDataSet> getDataSets() {
        return mDataSets;
    }

    /** The number of x positions: the labels, or more if an entry lies beyond the last label. */
    public int getXValCount() {
        return Math.max(mXVals == null ? 0 : mXVals.size(), mXIndexMax + 1);
    }

    public int getEntryCount() {
        return mEntryCount;
    }

    public float getYMin() {
        return mYMin;
    }

    public float getYMax() {
        return mYMax;
    }
}
