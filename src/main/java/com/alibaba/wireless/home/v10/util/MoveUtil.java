/*
 * Simulates a drag on a view by calling onTouchEvent directly with a synthetic down event, up to
 * 200 move events and an up event, then recycles every event it obtained.
 */
package com.alibaba.wireless.home.v10.util;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class MoveUtil {

    public static void tryMove(View view, float fromX, float fromY, float toX, float toY) {

        if(view == null)
        {
            return;
        }
        long downTime = SystemClock.uptimeMillis();
        long eventTime = downTime;
        float x = fromX;
        float y = fromY;
        // The path is divided into 200 equal steps, each stamped 20 ms after the previous one.
        float stepX = (toX-fromX)/200f;
        float stepY = (toY-fromY)/200f;
        // One direction flag applies to both axes; it is true if either axis moves toward smaller
        // values.
        boolean reverse = stepX<0||stepY<0;
        boolean canMoveY = false;
        // The axis with the larger step decides when the loop stops. Example: from (0,0) to
        // (10,400), y is dominant, so x is clamped at 10 without stopping and the loop breaks when
        // y reaches 400.
        if(Math.abs(stepY)>Math.abs(stepX))
            canMoveY = true;
        boolean needBreak = false;
        MotionEvent downEvent = MotionEvent.obtain(downTime, eventTime, MotionEvent.ACTION_DOWN,
                fromX, fromY, 0);
        view.onTouchEvent(downEvent);
        List<MotionEvent> moves = new ArrayList<>();
        // step towards the target, clamping once an axis passes it
        for (int index = 0; index < 200; index++) {
            x+=stepX;
            y+=stepY;
            if((reverse&&x<toX)||(!reverse&&x>toX)) {
                needBreak = !canMoveY;
                x=toX;
            }
            if((reverse&&y<toY)||(!reverse&&y>toY)) {
                y=toY;
                needBreak = canMoveY;
            }
            eventTime += 20;
            MotionEvent moveEvent = getMoveEvent(downTime, eventTime, x, y);
            moves.add(moveEvent);
            view.onTouchEvent(moveEvent);
            if (needBreak)
                break;
        }

        // The up event reuses the last position and the last event time.
        MotionEvent upEvent = MotionEvent.obtain(downTime, eventTime, MotionEvent.ACTION_UP, x, y, 0);
        view.onTouchEvent(upEvent);

        downEvent.recycle();
        for (MotionEvent move : moves) {
            move.recycle();
        }
        upEvent.recycle();
    }

    public static MotionEvent getMoveEvent(long downTime, long eventTime, float toX, float toY) {
        return MotionEvent.obtain(downTime, eventTime, MotionEvent.ACTION_MOVE, toX, toY, 0);

    }
}
