// Stand-in for the network SDK's set-up (anetwork.channel.http): keeps the app and its settings;
// requests go through the gateway stand-in (mtopsdk.mtop.intf.LocalGateway).
package anetwork.channel.http;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public class NetworkSdkSetting {

    private static Context context;
    private static final Map<String, Object> settings = new HashMap<>();

    public static synchronized void init(Context appContext, HashMap<String, Object> config) {
        context = appContext;
        if (config != null) {
            settings.putAll(config);
        }
    }
}
