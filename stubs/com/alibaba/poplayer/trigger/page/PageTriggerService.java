// Stand-in for the PopLayer SDK's page trigger (com.alibaba.poplayer.trigger.page): the configs of
// the page domain; no observer config set is named here.
package com.alibaba.poplayer.trigger.page;

public class PageTriggerService {

    private static final PageTriggerService INSTANCE = new PageTriggerService();
    private final ConfigMgr configMgr = new ConfigMgr();

    public static PageTriggerService instance() {
        return INSTANCE;
    }

    public ConfigMgr getConfigMgr() {
        return configMgr;
    }

    public static class ConfigMgr {
        public String getObserverConfigSetKey() {
            return null;
        }
    }
}
