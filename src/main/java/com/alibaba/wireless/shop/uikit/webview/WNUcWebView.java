/*
 * Web container for shop H5 pages on the UC/WindVane web view. Each constructor hides scrollbars
 * and fading edges, installs a WNUcWebViewClient and then, in initOther, a chrome client whose
 * title callback asks that web view client to dismiss the loading view. Every load goes through
 * loadUrl(url, header). That method rewrites the URL with WNH5UrlHelper, upgrades http to https
 * when WNConfig.IS_HTTPS is set, and adds the "x-weex" header. Detaching from the window drops
 * both clients, after which the setters do nothing.
 */
package com.alibaba.wireless.shop.uikit.webview;

import android.content.Context;
import android.util.AttributeSet;

import com.alibaba.wireless.shop.monitor.IPageLoadLifecycle;
import com.alibaba.wireless.shop.utils.WNConfig;
import com.alibaba.wireless.shop.utils.WNH5UrlHelper;
import com.alibaba.wireless.widget.view.CommonAssembleView;
import com.alibaba.wireless.windvane.web.AliWebChromeClient;
import com.alibaba.wireless.windvane.web.AliWebView;
import com.uc.webview.export.WebSettings;
import com.uc.webview.export.WebView;

import java.util.HashMap;
import java.util.Map;

/**
 * h5容器
 */
public class WNUcWebView extends AliWebView {
    /**
     * Header sent with the value "1" on every load.
     */
    public static final String WX_TAG = "x-weex";

    private final String HTTP_SCHEMA = "http://";

    private final String HTTPS_SCHEMA = "https://";
    private AliWebChromeClient mUcWebChromeClient;
    private WNUcWebViewClient mUcWebViewClient;

    public WNUcWebView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setScrollBarSize(0);
        setFadingEdgeLength(0);
        setVerticalScrollbarOverlay(false);
        setScrollbarFadingEnabled(false);
        mUcWebViewClient = new WNUcWebViewClient(context);
        setWebViewClient(mUcWebViewClient);
        // Turns off the core view's own vertical scrollbar in addition to the wrapper-level
        // settings above.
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
        // getSettings may return null; image loading is explicitly unblocked only when settings
        // exist.
        WebSettings webSettings = getSettings();
        if (webSettings != null) {
            webSettings.setBlockNetworkImage(false);
        }
        mUcWebChromeClient = new AliWebChromeClient(context) {
            @Override
            public void onReceivedTitle(WebView webView, String title) {
                super.onReceivedTitle(webView, title);
                // A received title is taken as the point to hide the loading view. The client
                // reference is null after detach, hence the check.
                if (mUcWebViewClient != null) {
                    mUcWebViewClient.dismissLoading();
                }
            }
        };
        setWebChromeClient(mUcWebChromeClient);
    }

    @Override
    protected void onDetachedFromWindow() {
        // Unhooks the loading view from the client before the client reference is released.
        if (null != mUcWebViewClient) {
            mUcWebViewClient.setCommonAssembleView(null);
        }
        mUcWebViewClient = null;
        mUcWebChromeClient = null;
        super.onDetachedFromWindow();
    }

    @Override
    public void loadUrl(String url) {
        // A fresh mutable map is needed because the two-argument overload writes into the map it
        // receives.
        Map<String, String> header = new HashMap<String, String>();
        header.put(WX_TAG, String.valueOf(1));
        loadUrl(url, header);
    }

    @Override
    public void loadUrl(String url, Map<String, String> header) {
        url = WNH5UrlHelper.convertUrlWithUrl(url);
        if (url.startsWith(HTTP_SCHEMA) && WNConfig.IS_HTTPS) {
            url = url.replace(HTTP_SCHEMA, HTTPS_SCHEMA);
        }
        header.put(WX_TAG, String.valueOf(1));
        super.loadUrl(url, header);
    }

    /**
     * Has no effect after detach, when the client reference is null.
     */
    public void setCommonAssembleView(CommonAssembleView view) {
        if (null != mUcWebViewClient) {
            mUcWebViewClient.setCommonAssembleView(view);
        }
    }

    public void setPageLifecycle(IPageLoadLifecycle pageLifecycle) {
        if (mUcWebViewClient != null) {
            mUcWebViewClient.setPageLoadLifecycle(pageLifecycle);
        }
    }
}
