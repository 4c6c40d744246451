// Stand-in for WindVane (android.taobao.windvane): the base of a JS bridge plug-in. A page's call
// "Plugin.method" reaches execute(method, params, callback) of the plug-in registered as "Plugin".
package android.taobao.windvane.jsbridge;

import android.content.Context;
import android.content.Intent;
import android.taobao.windvane.webview.IWVWebView;

public abstract class WVApiPlugin {
    protected Context mContext;
    protected IWVWebView mWebView;
    protected boolean isAlive = true;

    public void initialize(Context context, IWVWebView webView) {
        mContext = context;
        mWebView = webView;
    }

    protected abstract boolean execute(String action, String params, WVCallBackContext callback);

    /** Where the bridge calls in: hands the call to execute. */
    public boolean executeSafe(String action, String params, WVCallBackContext callback) {
        return execute(action, params, callback);
    }

    public Context getContext() {
        return mContext;
    }

    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onDestroy() {
        isAlive = false;
    }
}
