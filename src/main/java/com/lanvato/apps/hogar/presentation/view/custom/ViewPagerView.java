package com.lanvato.apps.hogar.presentation.view.custom;

import android.content.Context;
import android.util.AttributeSet;

import androidx.viewpager.widget.ViewPager;

/**
 * ViewPager that can name the page at an offset from the current one, for the arrow buttons. It
 * is as high as its tallest page, where a ViewPager alone fills the height it is given.
 */
public class ViewPagerView extends ViewPager {

    public ViewPagerView(Context context) {
        super(context);
    }

    public ViewPagerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = 0;
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).measure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            height = Math.max(height, getChildAt(i).getMeasuredHeight());
        }
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
    }

    /**
     * Index of the page i steps from the current one: -1 is the previous page, +1 the next. The
     * result is not clamped; setCurrentItem keeps it within the adapter's pages.
     */
    public int getItem(int i) {
        return getCurrentItem() + i;
    }
}
