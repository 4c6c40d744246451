package com.alibaba.wireless.shop.monitor;

import com.alibaba.wireless.shop.render.ShopInstance;
import com.alibaba.wireless.ut.DataTrack;

import java.util.HashMap;
import java.util.Map;

/**
 * Reports a shop page's load-time record when the page closes.
 */
public class MonitorUtils {

    public static void handlemonitor(ShopInstance instance) {
        if (instance == null || !(instance.getContext().mMonitor instanceof ShopApmMonitor)) {
            return;
        }
        ShopApmMonitor monitor = (ShopApmMonitor) instance.getContext().mMonitor;
        HashMap<String, String> args = new HashMap<String, String>();
        for (Map.Entry<String, Long> entry : monitor.getStats().entrySet()) {
            args.put(entry.getKey(), String.valueOf(entry.getValue()));
        }
        args.put("routerDuration", String.valueOf(instance.getContext().mRouterDuration));
        args.put("memberId", String.valueOf(instance.getContext().mMemberId));
        DataTrack.getInstance().customEvent("", "ShopRenderMonitor", args);
    }
}
