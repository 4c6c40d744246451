// Stand-in for WindVane (android.taobao.windvane): told the result of a bridge call that failed.
package android.taobao.windvane.jsbridge;

public interface IJsApiFailedCallBack {
    void fail(String result);
}
