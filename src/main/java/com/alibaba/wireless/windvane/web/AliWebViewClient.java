/*
 * Customizes the WindVane UC web view client in three ways: it decides where each navigation URL
 * goes, it serves requests from preload interceptors around the parent's own interception, and it
 * times each page load. Call setMainFrameUrl before loading, so that both interceptors know the
 * main frame URL and the first URL is kept for error retries. onPageStarted and onPageFinished
 * share the timing fields and drive an AliWebView's progress bar. onReceivedError shows a retry
 * overlay only until a page has finished.
 */
package com.alibaba.wireless.windvane.web;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Message;
import android.taobao.windvane.extra.uc.WVUCWebViewClient;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;

import com.alibaba.wireless.core.util.Log;
import com.alibaba.wireless.nav.Navn;
import com.alibaba.wireless.windvane.intercepter.UrlConfig;
import com.alibaba.wireless.windvane.packapp.AliWvPaMgr;
import com.alibaba.wireless.windvane.pagecache.intercept.PreloadResourceInterceptor;
import com.alibaba.wireless.windvane.pagecache.intercept.html.PreloadHtmlInterceptor;
import com.uc.webview.export.SslErrorHandler;
import com.uc.webview.export.WebResourceRequest;
import com.uc.webview.export.WebResourceResponse;
import com.uc.webview.export.WebView;

public class AliWebViewClient extends WVUCWebViewClient {

    private static final String TAG = "windvane";
    /**
     * Set by onPageFinished and not cleared in this class, so once any page has finished,
     * handleError shows no overlay for later errors.
     */
    private boolean             mIsFinish;
    /**
     * The first non-empty URL passed to setMainFrameUrl; the retry button reloads this URL, not
     * the one that failed.
     */
    private String              mFirstUrl = "";
    private PreloadResourceInterceptor mPreloadResourceInterceptor;
    private PreloadHtmlInterceptor mPreloadHtmlInterceptor;
    /**
     * Stamps written by onPageStarted (mbegin) and onPageFinished (mend) and used only for the
     * cost time.
     */
    private long                mbegin    = 0;
    private long                mend      = 0;

    public AliWebViewClient(Context context) {
        super(context);
        initIntercept();
    }

    // 计算页面加载的时间
    public long getPageCostTime() {

        // For example, a page started at 1000 ms and finished at 1450 ms gives 450; before any
        // page starts, both are 0 and so is the result.
        return mend - mbegin;
    }

    private void initIntercept() {
        mPreloadResourceInterceptor = new PreloadResourceInterceptor();
        mPreloadHtmlInterceptor = new PreloadHtmlInterceptor();
    }

    public void setMainFrameUrl(String url) {
        // Both interceptors get every URL passed in, while the first-URL record and the pack-app
        // path below are set once, from the first non-empty value.
        mPreloadResourceInterceptor.setUrl(url);
        mPreloadHtmlInterceptor.setUrl(url);
        if (!TextUtils.isEmpty(url) && TextUtils.isEmpty(mFirstUrl)) {
            mFirstUrl = url;
            AliWvPaMgr.getInstance().setPath(mFirstUrl);
        }
    }

    public AliWebViewClient(Context context, WebView webView) {
        super(context);
        initIntercept();
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        Log.i(TAG, toString() + " AliWebViewClient shouldOverrideUrlLoading url: " + url);
        // Returning true consumes the URL so the web view does not load it, while calling super
        // keeps the default handling; the checks run in order and the first match wins.
        if (TextUtils.isEmpty(url)) {
            return super.shouldOverrideUrlLoading(view, url);
        }

        if (LoadConfigDataUtil.isCurrentWebViewLoad(url)) {
            return super.shouldOverrideUrlLoading(view, url);
        } else if (UrlConfig.getInstance().isNative(url)) {
            // URLs that the URL config marks as native open a native page through the navigator
            // instead of loading in the web view.
            Navn.from().to(Uri.parse(url));
            return true;
        } else if (UrlConfig.getInstance().actionToUrl(mContext.get(), view, url)) {
            return true;
        }
        // URLs with this prefix are consumed without any action at all.
        if (url.startsWith("microsupply1688")) {
            return true;
        } else if (url.startsWith("http") || url.startsWith("https")) {
            return super.shouldOverrideUrlLoading(view, url);
        } else {

            // Any other scheme, such as "tel:123", goes to the system as a browsable VIEW intent;
            // NEW_TASK lets it start from a non-Activity context, and a failure such as no
            // matching app is only printed while the URL stays consumed.
            try {
                Intent intent = new Intent();
                intent.setAction("android.intent.action.VIEW");
                intent.addCategory(Intent.CATEGORY_BROWSABLE);
                android.net.Uri contentUrl = android.net.Uri.parse(url);
                intent.setData(contentUrl);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                mContext.get().startActivity(intent);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return true;
        }

    }

    @Override
    public void onPageFinished(WebView view, String url) {
        mIsFinish = true;
        if (view instanceof AliWebView) {
            ((AliWebView) (view)).setProgress(100);
        }

        // mStartTime and mbegin are both set in onPageStarted, so this total and the "getData" log
        // below measure the same span.
        Log.i(TAG, toString() + " AliWebViewClient onPageFinished url: " + url + " total time : "
                        + (System.currentTimeMillis() - mStartTime));
        mend = System.currentTimeMillis();
        //统计时间
        Log.i("getData", "页面耗时 " + (mend - mbegin));
        super.onPageFinished(view, url);

    }

    @Override
    public boolean shouldOverrideKeyEvent(WebView view, KeyEvent event) {
        Log.i(TAG, "AliWebViewClient shouldOverrideKeyEvent");

        return super.shouldOverrideKeyEvent(view, event);
    }

    private long mStartTime = 0;

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        if (view instanceof AliWebView) {
            ((AliWebView) (view)).setProgress(0);
        }

        mStartTime = System.currentTimeMillis();
        Log.i(TAG, toString() + " AliWebViewClient onPageStarted url: " + url + " begintime: " + System.currentTimeMillis());
        mbegin = System.currentTimeMillis();

        super.onPageStarted(view, url, favicon);
    }

