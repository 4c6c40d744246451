/*
 * A web view that hides its scrollbars and fading edges, installs its own WNUcWebViewClient and a
 * chrome client, and rewrites every URL it loads. Each of the three constructors repeats the same
 * setup and then calls initOther. loadUrl(String) builds a header map and hands off to
 * loadUrl(String, Map), which converts the URL with WNH5UrlHelper, upgrades http to https when
 * WNConfig.IS_HTTPS is set, and adds the x-weex header. The loading overlay and page lifecycle are
 * passed through to the client, and both clients are dropped on detach.
 */
package com.alibaba.wireless.winport.uikit.webview;

import android.content.Context;
import android.util.AttributeSet;

import com.alibaba.wireless.widget.view.CommonAssembleView;
import com.alibaba.wireless.windvane.web.AliWebChromeClient;
import com.alibaba.wireless.windvane.web.AliWebView;
import com.alibaba.wireless.winport.config.WNConfig;
import com.alibaba.wireless.shop.utils.WNH5UrlHelper;
import com.alibaba.wireless.shop.monitor.IPageLoadLifecycle;
import com.uc.webview.export.WebSettings;
import com.uc.webview.export.WebView;

import java.util.HashMap;
import java.util.Map;

public class WNUcWebView extends AliWebView {
    private WNUcWebViewClient mUcWebViewClient;
    private AliWebChromeClient mUcWebChromeClient;
    /**
     * Header name sent with the value "1" on every load.
     */
    public static final String WX_TAG = "x-weex";

    private final String HTTP_SCHEMA = "http://";
    private final String HTTPS_SCHEMA = "https://";

    public WNUcWebView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        setScrollBarSize(0);

        setFadingEdgeLength(0);
        setVerticalScrollbarOverlay(false);
        setScrollbarFadingEnabled(false);
        // Kept in a field so the chrome client and the setters below can reach it.
        mUcWebViewClient = new WNUcWebViewClient(context);
        setWebViewClient(mUcWebViewClient);
        getCoreView().setVerticalScrollBarEnabled(false);
        initOther(context);
    }

    public WNUcWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScrollBarSize(0);

        setFadingEdgeLength(0);
        setVerticalScrollbarOverlay(false);
        setScrollbarFadingEnabled(false);
        mUcWebViewClient = new WNUcWebViewClient(context);
        setWebViewClient(mUcWebViewClient);
        getCoreView().setVerticalScrollBarEnabled(false);
        initOther(context);
    }

    public WNUcWebView(Context context) {
        super(context);
        setScrollBarSize(0);

        setFadingEdgeLength(0);
        setVerticalScrollbarOverlay(false);
        setScrollbarFadingEnabled(false);
        mUcWebViewClient = new WNUcWebViewClient(context);
        setWebViewClient(mUcWebViewClient);
        getCoreView().setVerticalScrollBarEnabled(false);
        initOther(context);
    }

    private void initOther(Context context) {
        WebSettings settings = getSettings();
        if (settings != null) {
            settings.setBlockNetworkImage(false);
        }

        // Receiving a title dismisses the loading overlay, so it can go away before
        // onPageFinished. The null check matters because onDetachedFromWindow clears the field.
        mUcWebChromeClient = new AliWebChromeClient(context) {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                if (mUcWebViewClient != null) mUcWebViewClient.dismissLoadind();
            }
        };
        setWebChromeClient(mUcWebChromeClient);
    }

    @Override
    protected void onDetachedFromWindow() {
        // The client's overlay reference is cleared before the client itself is dropped.
        if (mUcWebViewClient != null) {
            mUcWebViewClient.setCommonAssembleView(null);
        }
        // After detach, setCommonAssembleView and setPageLifecycle do nothing, because the clients
        // are not recreated.
        mUcWebViewClient = null;
        mUcWebChromeClient = null;
        super.onDetachedFromWindow();
    }

    @Override
    public void loadUrl(String url) {
        // Only this overload checks for destruction; calling the two-argument overload directly
        // skips the check.
        if (isDestroied()) {
            return;
        }
        // A mutable map is needed because the two-argument overload puts into it.
        Map<String, String> extraHeaders = new HashMap<>();
        extraHeaders.put(WX_TAG, String.valueOf(1));

        loadUrl(url, extraHeaders);
    }


    @Override
    public void loadUrl(String url, Map<String, String> extraHeaders) {
        String finalUrl = WNH5UrlHelper.convertUrlWithUrl(url);

        if (finalUrl.startsWith(HTTP_SCHEMA) && WNConfig.IS_HTTPS) {
            finalUrl = finalUrl.replace(HTTP_SCHEMA, HTTPS_SCHEMA);
        }

        // extraHeaders must be non-null and mutable, or this put throws.
        extraHeaders.put(WX_TAG, String.valueOf(1));
        super.loadUrl(finalUrl, extraHeaders);
    }

    public void setCommonAssembleView(CommonAssembleView commonAssembleView) {
        if (mUcWebViewClient != null) {
            mUcWebViewClient.setCommonAssembleView(commonAssembleView);
        }
    }

    public void setPageLifecycle(IPageLoadLifecycle lifecycle) {
        if (mUcWebViewClient != null) {
            mUcWebViewClient.setPageLoadLifecycle(lifecycle);
        }
    }
}
