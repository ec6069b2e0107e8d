/*
 * A FloatingActionButton behavior for a CoordinatorLayout that signs the button up for nested
 * scroll events, but only for vertical scrolling.
 */
package com.lanvato.apps.hogar.presentation.view.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.view.ViewCompat;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

public class FABScrollBehavior extends com.google.android.material.floatingactionbutton.FloatingActionButton.Behavior {
    public static boolean enableFab = true;

    /**
     * CoordinatorLayout needs this Context/AttributeSet constructor to create the behavior when a
     * layout names it as a behavior attribute.
     */
    public FABScrollBehavior(Context context, AttributeSet attrs) {}

    /**
     * Returning true only when the axes equal SCROLL_AXIS_VERTICAL means the button gets callbacks
     * for vertical scrolls and none for horizontal or mixed ones.
     */
    @Override
    public boolean onStartNestedScroll(CoordinatorLayout coordinatorLayout, FloatingActionButton child,
                                       View directTargetChild, View target, int nestedScrollAxes) {
        return nestedScrollAxes == ViewCompat.SCROLL_AXIS_VERTICAL;
    }
}
