/*
 * Watches touches on the bar content without consuming them and reports an upward swipe to an
 * ISlideListener; with no listener set, interception is left to FrameLayout.
 */
package com.alibaba.wireless.cybertron.snack;

import android.content.Context;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import androidx.annotation.AttrRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class CTSnackBarContainer extends FrameLayout {

    public CTSnackBarContainer(@NonNull Context context) {
        super(context);
    }

    public CTSnackBarContainer(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public CTSnackBarContainer(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private ISlideListener listener;
    /**
     * Raw screen coordinates of the last ACTION_DOWN, reset to zero after each ACTION_UP.
     */
    PointF downPoint = new PointF();
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (listener != null) {
            // ANDing with the masked action still yields the masked action code, so pointer-index
            // bits are dropped before the switch.
            int action = ev.getAction() & ev.getActionMasked();
            switch (action) {
                case MotionEvent.ACTION_DOWN:
                    downPoint.x = ev.getRawX();
                    downPoint.y = ev.getRawY();
                    break;
                case MotionEvent.ACTION_UP:
                    float upX = ev.getRawX();
                    float upY = ev.getRawY();
                    // An upward swipe of more than 50px slides the bar out
                    if (upY - downPoint.y < 0 ) {
                        // Example: down at y=400 and up at y=320 gives -80, negative and over 50
                        // in size, so slideOut fires; 400 to 370 does not.
                        if (Math.abs(upY - downPoint.y) > 50) {
                            listener.slideOut();
                        }
                    }
                    downPoint.x = 0;
                    downPoint.y = 0;
                    break;
                case MotionEvent.ACTION_MOVE:
                    break;
            }
            // Returning false lets every event reach the children, so the gesture is only
            // observed.
            return false;
        } else {
            return super.onInterceptTouchEvent(ev);
        }
    }

    public void render(String url) {

    }


    public void setListener(ISlideListener listener) {
        this.listener = listener;
    }
}
