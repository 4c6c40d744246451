package com.alibaba.wireless.weex.debug;

import android.content.Context;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import com.alibaba.wireless.core.util.Log;
import com.taobao.weex.WXSDKInstance;

/**
 * Hands a Weex page's lifecycle, touches, keys and render results to the Weex analyzer, the
 * debugging overlay of development builds. The analyzer is not part of this app, so the page keeps
 * its own view and only render errors are logged.
 */
public class WXAnalyzerDelegate {
    private static final String TAG = "WXAnalyzerDelegate";
    private final Context mContext;

    public WXAnalyzerDelegate(Context context) {
        mContext = context;
    }

    public void onCreate() {
    }

    public void onStart() {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onStop() {
    }

    public void onDestroy() {
    }

    public boolean onKeyUp(int keyCode, KeyEvent event) {
        return false;
    }

    public void onReceiveTouchEvent(MotionEvent event) {
    }

    /** The view the page shows: its own, as no analyzer wraps it. */
    public View onWeexViewCreated(WXSDKInstance instance, View view) {
        return view;
    }

    public void onWeexRenderSuccess(WXSDKInstance instance) {
    }

    public void onException(WXSDKInstance instance, String errCode, String msg) {
        Log.e(TAG, (mContext == null ? "" : mContext.getClass().getSimpleName()) + " " + errCode + ": " + msg);
    }
}
