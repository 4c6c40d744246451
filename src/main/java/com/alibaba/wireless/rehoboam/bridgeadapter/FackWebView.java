/*
 * Gives WindVane an IWVWebView that has no view or page, only a Context. Nearly every method does
 * nothing or returns null or false, so bridge code that asks the web view for a context or a user
 * agent still gets an answer.
 */
package com.alibaba.wireless.rehoboam.bridgeadapter;

import android.content.Context;
import android.os.Build;
import android.taobao.windvane.webview.IWVWebView;
import android.view.View;
import android.webkit.ValueCallback;

import com.alibaba.wireless.util.AppUtil;

/**
 * 模拟webview
 *
 */
public class FackWebView implements IWVWebView {

    private Context mContext;

    public FackWebView(Context context){
        this.mContext = context;
    }

    @Override
    public void setUserAgentString(String ua) {

    }

    @Override
    public String getUserAgentString() {
        // Built fresh on each call, since setUserAgentString keeps nothing. With release "12" and
        // manufacturer "M", the middle reads "JS_ENV_V812M AliApp(1688/", followed by the app
        // version name and ") WindVane/8.0.0".
        return "Mozilla/5.0 (Linux; U; " + "JS_ENV_V8" +
            Build.VERSION.RELEASE + Build.MANUFACTURER + " AliApp(1688/" + AppUtil.getVersionName() + ") WindVane/8.0.0";
    }

    @Override
    public void showLoadingView() {

    }

    @Override
    public void hideLoadingView() {

    }

    @Override
    public void setDataOnActive(String data) {

    }

    @Override
    public String getDataOnActive() {
        return null;
    }

    @Override
    public String getUrl() {
        return null;
    }

    @Override
    public View getView() {
        return null;
    }

    @Override
    public Context _getContext() {
        return mContext;
    }

    @Override
    public boolean _post(Runnable runnable) {
        // Returns false without running the runnable.
        return false;
    }

    @Override
    public void evaluateJavascript(String url) {

    }

    @Override
    public void evaluateJavascript(String url, ValueCallback<String> valueCallback) {

    }

    @Override
    public boolean back() {
        return false;
    }

    @Override
    public void clearCache() {

    }

    @Override
    public void refresh() {

    }

    @Override
    public void fireEvent(String eventName, String data) {

    }

    @Override
    public void addJsObject(String name, Object obj) {

    }

    @Override
    public Object getJsObject(String url) {
        return null;
    }

    @Override
    public void loadUrl(String url) {

    }

    @Override
    public Context getContext() {
        // Returns the same Context as _getContext.
        return mContext;
    }
}
