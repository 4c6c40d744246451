// Stand-in for the gateway SDK's shared state (mtopsdk.xstate): a key-value store the launcher
// fills with its parameters at start.
package mtopsdk.xstate;

import android.content.Context;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class XState {

    private static final Map<String, String> STATE = new ConcurrentHashMap<>();
    private static Context context;

    public static void init(Context appContext, Map<String, Object> params) {
        context = appContext;
        if (params != null) {
            for (Map.Entry<String, Object> entry : params.entrySet()) {
                if (entry.getKey() != null && entry.getValue() != null) {
                    STATE.put(entry.getKey(), String.valueOf(entry.getValue()));
                }
            }
        }
    }

    public static String getValue(String key) {
        return key == null ? null : STATE.get(key);
    }
}
