/*
 * FrameLayout that takes a touch gesture away from its children once it sees a mostly downward
 * drag. Only ACTION_MOVE can return true. Every event, DOWN included, updates lastX and lastY, so
 * each check compares against the previous event rather than the start of the gesture.
 */
package com.alibaba.wireless.guess.activeRec.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class VerticalScrollFrameLayout extends FrameLayout {

    public VerticalScrollFrameLayout(@NonNull Context context) {
        super(context);
    }

    public VerticalScrollFrameLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public VerticalScrollFrameLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private float lastX;
    private float lastY;

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        boolean isVertical = false;

        float nextX = ev.getX();
        float nextY = ev.getY();

        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                break;
            case MotionEvent.ACTION_MOVE:
                // Needs Y to grow by more than 10 since the previous event and the vertical change
                // to exceed the horizontal one; e.g. (100,200) to (105,215) gives 15 > 10 and 15/5
                // = 3 > 1, so it intercepts, while an upward move never does.
                if(nextY - lastY > 10
                        && (nextX == 0  ||  Math.abs(nextY - lastY) / Math.abs(nextX - lastX) > 1)){
                    isVertical = true;
                }
                break;
            case MotionEvent.ACTION_UP:
                break;
            case MotionEvent.ACTION_CANCEL:
                break;
        }

        lastX = nextX;
        lastY = nextY;
        return isVertical;
    }


}
