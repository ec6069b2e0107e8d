/*
 * A ListView that sizes itself to the full height of all its rows instead of scrolling them inside
 * a fixed box. It suits a list placed inside another scrolling container.
 */
package com.lanvato.apps.hogar.presentation.view.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

public class ExpandedListView extends ListView {
    public ExpandedListView(Context context) {
        super(context);
    }

    public ExpandedListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ExpandedListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public ExpandedListView(Context context, AttributeSet attributeSet, int defStyleAttr, int defStyleRes) {
        super(context, attributeSet, defStyleAttr, defStyleRes);
    }

    /**
     * A MeasureSpec keeps its mode in the top two bits, so shifting right by two gives the largest
     * size that still fits. Measuring with that bound lets the list report the height of all rows.
     */
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Measure with the largest AT_MOST height so all items are laid out, then keep that height.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
        // Storing the measured height in the layout params keeps later layout passes at the full
        // height. It needs layout params to be present.
        getLayoutParams().height = getMeasuredHeight();
    }
}
