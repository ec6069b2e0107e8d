package com.lanvato.apps.hogar.utils;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;

/**
 * Height animations that show or hide a view by growing it from 0 to its measured height, or
 * shrinking it to 0. The speed is one pixel per millisecond at density 1 (1 dp/ms).
 */
public class ViewAnimationUtils {

    private ViewAnimationUtils() {
        throw new IllegalStateException("Utility class");
    }

    /**
     * Makes the view VISIBLE and grows it from 0 to the height it measures at its parent's width.
     * Its own layout height is given back at the end.
     */
    public static void expand(final View v) {
        final int layoutHeight = v.getLayoutParams().height;
        int parentWidth = ((View) v.getParent()).getWidth();
        v.measure(View.MeasureSpec.makeMeasureSpec(parentWidth, View.MeasureSpec.EXACTLY),
                layoutHeight > 0
                        ? View.MeasureSpec.makeMeasureSpec(layoutHeight, View.MeasureSpec.EXACTLY)
                        : View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        final int targetHeight = v.getMeasuredHeight();

        // Height 0 would be taken as "no height" by older platforms and draw nothing at all.
        v.getLayoutParams().height = 1;
        v.setVisibility(View.VISIBLE);
        Animation a = new Animation() {
            @Override
            protected void applyTransformation(float interpolatedTime, Transformation t) {
                v.getLayoutParams().height = interpolatedTime == 1
                        ? layoutHeight
                        : (int) (targetHeight * interpolatedTime);
                v.requestLayout();
            }

            @Override
            public boolean willChangeBounds() {
                return true;
            }
        };

        a.setDuration((int) (targetHeight / v.getContext().getResources().getDisplayMetrics().density));
        v.startAnimation(a);
    }

    /**
     * Shrinks the view from its current height to 0 and then makes it GONE. Its own layout height
     * is given back, so a later setVisibility(VISIBLE) shows it at full size.
     */
    public static void collapse(final View v) {
        final int layoutHeight = v.getLayoutParams().height;
        final int initialHeight = v.getMeasuredHeight();

        Animation a = new Animation() {
            @Override
            protected void applyTransformation(float interpolatedTime, Transformation t) {
                if (interpolatedTime == 1) {
                    v.setVisibility(View.GONE);
                    v.getLayoutParams().height = layoutHeight;
                } else {
                    v.getLayoutParams().height = initialHeight - (int) (initialHeight * interpolatedTime);
                }
                v.requestLayout();
            }

            @Override
            public boolean willChangeBounds() {
                return true;
            }
        };

        a.setDuration((int) (initialHeight / v.getContext().getResources().getDisplayMetrics().density));
        v.startAnimation(a);
    }
}
