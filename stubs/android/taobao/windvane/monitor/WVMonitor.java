// Stand-in for WindVane (android.taobao.windvane): its script-error monitor; errors are not reported anywhere here.
package android.taobao.windvane.monitor;

public class WVMonitor {
    public static void init() {
    }
}
