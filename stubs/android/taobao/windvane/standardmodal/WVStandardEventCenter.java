// Stand-in for WindVane (android.taobao.windvane): posts a native notification to a page's script.
package android.taobao.windvane.standardmodal;

import android.taobao.windvane.webview.IWVWebView;

public class WVStandardEventCenter {
    public static void postNotificationToJS(IWVWebView webView, String eventName, String data) {
        if (webView != null) {
            webView.fireEvent(eventName, data == null ? "{}" : data);
        }
    }
}
