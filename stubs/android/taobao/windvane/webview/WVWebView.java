// Stand-in for WindVane (android.taobao.windvane): the web view on Android's own core that a page's
// JS bridge calls reach the registered plug-ins through.
package android.taobao.windvane.webview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.webkit.ValueCallback;

import android.taobao.windvane.jsbridge.WVPluginEntryManager;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

public class WVWebView extends android.webkit.WebView implements IWVWebView {
    private final WVPluginEntryManager mEntryManager;
    private final Map<String, Object> mJsObjects = new HashMap<>();
    private WVUIModel mUIModel;
    private String mDataOnActive;

    public WVWebView(Context context) {
        this(context, null);
    }

    public WVWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mEntryManager = new WVPluginEntryManager(context, this);
        getSettings().setJavaScriptEnabled(true);
        setWebViewClient(new WVWebViewClient(context));
        setWebChromeClient(new WVWebChromeClient(context));
    }

    public WVPluginEntryManager getEntryManager() {
        return mEntryManager;
    }

    public WVUIModel getWvUIModel() {
        if (mUIModel == null) {
            mUIModel = new WVUIModel(this);
        }
        return mUIModel;
    }

    @Override
    public void addJsObject(String name, Object obj) {
        mJsObjects.put(name, obj);
    }

    @Override
    public Object getJsObject(String name) {
        return mJsObjects.get(name);
    }

    @Override
    public void evaluateJavascript(String script) {
        evaluateJavascript(script, (ValueCallback<String>) null);
    }

    @Override
    public void setDataOnActive(String data) {
        mDataOnActive = data;
    }

    @Override
    public String getDataOnActive() {
        return mDataOnActive;
    }

    @Override
    public boolean back() {
        if (canGoBack()) {
            goBack();
            return true;
        }
        return false;
    }

    @Override
    public void fireEvent(String eventName, String data) {
        evaluateJavascript("javascript:(function(){var d=document.createEvent('Events');d.initEvent("
                + JSONObject.quote(eventName) + ",false,true);d.param=" + (data == null || data.isEmpty() ? "{}" : data)
                + ";document.dispatchEvent(d);})()");
    }

    @Override
    public void refresh() {
        reload();
    }

    @Override
    public void clearCache() {
        clearCache(true);
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public void setUserAgentString(String ua) {
        getSettings().setUserAgentString(ua);
    }

    @Override
    public String getUserAgentString() {
        return getSettings().getUserAgentString();
    }

    @Override
    public void showLoadingView() {
        getWvUIModel().showLoadingView();
    }

    @Override
    public void hideLoadingView() {
        getWvUIModel().hideLoadingView();
    }

    @Override
    public boolean _post(Runnable runnable) {
        return post(runnable);
    }

    @Override
    public Context _getContext() {
        return getContext();
    }

    @Override
    public void destroy() {
        mEntryManager.onDestroy();
        super.destroy();
    }
}
