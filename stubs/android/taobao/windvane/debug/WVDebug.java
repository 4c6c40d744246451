// Stand-in for WindVane (android.taobao.windvane): its debug panel, which this host has none of.
package android.taobao.windvane.debug;

public class WVDebug {
    public static void init() {
    }
}
