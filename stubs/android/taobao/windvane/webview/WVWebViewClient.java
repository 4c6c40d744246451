// Stand-in for WindVane (android.taobao.windvane): the page client of a WVWebView; a bridge url the
// page navigates to is a JS bridge call, and goes to the plug-ins instead of loading.
package android.taobao.windvane.webview;

import android.content.Context;
import android.taobao.windvane.jsbridge.WVJsBridge;
import android.webkit.WebView;
import android.webkit.WebViewClient;

public class WVWebViewClient extends WebViewClient {
    protected Context mContext;

    public WVWebViewClient(Context context) {
        mContext = context;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        if (view instanceof WVWebView && url != null && url.startsWith(WVJsBridge.SCHEME)) {
            WVWebView webView = (WVWebView) view;
            return WVJsBridge.getInstance().callMethod(webView.getEntryManager(), webView, url);
        }
        return false;
    }
}
