// Stand-in for the message SDK's config manager (com.taobao.messagesdkwrapper.messagesdk.config.ConfigMgr):
// business configs (templates, template instances) kept in memory by business and code. With no IM
// server nothing is fetched remotely: a fetch answers what is held, and a domain is inited at once.
// One global manager, and one personal manager per account.
package com.taobao.messagesdkwrapper.messagesdk.config;

import com.taobao.messagesdkwrapper.internal.tool.callback.DataCallback;
import com.taobao.messagesdkwrapper.messagesdk.config.host.IConfigHost;
import com.taobao.messagesdkwrapper.messagesdk.config.model.BizConfigInfo;
import com.taobao.messagesdkwrapper.messagesdk.model.FetchStrategy;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class ConfigMgr {
    private static final ConfigMgr sGlobal = new ConfigMgr();
    private static final Map<String, ConfigMgr> sPersonal = new ConcurrentHashMap<>();
    private final ConfigBiz mConfigBiz = new ConfigBiz();
    private IConfigHost mHost;

    public static ConfigMgr getGlobalConfigMgr() {
        return sGlobal;
    }

    public static ConfigMgr getPersonalConfigMgr(String identifier) {
        return sPersonal.computeIfAbsent(identifier, key -> new ConfigMgr());
    }

    public void initConfigMgr(IConfigHost host) {
        mHost = host;
    }

    public ConfigBiz getConfigBiz() {
        return mConfigBiz;
    }

    public static class ConfigBiz {
        private final Map<String, BizConfigInfo> mConfigs = new ConcurrentHashMap<>();
        private final java.util.Set<String> mDomains = ConcurrentHashMap.newKeySet();

        /** Takes the domains (business codes) in; the callback, when given, hears true. */
        public void initDomain(List<String> domains, Map<String, Object> ext, DataCallback<Boolean> callback) {
            mDomains.addAll(domains);
            if (callback != null) {
                callback.onData(true);
                callback.onComplete();
            }
        }

        public void putConfig(String businessCode, String code, BizConfigInfo info) {
            mConfigs.put(businessCode + "/" + code, info);
        }

        /** The held configs of the codes asked for (a code with none is left out). */
        public void getConfigs(String businessCode, List<String> codes, FetchStrategy strategy, Map<String, Object> ext,
                               DataCallback<Map<String, BizConfigInfo>> callback) {
            Map<String, BizConfigInfo> result = new HashMap<>();
            for (String code : codes) {
                BizConfigInfo info = mConfigs.get(businessCode + "/" + code);
                if (info != null) {
                    result.put(code, info);
                }
            }
            callback.onData(result);
            callback.onComplete();
        }
    }
}
