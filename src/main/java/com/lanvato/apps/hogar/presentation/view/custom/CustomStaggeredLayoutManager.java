package com.lanvato.apps.hogar.presentation.view.custom;

import android.util.Log;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

/**
 * StaggeredGridLayoutManager for the lists that swap or grow their adapter data while laid out.
 * A layout pass that meets positions out of step with the adapter is logged and skipped instead
 * of crashing; the next pass lays the list out again.
 */
public class CustomStaggeredLayoutManager extends StaggeredGridLayoutManager {

    private static final String TAG = "CustomStaggeredLayout";

    public CustomStaggeredLayoutManager(int spanCount, int orientation) {
        super(spanCount, orientation);
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        try {
            super.onLayoutChildren(recycler, state);
        } catch (IndexOutOfBoundsException e) {
            Log.d(TAG, "onLayoutChildren: " + e.getLocalizedMessage());
        }
    }

    /**
     * Without predictive animations the layout never works from pre-layout positions, which are
     * the ones that fall out of step.
     */
    @Override
    public boolean supportsPredictiveItemAnimations() {
        return false;
    }
}
