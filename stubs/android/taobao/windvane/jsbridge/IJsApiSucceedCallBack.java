// Stand-in for WindVane (android.taobao.windvane): told the result of a bridge call that succeeded.
package android.taobao.windvane.jsbridge;

public interface IJsApiSucceedCallBack {
    void succeed(String result);
}
