// Stand-in for the network SDK's session center (anet.channel): keeps the session infos it is
// given; the gateway can't be reached from here, so no session is ever opened (get answers null).
package anet.channel;

import android.content.Context;

import anet.channel.util.HttpUrl;

import java.util.HashMap;
import java.util.Map;

public class SessionCenter {

    private static final Map<String, SessionCenter> CENTERS = new HashMap<>();
    private static Context context;

    private final Map<String, SessionInfo> sessionInfos = new HashMap<>();

    public static void init(Context appContext) {
        context = appContext;
    }

    public static synchronized SessionCenter getInstance(Config config) {
        SessionCenter center = CENTERS.get(config.getAppkey());
        if (center == null) {
            center = new SessionCenter();
            CENTERS.put(config.getAppkey(), center);
        }
        return center;
    }

    public synchronized void registerSessionInfo(SessionInfo info) {
        sessionInfos.put(info.getHost(), info);
    }

    public Object get(HttpUrl url, int sessionType, long timeout) {
        return null;
    }
}
