// Stand-in for WindVane (android.taobao.windvane): the app web view's page client; a bridge url the
// page navigates to is a JS bridge call, and goes to the plug-ins instead of loading.
package android.taobao.windvane.extra.uc;

import android.content.Context;
import android.taobao.windvane.jsbridge.WVJsBridge;

import com.uc.webview.export.WebView;

import java.lang.ref.WeakReference;
import com.uc.webview.export.WebViewClient;

public class WVUCWebViewClient extends WebViewClient {
    protected WeakReference<Context> mContext;

    public WVUCWebViewClient(Context context) {
        mContext = new WeakReference<>(context);
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        if (view instanceof WVUCWebView && url != null && url.startsWith(WVJsBridge.SCHEME)) {
            WVUCWebView webView = (WVUCWebView) view;
            return WVJsBridge.getInstance().callMethod(webView.getEntryManager(), webView, url);
        }
        return false;
    }
}
