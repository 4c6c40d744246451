/*
 * Bridges PopLayer's configuration needs to two sources: OrangeConfig groups and the app's
 * ConfigDataService. A caller builds the adapter with a domain and a main group, may add more
 * groups, and then calls addConfigObserver. That method registers one listener for every group and
 * installs a single ConfigDataService observer. Both callbacks ask PopLayer to rebuild its cached
 * config for this domain once the TBPopLayer is initialised. getConfigItemByKey answers key
 * lookups. For "poplayer_config" it merges the two sources' comma lists; for any other key it
 * prefers ConfigDataService and falls back to OrangeConfig.
 */
package com.alibaba.wireless.divine_interaction.poplayer.tbpoplayer;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.poplayer.PopLayer;
import com.alibaba.poplayer.info.mock.PopLayerMockManager;
import com.alibaba.poplayer.norm.IConfigAdapter;
import com.alibaba.poplayer.track.UserTrackManager;
import com.alibaba.poplayer.trigger.page.PageTriggerService;
import com.alibaba.poplayer.utils.PopLayerLog;
import com.alibaba.wireless.compute.config.ConfigDataChangeObsever;
import com.alibaba.wireless.compute.config.ConfigDataService;
import com.alibaba.wireless.compute.config.dbdata.ConfigItem;
import com.alibaba.wireless.divine_interaction.poplayer.appmonitor.PopLayerLoadConfigAppMonitor;
import com.alibaba.wireless.ut.DataTrack;
import com.alibaba.wireless.util.Handler_;
import com.taobao.orange.OConfigListener;
import com.taobao.orange.OrangeConfig;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class TBConfigAdapter implements IConfigAdapter {

    private final String mMainConfigGroup;
    private final int domain;
    /**
     * Guards the load monitor so it is committed only on the first handled update of this
     * instance.
     */
    private boolean firstLoadCommit = false;

    public TBConfigAdapter(int poplayerDomain, String poplayerConfigKey) {

        // The main group becomes the list's first entry; the list's field initializer has already
        // run before this body, so adding here is valid.
        this.domain = poplayerDomain;
        this.mMainConfigGroup = poplayerConfigKey;
        mConfigGroupList.add(mMainConfigGroup);
    }

    private final List<String> mConfigGroupList = new ArrayList<String>();

    /**
     * Empty or null names are ignored. Call this before addConfigObserver, because the group array
     * is taken from the list only at registration time.
     */
    public TBConfigAdapter addGroup(String configGroup) {

        if (TextUtils.isEmpty(configGroup)) {
            return this;
        }

        this.mConfigGroupList.add(configGroup);

        return this;
    }

    @Override
    public void initializeConfigContainer(Context context, PopLayer popLayer) {
        // The observer config set key is fetched only for domain 2; other domains leave it null.
        if (this.domain == 2) {
            mConfigSetKey = PageTriggerService.instance().getConfigMgr().getObserverConfigSetKey();
        }
    }


    @Override
    public void addConfigObserver(final Context context, final PopLayer popLayer) {

        // Captured so each update callback can log how long it came after registration.
        final long startTime = System.currentTimeMillis();
        PopLayerLog.Logi("start configGroup=" + mMainConfigGroup);

        PopLayerLoadConfigAppMonitor.getInstance().onLoadConfigBegin();

        OrangeConfig.getInstance().registerListener(mConfigGroupList.toArray(new String[0]), new OConfigListener() {
            @Override
            public void onConfigUpdate(String configGroup, Map<String, String> data) {


                try {
                    PopLayerLog.Logi("configGroup=" + mMainConfigGroup + "dur:-->" + (System.currentTimeMillis() - startTime));
                    PopLayerLoadConfigAppMonitor.getInstance().onLoadConfigEnd();

                    // Outside the main process the update is only timed and monitored; no cache
                    // refresh or tracking follows.
                    if (!PopLayer.getReference().isMainProcess()) {
                        return;
                    }

                    // Defaults to "" when the data is null, has no "configVersion" entry or has an
                    // empty value, so tracking always gets a non-null version.
                    String configVersion = "";
                    if (data != null && data.containsKey("configVersion")) {
                        String configVersionTemp = data.get("configVersion");

                        if (!TextUtils.isEmpty(configVersionTemp)) {
                            configVersion = configVersionTemp;
                        }
                    }

                    // While persistent mocking is on, updates are logged and then dropped, so
                    // mocked config is not overwritten.
                    if (PopLayerMockManager.instance().isPersistentMocking()) {

                        String paramTemplate = "configGroup=%s.configVersion=%s.";

                        PopLayerLog.LogiTrack("configUpdate", "", paramTemplate, configGroup, configVersion);
                        return;
                    }


                    // Refreshing before PopLayer has initialised is skipped; the update is still
                    // tracked below.
                    if (popLayer instanceof TBPopLayer && ((TBPopLayer) popLayer).isInited()) {

                        //从通道数据更新配置
                        popLayer.updateCacheConfigAsync(domain, configVersion);
                    }


                    PopLayerLog.LogiTrack("configUpdate", "", "configGroup=" + mMainConfigGroup + ",configVersion=" + configVersion);

                    Map<String, String> params = new HashMap<>();
                    params.put("orangeUpdateVersion", configVersion);
                    params.put("orangeNamespace", mMainConfigGroup);

                    UserTrackManager.instance().trackAction("configUpdate", "", null, params);

                    // Only the first update through this path schedules the commit, 6000 ms later.
                    // Later updates, and those that returned early above, never reach it.
                    if (firstLoadCommit == false) {

                        firstLoadCommit = true;

                        Handler_.getInstance(false).postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                PopLayerLoadConfigAppMonitor.getInstance().commit(mMainConfigGroup);
                            }
                        }, 6000L);
                    }


                } catch (Throwable exception) {
                    PopLayerLog.dealException("onConfigUpdate error", exception);
                }


            }
        }, false);

        // Reads the main group once after the listener is in place; other added groups are not
        // requested here.
        OrangeConfig.getInstance().getConfigs(mMainConfigGroup);

        // Keeps a repeated addConfigObserver call on this instance from setting the
        // ConfigDataService observer again. The OrangeConfig listener above is registered on every
        // call.
        if (!isAddCallBack) {

            isAddCallBack = true;
            ConfigDataService.getInstance().setConfigDataChangeObsever(new ConfigDataChangeObsever() {
                @Override
                public void onDataLoaded(List<ConfigItem> list) {
                    if (popLayer instanceof TBPopLayer && ((TBPopLayer) popLayer).isInited()) {
                        //从通道数据更新配置
                        popLayer.updateCacheConfigAsync(domain, "");
                    }
                }
            });
        }


    }

    private boolean isAddCallBack;

    @Override
    public String getConfigItemByKey(Context context, String key) {
        DataTrack.getInstance().customEvent("TBConfigAdapter", "getConfigItemByKey_All");
        String orangeConfig = OrangeConfig.getInstance().getConfig(mMainConfigGroup, key, "");

        // The main list key merges both sources; every other key is a per-item lookup.
        if ("poplayer_config".equals(key)) {
            DataTrack.getInstance().customEvent("TBConfigAdapter", "poplayer_config");
            // When ConfigDataService has no map, the OrangeConfig value is returned as is,
            // possibly "".
            HashMap<String, String> allPoplayer = ConfigDataService.getInstance().getAllPoplayer();
            if (allPoplayer != null) {
                String remoteConfig = allPoplayer.get("poplayer_config");
                orangeConfig = getData(orangeConfig, remoteConfig);
            }
            return orangeConfig;
        } else {
            String poplayerConfig = ConfigDataService.getInstance().getPoplayerConfig(key);
            Map<String, String> params = new HashMap<>();
            params.put("uuid", key);
            // Precedence for item keys: ConfigDataService value, then OrangeConfig value, then "".
            // The "from" entry records which one was used.
            if (TextUtils.isEmpty(poplayerConfig)) {
                if (TextUtils.isEmpty(orangeConfig)) {
                    DataTrack.getInstance().customEvent("TBConfigAdapter", "No_ConfigItemByKey", params);
                    return "";
                }
                params.put("from", "orange");
                DataTrack.getInstance().customEvent("TBConfigAdapter", "ConfigItemByKey", params);
                return orangeConfig;
            }
            params.put("from", "tianti");
            DataTrack.getInstance().customEvent("TBConfigAdapter", "ConfigItemByKey", params);
            return poplayerConfig;
        }
    }

    private String mConfigSetKey;

    /**
     * Appends remote entries missing from the OrangeConfig list, keeping the OrangeConfig order
     * first. For example, orange "a,b" and remote "b,c" give "a,b,c" and fire poplayer_config_add.
     * Remote "b" alone leaves "a,b" and fires nothing. If one side is empty, the other is
     * returned; if both are, the result is "".
     */
    private String getData(String orangeConfig, String remoteConfig) {
        if (TextUtils.isEmpty(orangeConfig) && TextUtils.isEmpty(remoteConfig)) {
            return "";
        }

        if (TextUtils.isEmpty(orangeConfig)) {
            return remoteConfig;
        }

        if (TextUtils.isEmpty(remoteConfig)) {
            return orangeConfig;
        }

        String[] orangeConfigArr = orangeConfig.split(",");
        String[] remoteConfigArr = remoteConfig.split(",");

        List<String> orangeConfigList = new ArrayList<>(Arrays.asList(orangeConfigArr));
        // A set gives constant-time membership checks; it holds only the OrangeConfig entries and
        // is not updated as remote entries are appended.
        Set<String> tempSet = new HashSet<>(orangeConfigList);

        boolean add = false;

        for (int i = 0; i < remoteConfigArr.length; i++) {
            if (!tempSet.contains(remoteConfigArr[i])) {
                orangeConfig = orangeConfig + "," + remoteConfigArr[i];
                add = true;
            }
        }

        if (add) {
            DataTrack.getInstance().customEvent("TBConfigAdapter", "poplayer_config_add");
        }

        return orangeConfig;
    }
}
