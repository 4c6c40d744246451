/*
 * Supplies a pop-layer data source named "local" whose constructor fills an in-memory map with one
 * configuration: the key "poplayer_config" lists the id "12300", and that id maps to a JSON item
 * for a weex layer that loads NEWER_WEEX_URL. getConfigItemByKey returns an empty string for every
 * context and key, and loadJSBundle does nothing.
 */
package com.alibaba.wireless.divine_interaction.poplayer;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public class LocalPopLayerDataSource implements IPopLayerDataSource {

    public static final String NEWER_WEEX_URL = "https://air.marketplace.example/apps/mobile-group/newer-weex-poplayer/index.html?wh_weex=true";

    Map<String, String> dataMap = new HashMap<>();

    public LocalPopLayerDataSource () {
        // The value names the key under which the JSON item itself is stored below.
        dataMap.put ("poplayer_config", "12300");
        dataMap.put ("poplayer_version", null);
        // The item shows once (times 1) at priority 10 with a 3000 ms check timeout; the weex URL
        // is spliced into params.weexUrl inside quotes.
        dataMap.put ("12300", "{\"enqueue\":true,\"layerType\":"
                + "\"\",\"times\":1,\"popCheckParams\":"
                + "{\"bizType\":\"\",\"sliceMs\":0,\"timeoutMs\":"
                + "3000,\"strictMode\":false,\"name\":\"\",\"version\""
                + ":\"1.0\"},\"forcePopRespectingPriority\""
                + ":false,\"modalThreshold\":0.8,\"startTime\":\"2018-08-01 11:26:00\""
                + ",\"endTime\":\"2019-08-01 11:43:00\",\"showCloseBtn\""
                + ":false,\"embed\":false,\"priority\":10,\"uuid\""
                + ":\"04bbdaa7\",\"uri\":\"com.alibaba.wireless.v5.home.V5HomeActivity.V7HomeFragment\""
                + ",\"uris\":[\"com.alibaba.wireless.launch.home.V5HomeActivity.V7HomeFragment\"],\"paramContains\""
                + ":\"\",\"type\":\"weex\",\"params\":"
                + "{\"weexUrl\":" + "\"" + NEWER_WEEX_URL + "\"" + "}}");
    }

    @Override
    public String sourceName() {
        return "local";
    }

    public void loadJSBundle(String url) {
    }

    @Override
    public String getConfigItemByKey(Context context, String key) {
        return "";
    }

}
