// Stand-in for WindVane (android.taobao.windvane): the chrome client of a WVWebView; a page's prompt
// that carries a bridge url is a JS bridge call, and goes to the plug-ins.
package android.taobao.windvane.webview;

import android.content.Context;
import android.taobao.windvane.jsbridge.WVJsBridge;
import android.webkit.JsPromptResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

public class WVWebChromeClient extends WebChromeClient {
    protected Context mContext;

    public WVWebChromeClient() {
    }

    public WVWebChromeClient(Context context) {
        mContext = context;
    }

    @Override
    public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result) {
        if (view instanceof WVWebView && message != null && message.startsWith(WVJsBridge.SCHEME)) {
            WVWebView webView = (WVWebView) view;
            WVJsBridge.getInstance().callMethod(webView.getEntryManager(), webView, message);
            result.confirm("");
            return true;
        }
        return false;
    }
}
