// Stand-in for WindVane (android.taobao.windvane): the app's web view. It is a UC web view (here
// Android's own underneath) that a page's JS bridge calls reach the registered plug-ins through.
package android.taobao.windvane.extra.uc;

import android.content.Context;
import android.taobao.windvane.jsbridge.WVPluginEntryManager;
import android.taobao.windvane.webview.IWVWebView;
import android.taobao.windvane.webview.WVUIModel;
import android.util.AttributeSet;
import android.view.View;
import android.webkit.ValueCallback;

import com.uc.webview.export.WebView;
import com.uc.webview.export.WebViewClient;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

public class WVUCWebView extends WebView implements IWVWebView {
    private static boolean sUseSystemWebView;
    private static String sBizCode;

    protected WebViewClient webViewClient;
    protected Context context;
    private final WVPluginEntryManager mEntryManager;
    private boolean mLive = true;
    private final Map<String, Object> mJsObjects = new HashMap<>();
    private WVUIModel mUIModel;
    private String mDataOnActive;

    public WVUCWebView(Context context) {
        this(context, null);
    }

    public WVUCWebView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WVUCWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        mEntryManager = new WVPluginEntryManager(context, this);
        getSettings().setJavaScriptEnabled(true);
        setWebViewClient(new WVUCWebViewClient(context));
        setWebChromeClient(new WVUCWebChromeClient(context));
    }

    /** No UC core is loaded here: Android's web view is the core. */
    public static void initUCCore(Context context) {
    }

    public static void setUseSystemWebView(boolean useSystemWebView) {
        sUseSystemWebView = useSystemWebView;
    }

    public static void setBizCode(String bizCode) {
        sBizCode = bizCode;
    }

    @Override
    public void setWebViewClient(WebViewClient client) {
        webViewClient = client;
        super.setWebViewClient(client);
    }

    public boolean isLive() {
        return mLive;
    }

    public String getCurrentUrl() {
        return getUrl();
    }

    /** Frees the page's core and plug-ins without touching the view tree. */
    public void coreDestroy() {
        destroy();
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
        evaluateJavascript(script, null);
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
    public void onResume() {
        super.onResume();
        mEntryManager.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        mEntryManager.onPause();
    }

    @Override
    public void destroy() {
        mLive = false;
        mEntryManager.onDestroy();
        super.destroy();
    }
}
