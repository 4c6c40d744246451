// Stand-in for com.taobao.accs.AccsClientConfig (ACCS push SDK, not served): the client settings,
// kept by tag.
package com.taobao.accs;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class AccsClientConfig {

    public static final String DEFAULT_CONFIGTAG = "default";

    private static final Map<String, AccsClientConfig> configs = new ConcurrentHashMap<>();

    private String tag;
    private String appKey;
    private int env;
    private boolean mPrivacyInfoEnable = true;

    public AccsClientConfig(String tag, String appKey, int env) {
        this.tag = tag;
        this.appKey = appKey;
        this.env = env;
    }

    public static void putConfig(AccsClientConfig config) {
        configs.put(config.tag, config);
    }

    public static AccsClientConfig getConfigByTag(String tag) {
        return tag == null ? null : configs.get(tag);
    }

    public String getTag() {
        return tag;
    }

    public String getAppKey() {
        return appKey;
    }

    public int getEnv() {
        return env;
    }

    public boolean isPrivacyInfoEnable() {
        return mPrivacyInfoEnable;
    }
}
