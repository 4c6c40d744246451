// Stand-in for the white-page detector's user action watch (com.taobao.monitor.terminator.sysevent):
// a touch down, a key, and a tap (a touch let go near where it went down), which counts as a valid
// action: the user saw something to use.
package com.taobao.monitor.terminator.sysevent;

import android.view.KeyEvent;
import android.view.MotionEvent;

import com.taobao.monitor.terminator.utils.DeviceUtils;

public class ActionAnalyzer {

    public interface Callback {
        void onValidAction();

        void onDownAction(MotionEvent event);

        void onKeyAction(KeyEvent event);
    }

    private static final int TAP_SLOP = DeviceUtils.dp2px(8);

    private final Callback callback;
    private boolean validAction;
    private float downX;
    private float downY;

    public ActionAnalyzer(Callback callback) {
        this.callback = callback;
    }

    public void onTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downX = event.getX();
            downY = event.getY();
            callback.onDownAction(event);
        } else if (event.getActionMasked() == MotionEvent.ACTION_UP
                && Math.abs(event.getX() - downX) <= TAP_SLOP && Math.abs(event.getY() - downY) <= TAP_SLOP) {
            validAction = true;
            callback.onValidAction();
        }
    }

    public void onKeyEvent(KeyEvent event) {
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            callback.onKeyAction(event);
        }
    }

    public boolean hasValidAction() {
        return validAction;
    }
}
