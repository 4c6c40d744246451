/*
 * Web view client that drives a loading overlay and page-load lifecycle callbacks around each
 * load. onPageStarted reports render begin and shows the loading view. onPageFinished reports
 * render finish and dismisses the loading view. onReceivedError and dismissLoading also dismiss
 * it, ignoring any exception thrown by dismiss. Navigation URLs pass through WNH5UrlHelper before
 * the base class decides whether to override them.
 */
package com.alibaba.wireless.shop.uikit.webview;

import android.content.Context;
import android.graphics.Bitmap;

import com.alibaba.wireless.shop.monitor.IPageLoadLifecycle;
import com.alibaba.wireless.shop.monitor.IPageModel;
import com.alibaba.wireless.shop.utils.WNH5UrlHelper;
import com.alibaba.wireless.widget.view.CommonAssembleView;
import com.alibaba.wireless.windvane.web.AliWebViewClient;
import com.uc.webview.export.WebView;

public class WNUcWebViewClient extends AliWebViewClient implements IPageModel {

    public WNUcWebViewClient(Context context) {
        super(context);
    }

    /**
     * Optional, and set or cleared by the owning web view; every use checks it for null.
     */
    private CommonAssembleView mCommonAssembleView;
    /**
     * Receives render begin and finish notifications; may be null.
     */
    public IPageLoadLifecycle mLifecycle;

    @Override
    public boolean shouldOverrideUrlLoading(WebView webView, String url) {
        // Applies the same rewrite that WNUcWebView.loadUrl applies to direct loads.
        url = WNH5UrlHelper.convertUrlWithUrl(url);
        return super.shouldOverrideUrlLoading(webView, url);
    }

    @Override
    public void onPageFinished(WebView webView, String url) {
        super.onPageFinished(webView, url);
        if (mLifecycle != null) {
            mLifecycle.onRenderFinish();
        }
        if (null != mCommonAssembleView) {
            try {
                mCommonAssembleView.dismiss();
            } catch (Exception e) {
                //忽略 dismiss 时的异常
            }
        }
    }

    @Override
    public void onPageStarted(WebView webView, String url, Bitmap favicon) {
        super.onPageStarted(webView, url, favicon);
        if (mLifecycle != null) {
            mLifecycle.onRenderBegin();
        }
        if (null != mCommonAssembleView) {
            // The loading view is chosen by its fully qualified class name.
            mCommonAssembleView.show("com.alibaba.wireless.widget.view.AlibabaLoadingView");
        }

    }

    @Override
    public void onReceivedError(WebView webView, int errorCode, String description, String failingUrl) {
        super.onReceivedError(webView, errorCode, description, failingUrl);
        // An error only hides the loading view; it does not report render finish to the lifecycle.
        if (null != mCommonAssembleView) {
            try {
                mCommonAssembleView.dismiss();
            } catch (Exception e) {
                //忽略 dismiss 时的异常
            }
        }
    }

    public void dismissLoading() {
        if (null != mCommonAssembleView) {
            try {
                mCommonAssembleView.dismiss();
            } catch (Exception e) {
                //忽略 dismiss 时的异常
            }
        }
    }

    public void setCommonAssembleView(CommonAssembleView view) {
        mCommonAssembleView = view;
    }

    @Override
    public String pageType() {
        // Reports no page type.
        return null;
    }

    @Override
    public void setPageLoadLifecycle(IPageLoadLifecycle lifecycle) {
        mLifecycle = lifecycle;
    }
}
