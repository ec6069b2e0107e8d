package com.lanvato.apps.hogar.presentation.view.custom;

import android.content.Context;
import android.util.AttributeSet;

import androidx.viewpager.widget.ViewPager;

/**
 * ViewPager that can name the page at an offset from the current one, for the arrow buttons.
 */
public class ViewPagerView extends ViewPager {

    public ViewPagerView(Context context) {
        super(context);
    }

    public ViewPagerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Index of the page i steps from the current one: -1 is the previous page, +1 the next. The
     * result is not clamped; setCurrentItem keeps it within the adapter's pages.
     */
    public int getItem(int i) {
        return getCurrentItem() + i;
    }
}
