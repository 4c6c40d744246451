// Stand-in for WindVane (android.taobao.windvane): a check run before a bridge call.
package android.taobao.windvane.jsbridge;

public abstract class WVJSAPIAuthCheck {
    public abstract boolean apiAuthCheck(String url, String objectName, String methodName, String params);
}
