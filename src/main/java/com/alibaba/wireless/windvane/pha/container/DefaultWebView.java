package com.alibaba.wireless.windvane.pha.container;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.MotionEvent;
import android.view.View;

import com.taobao.pha.core.phacontainer.IWebView;
import com.taobao.pha.core.phacontainer.PHAContainerModel;

/**
 * The web view of one PHA page: a PHAWVUCWebView, made by instanceWebView, that the container
 * loads, pauses and tears down through this wrapper; scrolls and touches go to its listener.
 */
public class DefaultWebView implements IWebView {
    private final PHAContainerModel.Page mPage;
    private PHAWVUCWebView mWebView;
    private IWebViewListener mListener;

    public DefaultWebView(PHAContainerModel.Page page) {
        mPage = page;
    }

    @Override
    public View instanceWebView(Context context, String bundleHome, String bundleId, String themeColor, boolean showNavigator) {
        mWebView = new PHAWVUCWebView(context);
        mWebView.setOnScrollChangeListener(new View.OnScrollChangeListener() {
            @Override
            public void onScrollChange(View v, int l, int t, int oldl, int oldt) {
                if (mListener != null) {
                    mListener.onScrollListener(l, t, oldl, oldt);
                }
            }
        });
        mWebView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return mListener != null && mListener.dispatchTouchEvent(event);
            }
        });
        return mWebView;
    }

    @Override
    public View getWebView() {
        return mWebView;
    }

    @Override
    public void loadUrl(Context context, String url) {
        if (mWebView != null) {
            mWebView.loadUrl(url);
        }
    }

    @Override
    public void loadUrlOrPreRender(Context context, String url) {
        loadUrl(context, url);
    }

    @Override
    public void loadDataWithBaseURL(String url, String data) {
        if (mWebView != null) {
            mWebView.loadDataWithBaseURL(url, data, "text/html", "utf-8", null);
        }
    }

    @Override
    public void loadDataWithBaseURLOrPreRender(String url, String data) {
        loadDataWithBaseURL(url, data);
    }

    @Override
    public void evaluateJavascript(String javascript) {
        if (mWebView != null) {
            mWebView.evaluateJavascript(javascript);
        }
    }

    @Override
    public Bitmap getPageSnapshot() {
        if (mWebView == null || mWebView.getWidth() <= 0 || mWebView.getHeight() <= 0) {
            return null;
        }
        Bitmap snapshot = Bitmap.createBitmap(mWebView.getWidth(), mWebView.getHeight(), Bitmap.Config.ARGB_8888);
        mWebView.draw(new Canvas(snapshot));
        return snapshot;
    }

    @Override
    public void onDestroy() {
        if (mWebView != null) {
            mWebView.destroy();
            mWebView = null;
        }
    }

    @Override
    public void onPause() {
        if (mWebView != null) {
            mWebView.onPause();
        }
    }

    @Override
    public void onResume() {
        if (mWebView != null) {
            mWebView.onResume();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (mWebView != null) {
            mWebView.getEntryManager().onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public boolean onBackPressed() {
        return mWebView != null && mWebView.back();
    }

    @Override
    public void setWebViewListener(IWebViewListener webViewListener) {
        mListener = webViewListener;
    }

    @Override
    public int getScrollY() {
        return mWebView == null ? 0 : mWebView.getScrollY();
    }
}
