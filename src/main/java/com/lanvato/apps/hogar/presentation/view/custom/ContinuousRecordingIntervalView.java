package com.lanvato.apps.hogar.presentation.view.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * One hour of the continuous-recording day timeline: a vertical stack of the interval views the
 * adapter adds, one per minute (coloured for recorded or not, each weighted to an equal share of
 * the height), or a single view for an empty hour. The minutes come newest first, so minute 59
 * sits at the top and minute 0 at the bottom, the order the hour's touch listener reads.
 */
public class ContinuousRecordingIntervalView extends LinearLayout {

    public ContinuousRecordingIntervalView(Context context) {
        super(context);
        init();
    }

    public ContinuousRecordingIntervalView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ContinuousRecordingIntervalView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * The minute views have height 0 and weight 1, which share out the height only in a vertical
     * stack.
     */
    private void init() {
        setOrientation(VERTICAL);
    }
}
