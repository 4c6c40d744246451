// Stand-in for WindVane (android.taobao.windvane): hands a plug-in's answer back to the caller: to
// the callbacks a native caller passed, else to the page's script.
package android.taobao.windvane.jsbridge;

import android.taobao.windvane.webview.IWVWebView;

import org.json.JSONObject;

public class WVCallBackContext {
    private final IWVWebView webview;
    private String token;
    private String objectName;
    private String methodName;
    private IJsApiSucceedCallBack succeedCallBack;
    private IJsApiFailedCallBack failedCallBack;

    public WVCallBackContext(IWVWebView webview) {
        this.webview = webview;
    }

    public WVCallBackContext(IWVWebView webview, String token, String objectName, String methodName,
                             IJsApiSucceedCallBack succeedCallBack, IJsApiFailedCallBack failedCallBack) {
        this.webview = webview;
        this.token = token;
        this.objectName = objectName;
        this.methodName = methodName;
        this.succeedCallBack = succeedCallBack;
        this.failedCallBack = failedCallBack;
    }

    public IWVWebView getWebview() {
        return webview;
    }

    public void success() {
        success(new WVResult());
    }

    public void success(WVResult result) {
        success(result.toJsonString(WVResult.SUCCESS));
    }

    public void success(String result) {
        if (succeedCallBack != null) {
            succeedCallBack.succeed(result);
        } else {
            callPage("onSuccess", result);
        }
    }

    public void error() {
        error(new WVResult());
    }

    public void error(WVResult result) {
        error(result.toJsonString(WVResult.FAIL));
    }

    public void error(String result) {
        if (failedCallBack != null) {
            failedCallBack.fail(result);
        } else {
            callPage("onFailure", result);
        }
    }

    public void fireEvent(String eventName, String data) {
        fireEvent(webview, eventName, data);
    }

    public void fireEvent(String eventName) {
        fireEvent(webview, eventName, "{}");
    }

    public static void fireEvent(IWVWebView webview, String eventName, String data) {
        if (webview != null) {
            webview.fireEvent(eventName, data);
        }
    }

    private void callPage(String how, String result) {
        if (webview == null || token == null) {
            return;
        }
        String json = result == null || result.isEmpty() ? "{}" : result;
        webview.evaluateJavascript("javascript:window.WindVane&&window.WindVane." + how + "("
                + token + "," + JSONObject.quote(json) + ");");
    }
}
