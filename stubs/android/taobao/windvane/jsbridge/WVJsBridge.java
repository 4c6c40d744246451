// Stand-in for WindVane (android.taobao.windvane): routes a bridge call to the plug-in registered
// under its name. A page calls through a "hybrid://Plugin:token/method?params" url (handed here by
// the web view's prompt); native callers call exCallMethod with their own callbacks.
package android.taobao.windvane.jsbridge;

import android.net.Uri;
import android.taobao.windvane.webview.IWVWebView;

public class WVJsBridge {
    public static final String SCHEME = "hybrid://";

    private static final WVJsBridge sInstance = new WVJsBridge();

    private boolean mEnabled = true;

    public static WVJsBridge getInstance() {
        return sInstance;
    }

    public void init() {
        mEnabled = true;
    }

    public void setEnabled(boolean enabled) {
        mEnabled = enabled;
    }

    /** A page's call; false when the url is no bridge call. */
    public boolean callMethod(WVPluginEntryManager entryManager, IWVWebView webView, String url) {
        if (url == null || !url.startsWith(SCHEME)) {
            return false;
        }
        // hybrid://Plugin:token/method?params
        String rest = url.substring(SCHEME.length());
        int colon = rest.indexOf(':');
        int slash = rest.indexOf('/', colon + 1);
        if (colon <= 0 || slash < 0) {
            return false;
        }
        WVCallMethodContext context = new WVCallMethodContext();
        context.webview = webView;
        context.objectName = rest.substring(0, colon);
        context.token = rest.substring(colon + 1, slash);
        int query = rest.indexOf('?', slash);
        context.methodName = query < 0 ? rest.substring(slash + 1) : rest.substring(slash + 1, query);
        context.params = query < 0 ? "{}" : Uri.decode(rest.substring(query + 1));
        exCallMethod(entryManager, context, null, null);
        return true;
    }

    public void exCallMethod(WVPluginEntryManager entryManager, WVCallMethodContext context,
                             IJsApiFailedCallBack failedCallBack, IJsApiSucceedCallBack succeedCallBack) {
        WVCallBackContext callback = new WVCallBackContext(context.webview, context.token,
                context.objectName, context.methodName, succeedCallBack, failedCallBack);
        if (!mEnabled) {
            callback.error(new WVResult(WVResult.CLOSED));
            return;
        }
        Object entry = entryManager == null ? null : entryManager.getEntry(context.objectName);
        if (!(entry instanceof WVApiPlugin)) {
            callback.error(new WVResult(WVResult.NO_METHOD));
            return;
        }
        String params = context.params == null ? "{}" : context.params;
        if (!((WVApiPlugin) entry).executeSafe(context.methodName, params, callback)) {
            callback.error(new WVResult(WVResult.NO_METHOD));
        }
    }
}
