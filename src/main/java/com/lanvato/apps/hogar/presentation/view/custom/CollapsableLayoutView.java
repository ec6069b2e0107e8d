/*
 * Linear layout that opens and closes, either at once through visibility or with a height
 * animation, and records which state it is in. toggle chooses between the two by that recorded
 * state, which changes as soon as open or close is called, before any animation ends. An optional
 * listener receives 1 on open and 0 on close; no progress in between is reported.
 */
package com.lanvato.apps.hogar.presentation.view.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.LinearLayout;

public class CollapsableLayoutView extends LinearLayout {

    public static final int STATE_OPEN = 1;
    public static final int STATE_CLOSED = 2;
    /**
     * Starts closed, whatever the view's initial visibility.
     */
    private int currentState = STATE_CLOSED;
    private CollapsableEventsListener listenerEvents;

    public CollapsableLayoutView(Context context) {
        super(context);
    }

    public CollapsableLayoutView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CollapsableLayoutView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    public int getCurrentState() {
        return currentState;
    }


    /**
     * The state and the visibility always change; progress is reported only when a listener is
     * set.
     */
    public void open(boolean animated) {
        currentState = STATE_OPEN;
        if (listenerEvents != null) {
            listenerEvents.onProgressPercent(1);
        }
        if (animated) {
            expand();
        } else {
            setVisibility(VISIBLE);
        }
    }

    /**
     * Mirrors open: the state and the visibility always change, and the listener, if set, receives
     * 0.
     */
    public void close(boolean animated) {
        currentState = STATE_CLOSED;
        if (listenerEvents != null) {
            listenerEvents.onProgressPercent(0);
        }
        if (animated) {
            collapse();
        } else {
            setVisibility(GONE);
        }
    }

    /**
     * Always animated; it decides by the recorded state, not by the current height.
     */
    public void toggle() {
        if (currentState == STATE_CLOSED) {
            open(true);
        } else {
            close(true);
        }
    }

    public void setListenerEvents(CollapsableEventsListener listenerEvents) {
        this.listenerEvents = listenerEvents;
    }

    public interface CollapsableEventsListener {
        void onProgressPercent(float percent);
    }

    /**
     * Measures the natural height, sets the height to 1px, makes the view visible, then grows it
     * in proportion to the animation time. On the final frame the height becomes WRAP_CONTENT
     * again, so later content changes still resize the view.
     */
    public void expand() {
        measure(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        final int targetHeight = getMeasuredHeight();
        getLayoutParams().height = 1;
        setVisibility(VISIBLE);
        Animation a = new Animation() {
            @Override
            protected void applyTransformation(float interpolatedTime, Transformation t) {
                getLayoutParams().height = interpolatedTime == 1 ? LayoutParams.WRAP_CONTENT
                        : (int) (targetHeight * interpolatedTime);
                requestLayout();
            }

            @Override
            public boolean willChangeBounds() {
                return true;
            }
        };
        // Expansion speed of 1dp/ms
        a.setDuration((int) (targetHeight / getContext().getResources()
                .getDisplayMetrics().density));
        startAnimation(a);
    }

    public void collapse() {
        // Uses the last measured height, so the view should already have been laid out. At time t
        // the height is initial minus (int)(initial*t); for example, 200px at t=0.25 gives 150.
        final int initialHeight = getMeasuredHeight();
        Animation a = new Animation() {
            @Override
            protected void applyTransformation(float interpolatedTime, Transformation t) {

                // On the last frame the view is hidden with GONE instead of its height being set
                // to 0.
                if (interpolatedTime == 1) {
                    setVisibility(GONE);
                } else {
                    getLayoutParams().height = initialHeight - (int) (initialHeight * interpolatedTime);
                    requestLayout();
                }

            }

            @Override
            public boolean willChangeBounds() {
                return true;
            }
        };
        // Collapse speed of 1dp/ms
        a.setDuration((int) (initialHeight / getContext().getResources()
                .getDisplayMetrics().density));
        startAnimation(a);
    }


}
