package com.alibaba.wireless.winport.uikit.webview;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.Application;
import android.view.MotionEvent;

import com.alibaba.wireless.util.AppUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The shop's web view hands each touch of a drag on to its own touch handling. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class WNNestedScrollWebViewTest {

    @Test
    public void aDragMoveReachesTheTouchHandlingAsAMove() {
        AppUtil.setApplication(RuntimeEnvironment.getApplication());
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        WNNestedScrollWebView webView = new WNNestedScrollWebView(activity);
        activity.setContentView(webView);
        final int[] action = new int[1];
        // The handler, like Android's scrolling views, works on its own copy of the event it gets.
        webView.setOnTouchListener((v, event) -> {
            MotionEvent cancel = MotionEvent.obtain(event);
            cancel.setAction(MotionEvent.ACTION_CANCEL);
            action[0] = event.getActionMasked();
            cancel.recycle();
            return true;
        });

        webView.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 100, 0));
        webView.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, 10, 60, 0));

        assertEquals(MotionEvent.ACTION_MOVE, action[0]);
    }
}
