/*
 * Declares the contract that a web view implementation fulfils for the container. It covers
 * creating the view, loading a URL or HTML data (each with an "OrPreRender" variant), running
 * JavaScript, taking a page snapshot, and forwarding Activity lifecycle, activity results and back
 * presses. Page, progress, title, scroll, touch and error events go to one listener set through
 * setWebViewListener. AbstractWebViewListener supplies do-nothing defaults, so callers can
 * override only the callbacks they care about.
 */
package com.taobao.pha.core.phacontainer;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.MotionEvent;
import android.view.View;

public interface IWebView {
  View instanceWebView(Context context, String bundleHome, String bundleId, String themeColor, boolean showNavigator);

  View getWebView();

  void loadUrl(Context context, String url);

  void loadUrlOrPreRender(Context context, String url);

  void loadDataWithBaseURL(String url, String data);

  void loadDataWithBaseURLOrPreRender(String url, String data);

  void evaluateJavascript(String javascript);

  Bitmap getPageSnapshot();

  void onDestroy();

  void onPause();

  void onResume();

  void onActivityResult(int requestCode, int resultCode, Intent data);

  boolean onBackPressed();

  void setWebViewListener(IWebViewListener webViewListener);

  int getScrollY();

  /**
   * Every callback here is empty, and both boolean callbacks return false, so a subclass overrides
   * only the events it handles.
   */
  public static abstract class AbstractWebViewListener implements IWebViewListener{
    @Override
    public boolean overScrollBy(int deltaX, int deltaY, int scrollX, int scrollY, int scrollRangeX, int scrollRangeY,
        int maxOverScrollX, int maxOverScrollY, boolean isTouchEvent) {
      // Default answer for over-scroll is false.
      return false;
    }

    @Override
    public void onPageStarted(View webView, String url, Bitmap favicon) {}

    @Override
    public void onPageFinished(View webView, String url) {}

    @Override
    public void onProgressChanged(View webView, int newProgress) {}

    @Override
    public void onReceivedTitle(String title) {}

    @Override
    public void onScrollListener(int l, int t, int oldl, int oldt) {}

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
      // Default answer for touch dispatch is false.
      return false;
    }

    @Override
    public void onReceivedError(View webView) {};
  }

  /**
   * Page callbacks take the web view as a plain View, so listeners do not depend on a concrete web
   * view class.
   */
  public static interface IWebViewListener {
    boolean overScrollBy(int deltaX, int deltaY, int scrollX, int scrollY, int scrollRangeX, int scrollRangeY,
        int maxOverScrollX, int maxOverScrollY, boolean isTouchEvent);

    void onPageStarted(View webView, String url, Bitmap favicon);

    void onPageFinished(View webView, String url);

    void onProgressChanged(View webView, int newProgress);

    void onReceivedTitle(String title);

    void onScrollListener(int l, int t, int oldl, int oldt);

    boolean dispatchTouchEvent(MotionEvent ev);

    void onReceivedError(View webView);
  }
}
