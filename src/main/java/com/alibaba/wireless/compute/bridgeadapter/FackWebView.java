/*
 * Lets the WindVane bridge run outside a real page by implementing IWVWebView with no view behind
 * it. It supplies only a Context and a user agent. Every other method does nothing or returns null
 * or false.
 */
package com.alibaba.wireless.compute.bridgeadapter;

import android.content.Context;
import android.os.Build;
import android.taobao.windvane.webview.IWVWebView;
import android.view.View;
import android.webkit.ValueCallback;

import com.alibaba.wireless.util.AppUtil;

public class FackWebView implements IWVWebView {
    private Context mContext;

    /**
     * The context given here is what both _getContext and getContext return.
     */
    public FackWebView(Context mContext) {
        this.mContext = mContext;
    }

    @Override
    public void addJsObject(String name, Object obj) {

    }

    @Override
    public void evaluateJavascript(String script) {

    }

    @Override
    public void evaluateJavascript(final String script, final ValueCallback<String> valueCallback) {

    }

    @Override
    public void setDataOnActive(String data) {

    }

    /**
     * No JS objects are kept, so lookups by any name return null.
     */
    @Override
    public Object getJsObject(String name) {
        return null;
    }

    @Override
    public String getDataOnActive() {
        return null;
    }

    @Override
    public boolean back() {
        return false;
    }

    @Override
    public void fireEvent(String eventName, String data) {

    }

    @Override
    public void refresh() {

    }

    @Override
    public void loadUrl(String url) {

    }

    @Override
    public void clearCache() {

    }

    @Override
    public String getUrl() {
        return null;
    }

    /**
     * There is no backing View, so callers that need one get null.
     */
    @Override
    public View getView() {
        return null;
    }

    @Override
    public void setUserAgentString(String ua) {

    }

    /**
     * Built fresh on each call from the OS release, the device manufacturer and the app version
     * name, followed by a fixed WindVane suffix.
     */
    @Override
    public String getUserAgentString() {
        return "Mozilla/5.0 (Linux; U; JS_ENV_V8"+ Build.VERSION.RELEASE + Build.MANUFACTURER+" " +
                "AliApp(1688/"+ AppUtil.getVersionName()+") WindVane/8.0.0";
    }

    @Override
    public void showLoadingView() {

    }

    @Override
    public void hideLoadingView() {

    }

    /**
     * The runnable is neither run nor queued, and false reports that it was not posted.
     */
    @Override
    public boolean _post(Runnable runnable) {
        return false;
    }

    @Override
    public Context _getContext() {
        return mContext;
    }

    @Override
    public Context getContext() {
        return mContext;
    }

}
