package com.lanvato.apps.hogar.presentation.view.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewParent;

import com.google.android.gms.maps.GoogleMapOptions;
import com.google.android.gms.maps.MapView;

/**
 * Custom MapView for prevent ScrollView event block
 * from old MapView, use MotionEvent on scrollview (parent) for block scroll if map get touchevent
 * from new MapView, use ViewParent parameter to get parent object from map object
 */
public class CustomMapView extends MapView {

    /**
     * Use for new MapView
     */
    private ViewParent mViewParent;

    public CustomMapView(Context context, GoogleMapOptions options) {
        super(context, options);
    }

    public CustomMapView(Context context) {
        super(context);
    }

    public CustomMapView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomMapView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * method for set parent object from map object
     *
     * @param object
     */
    public void setViewParent(ViewParent object) {
        // When set, this parent gets the intercept requests instead of the direct parent, for a
        // scrolling container further up the tree.
        this.mViewParent = object;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Only the raw DOWN and UP actions are matched, so extra pointers going down or up do not
        // change the parent's blocking.
        int action = ev.getAction();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                // Disallow ScrollView to intercept touch events.
                if (mViewParent == null) {
                    this.getParent().requestDisallowInterceptTouchEvent(true);
                } else {
                    mViewParent.requestDisallowInterceptTouchEvent(true);
                }
                break;
            case MotionEvent.ACTION_UP:
                // Allow ScrollView to intercept touch events.
                if (mViewParent == null) {
                    this.getParent().requestDisallowInterceptTouchEvent(false);
                } else {
                    mViewParent.requestDisallowInterceptTouchEvent(false);
                }
                break;
        }
        // Handle MapView's touch events.
        return super.onInterceptTouchEvent(ev);
    }

}
