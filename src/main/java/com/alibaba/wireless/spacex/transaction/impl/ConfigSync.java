package com.alibaba.wireless.spacex.transaction.impl;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.net.NetResult;
import com.alibaba.wireless.spacex.SpacexConfig;
import com.alibaba.wireless.spacex.cache.CacheCenter;
import com.alibaba.wireless.spacex.monitor.SpaceXMonitor;
import com.alibaba.wireless.spacex.mtop.AliMomoSyncRequestAPi;
import com.alibaba.wireless.spacex.mtop.config.ConfigDataModel;
import com.alibaba.wireless.spacex.mtop.config.ConfigListResponse;
import com.alibaba.wireless.spacex.mtop.strategy.GrayOrangeConfig;
import com.alibaba.wireless.spacex.mtop.strategy.GroupIndexModel;
import com.alibaba.wireless.spacex.mtop.strategy.OnlineOrangeConfig;
import com.alibaba.wireless.spacex.support.SpacexDispatch;
import com.alibaba.wireless.spacex.util.ModelUtil;
import com.taobao.orange.OrangeConfig;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The config sync shared by the transactions: asks the sync API, page by page, for the groups'
 * items newer than the cached index of each group, then caches and dispatches what comes back.
 */
class ConfigSync {

    private static final String TAG = "spacex.ConfigSync";
    private static final int PAGE_SIZE = 50;

    /** The online groups: Orange's "online" config, else the app's default index list. */
    static List<GroupIndexModel> onlineGroups() {
        Map<String, String> configs = OrangeConfig.getInstance().getConfigs(SpacexConfig.getOrangeConfigGroupName());
        if (configs != null && !TextUtils.isEmpty(configs.get("online"))) {
            OnlineOrangeConfig online = JSON.parseObject(configs.get("online"), OnlineOrangeConfig.class);
            return online == null ? null : online.groups;
        }
        String defaultConf = SpacexConfig.getDefaultOrangeConf();
        return TextUtils.isEmpty(defaultConf) ? null : JSON.parseArray(defaultConf, GroupIndexModel.class);
    }

    /** The gray groups, when Orange has a gray config that takes this device and version in. */
    static List<GroupIndexModel> grayGroups() {
        Map<String, String> configs = OrangeConfig.getInstance().getConfigs(SpacexConfig.getOrangeConfigGroupName());
        if (configs == null || TextUtils.isEmpty(configs.get("gray"))) {
            return null;
        }
        GrayOrangeConfig gray = JSON.parseObject(configs.get("gray"), GrayOrangeConfig.class);
        return gray != null && gray.isGrayVersion() ? gray.groups : null;
    }

    private static long localTimeStamp(GroupIndexModel group) {
        GroupIndexModel local = CacheCenter.getInstance().getIndex(group.bizGroup);
        if (local == null || local.dataKeyList == null
                || !CacheCenter.getInstance().isDataKeysMatch(group.bizGroup, local.dataKeyList)) {
            return 0;
        }
        return local.timeStamp;
    }

    private static String groupMap(List<GroupIndexModel> groups, long[] max) {
        if (groups == null || groups.isEmpty()) {
            return null;
        }
        JSONObject map = new JSONObject();
        for (GroupIndexModel group : groups) {
            long timeStamp = localTimeStamp(group);
            max[0] = Math.max(max[0], timeStamp);
            map.put(group.bizGroup, timeStamp);
        }
        return map.toJSONString();
    }

    /**
     * Syncs the groups; true when every page came back.
     */
    static boolean sync(List<GroupIndexModel> online, List<GroupIndexModel> gray) {
        long[] max = new long[1];
        String onlineMap = groupMap(online, max);
        String grayMap = groupMap(gray, max);
        if (onlineMap == null && grayMap == null) {
            return true;
        }
        final List<GroupIndexModel> groups = new ArrayList<>();
        if (online != null) {
            groups.addAll(online);
        }
        if (gray != null) {
            groups.addAll(gray);
        }
        for (long page = 1; ; page++) {
            NetResult result = AliMomoSyncRequestAPi.requestGetBatchgetBizModelList(page, PAGE_SIZE, onlineMap, grayMap, max[0]);
            if (result == null || !result.isSuccess() || !(result.getData() instanceof ConfigListResponse)) {
                SpaceXMonitor.e(TAG, "sync page " + page + " failed");
                return false;
            }
            ConfigListResponse response = (ConfigListResponse) result.getData();
            HashMap<String, List<ConfigDataModel>> data = response.getData();
            if (data != null && !data.isEmpty()) {
                dispatch(data, groups);
            }
            if (!response.hasNext(PAGE_SIZE)) {
                return true;
            }
        }
    }

    /**
     * Caches each item of a group the index lists, records the group's newest time stamp in its
     * index, and tells the items' listeners.
     */
    static void dispatch(Map<String, List<ConfigDataModel>> data, final List<GroupIndexModel> groups) {
        SpacexDispatch.getInstance().parseData(data, new SpacexDispatch.CacheCallBack() {
            @Override
            public void cacheConfig(ConfigDataModel configDataModel) {
                GroupIndexModel index = ModelUtil.findIndexModel(groups, configDataModel.getBizGroup());
                if (index != null) {
                    if (!index.dataKeyList.contains(configDataModel.getDataKey())) {
                        index.addDataKey(configDataModel.getDataKey());
                    }
                    index.timeStamp = Math.max(index.timeStamp, configDataModel.timeStamp);
                    CacheCenter.getInstance().cacheConfig(configDataModel);
                }
            }

            @Override
            public void cacheIndex(String bizGroupName) {
                GroupIndexModel index = ModelUtil.findIndexModel(groups, bizGroupName);
                if (index != null) {
                    CacheCenter.getInstance().cacheIndex(index);
                }
            }
        });
    }
}
