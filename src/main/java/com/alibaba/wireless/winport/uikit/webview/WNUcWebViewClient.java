/*
 * A web view client that shows a loading overlay and signals render begin when a page starts. When
 * the page finishes it signals render finish and hides the overlay; an error hides the overlay
 * too. URLs passed to shouldOverrideUrlLoading are first converted by WNH5UrlHelper. The overlay
 * and the lifecycle are set from outside and either may be null, in which case that step is
 * skipped.
 */
package com.alibaba.wireless.winport.uikit.webview;

import android.content.Context;
import android.graphics.Bitmap;

import com.alibaba.wireless.widget.view.CommonAssembleView;
import com.alibaba.wireless.windvane.web.AliWebViewClient;
import com.alibaba.wireless.shop.utils.WNH5UrlHelper;
import com.alibaba.wireless.shop.monitor.IPageLoadLifecycle;
import com.alibaba.wireless.shop.monitor.IPageModel;
import com.uc.webview.export.WebView;

public class WNUcWebViewClient extends AliWebViewClient implements IPageModel {
    private CommonAssembleView mCommonAssembleView;
    public IPageLoadLifecycle mLifecycle;

    public WNUcWebViewClient(Context context) {
        super(context);
    }


    @Override
    public boolean shouldOverrideUrlLoading(WebView webView, String url) {
        url = WNH5UrlHelper.convertUrlWithUrl(url);
        return super.shouldOverrideUrlLoading(webView, url);
    }


    @Override
    public void onPageFinished(WebView webView, String url) {
        super.onPageFinished(webView, url);
        if (mLifecycle != null) {
            mLifecycle.onRenderFinish();
        }
        if (mCommonAssembleView != null) {
            // Exceptions from dismiss are swallowed so the finish callback always completes.
            // Dismiss can run several times per load: on title, on finish and on error.
            try {
                mCommonAssembleView.dismiss();
            } catch (Exception e) {

            }
        }
    }

    @Override
    public void onPageStarted(WebView webView, String url, Bitmap bitmap) {
        super.onPageStarted(webView, url, bitmap);
        if (mLifecycle != null) {
            mLifecycle.onRenderBegin();
        }
        if (mCommonAssembleView != null) {
            // The loading view to show is named by its class name as a string.
            mCommonAssembleView.show("com.alibaba.wireless.widget.view.AlibabaLoadingView");
        }
    }

    /**
     * An error hides the overlay but does not call onRenderFinish on the lifecycle.
     */
    @Override
    public void onReceivedError(WebView webView, int errorCode, String description, String failingUrl) {
        super.onReceivedError(webView, errorCode, description, failingUrl);
        if (mCommonAssembleView != null) {
            try {
                mCommonAssembleView.dismiss();
            } catch (Exception e) {

            }
        }
    }


    /**
     * Called by the web view's chrome client when a page title arrives.
     */
    public void dismissLoadind() {
        if (mCommonAssembleView != null) {
            try {
                mCommonAssembleView.dismiss();
            } catch (Exception e) {

            }
        }
    }

    public void setCommonAssembleView(CommonAssembleView mCommonAssembleView) {
        this.mCommonAssembleView = mCommonAssembleView;
    }

    @Override
    public void setPageLoadLifecycle(IPageLoadLifecycle lifecycle) {
        this.mLifecycle = lifecycle;
    }

    @Override
    public String pageType() {
        // This model reports no page type.
        return null;
    }
}
