// Stand-in for WindVane (android.taobao.windvane): told when the web core is ready.
package android.taobao.windvane.webview;

public class CoreEventCallback {
    public void onUCCorePrepared() {
    }
}
