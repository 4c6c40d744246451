// Stand-in for WindVane (android.taobao.windvane): the app web view's chrome client; a page's
// prompt that carries a bridge url is a JS bridge call, and goes to the plug-ins.
package android.taobao.windvane.extra.uc;

import android.content.Context;
import android.taobao.windvane.jsbridge.WVJsBridge;

import com.uc.webview.export.JsPromptResult;
import com.uc.webview.export.WebChromeClient;
import com.uc.webview.export.WebView;

public class WVUCWebChromeClient extends WebChromeClient {
    protected Context mContext;

    public WVUCWebChromeClient() {
    }

    public WVUCWebChromeClient(Context context) {
        mContext = context;
    }

    @Override
    public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result) {
        if (view instanceof WVUCWebView && message != null && message.startsWith(WVJsBridge.SCHEME)) {
            WVUCWebView webView = (WVUCWebView) view;
            WVJsBridge.getInstance().callMethod(webView.getEntryManager(), webView, message);
            result.confirm("");
            return true;
        }
        return false;
    }
}
