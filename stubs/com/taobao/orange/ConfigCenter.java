// Stand-in for Orange's config center (com.taobao.orange.ConfigCenter): its index and configs are
// the namespaces OrangeConfig holds.
package com.taobao.orange;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Map;

public class ConfigCenter {

    private static final ConfigCenter INSTANCE = new ConfigCenter();

    public static ConfigCenter getInstance() {
        return INSTANCE;
    }

    public JSONObject getIndexAndConfigs() {
        JSONObject all = new JSONObject();
        try {
            for (Map.Entry<String, Map<String, String>> entry : OrangeConfig.getInstance().allConfigs().entrySet()) {
                all.put(entry.getKey(), new JSONObject(entry.getValue()));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return all;
    }
}
