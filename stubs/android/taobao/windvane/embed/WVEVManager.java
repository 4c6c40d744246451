// Stand-in for WindVane's embedded-view registry: keeps the view class registered for each type.
package android.taobao.windvane.embed;

import java.util.HashMap;
import java.util.Map;

public class WVEVManager {

    private static final Map<String, Class<? extends BaseEmbedView>> sViews = new HashMap<>();

    public static void registerEmbedView(String type, Class<? extends BaseEmbedView> clazz, boolean withProxy) {
        sViews.put(type, clazz);
    }
}
