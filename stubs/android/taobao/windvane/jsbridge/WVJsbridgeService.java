// Stand-in for WindVane (android.taobao.windvane): the checks registered to run before bridge calls.
package android.taobao.windvane.jsbridge;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class WVJsbridgeService {
    private static final List<WVJSAPIAuthCheck> sPreprocessors = new CopyOnWriteArrayList<>();
    private static final List<WVAsyncAuthCheck> sAsyncPreprocessors = new CopyOnWriteArrayList<>();

    public static List<WVJSAPIAuthCheck> getJSBridgePreprocessors() {
        return sPreprocessors;
    }

    public static List<WVAsyncAuthCheck> getJSBridgeayncPreprocessors() {
        return sAsyncPreprocessors;
    }
}