    @Override
    public WebResourceResponse shouldInterceptRequest(WebView webView, WebResourceRequest webReq) {

        WebResourceResponse resourceResponse = null;
        // The HTML preload interceptor runs first for HTML requests, then the parent's
        // interception, and the CDN resource interceptor runs last; the first non-null response
        // wins.
        if (mPreloadHtmlInterceptor.shouldInterceptHtml(webReq)) {
            resourceResponse = mPreloadHtmlInterceptor.shouldInterceptRequest(webView, webReq);
            if (resourceResponse != null) {
                return resourceResponse;
            }
        }

        resourceResponse = super.shouldInterceptRequest(webView, webReq);
        if (resourceResponse != null) {
            return resourceResponse;
        }
        if (mPreloadResourceInterceptor.shouldInterceptCdnResource(webReq)) {

            resourceResponse = mPreloadResourceInterceptor.shouldInterceptRequest(webView, webReq);
            if (resourceResponse != null) {
                return resourceResponse;
            }
        }
        // Null lets the web view fetch the resource over the network as usual.
        return null;
    }

    @Override
    public void onReceivedError(WebView webView, int errorCode, String description, String failingUrl) {
        Log.i(TAG, "AliWebViewClient onReceivedError");
        super.onReceivedError(webView, errorCode, description, failingUrl);
        // Runs after the parent's error handling, so the overlay is added on top of whatever the
        // parent does.
        handleError(webView, errorCode, description);
    }

    private void handleError(final WebView view, int errorCode, String description) {
        // No overlay once a page has finished, nor for an AliWebView that reports isPop.
        if (mIsFinish) {
            return;
        }

        if (view instanceof AliWebView && ((AliWebView) view).isPop()) {
            return;
        }

        try {
            // The error view is added as a child of the web view itself, so it covers the page
            // content.
            final AliWebErrorView errorView = new AliWebErrorView(mContext.get());
            view.addView(errorView.getView());
            StringBuilder reason = new StringBuilder();
            reason.append("errorCode:").append(errorCode);
            reason.append("\ndescription:").append(description);
            // The reason reads, for example, "errorCode:-2" and "description:..." on two lines;
            // any literal backslash-n sequences inside the description also become real line
            // breaks.
            errorView.setErrorReason(reason.toString().replace("\\n", "\n"));
            errorView.setOnRetryClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Retry removes the overlay and reloads mFirstUrl; if setMainFrameUrl was
                    // never called, that URL is still empty.
                    view.removeView(errorView.getView());
                    view.loadUrl(mFirstUrl);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onFormResubmission(WebView view,
                                   Message dontResend, Message resend) {
        super.onFormResubmission(view, dontResend, resend);

    }

    @Override
    public void onLoadResource(WebView view, String url) {
        super.onLoadResource(view, url);
    }

    @Override
    public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
        Log.i(TAG, "AliWebViewClient onReceivedSslError");
        super.onReceivedSslError(view, handler, error);
    }

    @Override
    public WebResourceResponse shouldInterceptRequest(WebView webView, String url) {
        return super.shouldInterceptRequest(webView, url);
    }

    public void destroy() {

    }
}
