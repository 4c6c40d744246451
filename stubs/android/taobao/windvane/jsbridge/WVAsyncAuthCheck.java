// Stand-in for WindVane (android.taobao.windvane): a check run before a bridge call that answers later.
package android.taobao.windvane.jsbridge;

public abstract class WVAsyncAuthCheck {
    public interface AsyncAuthCheckCallBack {
        void callBackSuccess(String result, WVCallMethodContext context);

        void callBackFail(String result, WVCallMethodContext context);
    }

    public abstract boolean AsyncapiAuthCheck(String url, WVCallMethodContext context, AsyncAuthCheckCallBack callBack);
}
