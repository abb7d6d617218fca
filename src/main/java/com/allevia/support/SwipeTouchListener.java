/*
 * Feeds every touch to a GestureDetector and reports a fling only when it is mostly horizontal and
 * passes both thresholds. onTouch returns whether the detector handled the event, which
 * SwipeFrameLayout uses to cancel the lift of a fling that was taken.
 */
package com.allevia.support;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

/**
 * Turns a horizontal fling over the view into onSwipePrevious (to the right) or onSwipeNext (to
 * the left). Both do nothing here; the owner overrides them.
 */
public class SwipeTouchListener implements View.OnTouchListener {

    private static final int swipeDistance = 100;
    private static final int swipeVelocity = 100;

    private final GestureDetector gestureDetector;

    public SwipeTouchListener(Context context) {
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // Claims the down, so onTouch reports the start of every gesture as handled.
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                if (e1 == null) {
                    // Without the start event no distance can be measured, so the fling is not
                    // taken.
                    return false;
                }
                float distanceX = e2.getX() - e1.getX();
                float distanceY = e2.getY() - e1.getY();
                // A move from x 50 to x 250 with 30 px of vertical drift at 800 px/s passes all
                // three checks. A move of 200 px down and 150 px across fails the first check.
                if (Math.abs(distanceX) <= Math.abs(distanceY) || Math.abs(distanceX) <= swipeDistance
                        || Math.abs(velocityX) <= swipeVelocity) {
                    return false;
                }
                if (distanceX > 0) {
                    onSwipePrevious();
                } else {
                    onSwipeNext();
                }
                // Returning true also marks the lift as taken, so SwipeFrameLayout turns it into a
                // cancel.
                return true;
            }
        });
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        return gestureDetector.onTouchEvent(event);
    }

    public void onSwipePrevious() {
    }

    public void onSwipeNext() {
    }
}
