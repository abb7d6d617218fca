package com.allevia.support;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

/**
 * The tab container. Its lists take every touch over them, so it shows its touch listener each
 * touch before they do, and a fling over either list reaches Main's SwipeTouchListener. When the
 * listener takes a fling, the list gets a cancel instead of the lift, so the row the finger
 * crossed is not tapped.
 */
public class SwipeFrameLayout extends FrameLayout {

    private OnTouchListener touchListener;

    public SwipeFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setOnTouchListener(OnTouchListener listener) {
        touchListener = listener;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        if (touchListener != null && touchListener.onTouch(this, event)
                && event.getActionMasked() == MotionEvent.ACTION_UP) {
            event.setAction(MotionEvent.ACTION_CANCEL);
        }
        return super.dispatchTouchEvent(event);
    }
}
