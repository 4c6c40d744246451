// Stand-in for WindVane (android.taobao.windvane): the web view that JS bridge plug-ins talk back to.
package android.taobao.windvane.webview;

import android.content.Context;
import android.view.View;
import android.webkit.ValueCallback;

public interface IWVWebView {
    void addJsObject(String name, Object obj);

    void evaluateJavascript(String script);

    void evaluateJavascript(String script, ValueCallback<String> callback);

    void setDataOnActive(String data);

    Object getJsObject(String name);

    String getDataOnActive();

    boolean back();

    void fireEvent(String eventName, String data);

    void refresh();

    void loadUrl(String url);

    void clearCache();

    String getUrl();

    View getView();

    void setUserAgentString(String ua);

    String getUserAgentString();

    void showLoadingView();

    void hideLoadingView();

    boolean _post(Runnable runnable);

    Context _getContext();

    Context getContext();
}
