/*
 * Public entry point of the configuration service. Reads are served from CacheCenter. On a cache
 * miss, it starts initialisation and queues a background pull of the whole business group, while
 * the caller gets its default at once. Listener registration is forwarded to SpacexDispatch while
 * holding this object's lock. setConfig takes an index list and a data payload as JSON strings,
 * caches them through CacheCenter and notifies listeners via SpacexDispatch.parseData.
 */
package com.alibaba.wireless.spacex.support;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;
import com.alibaba.wireless.spacex.SpacexBizGroupListener;
import com.alibaba.wireless.spacex.SpacexConfig;
import com.alibaba.wireless.spacex.SpacexService;
import com.alibaba.wireless.spacex.cache.CacheCenter;
import com.alibaba.wireless.spacex.mtop.config.ConfigDataModel;
import com.alibaba.wireless.spacex.mtop.strategy.GroupIndexModel;
import com.alibaba.wireless.spacex.transaction.TransactionManager;
import com.alibaba.wireless.spacex.transaction.impl.InitTransaction;
import com.alibaba.wireless.spacex.transaction.impl.PullQrDataTransaction;
import com.alibaba.wireless.spacex.transaction.impl.PullSingleTransaction;
import com.alibaba.wireless.spacex.util.ModelUtil;
import com.alibaba.wireless.spacex.util.SpacexUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SpacexServiceSupport implements SpacexService {

    /**
     * The flag is static and volatile so the one-time check in init holds across the process. It
     * is set before the transaction is queued.
     */
    private volatile static boolean isInit = false;

    private SpacexServiceSupport() {}

    public static SpacexServiceSupport instance() {
        return SpacexServiceSupportHandler.single;
    }

    /**
     * The singleton is created when instance() first loads this holder class, and JVM class
     * initialisation makes that happen once.
     */
    private static class SpacexServiceSupportHandler {
        private final static SpacexServiceSupport single = new SpacexServiceSupport();
    }

    @Override
    public synchronized void init() {
        // Only the first call queues InitTransaction; later calls, including those from cache
        // misses in the getters, do nothing.
        if(!isInit) {
            isInit = true;
            TransactionManager.getInstance().submitTransaction(new InitTransaction(null));
        }
    }

    @Override
    public synchronized void registBizGroupListener(String bizGroupKey, String dataKey, SpacexBizGroupListener listener) {
        SpacexDispatch.getInstance().registBizGroupListener(bizGroupKey, dataKey, listener);
    }

    @Override
    public synchronized void unRegistBizGroupListener(String bizGroupKey, String dataKey) {
        SpacexDispatch.getInstance().unRegistBizGroupListener(bizGroupKey, dataKey);
    }

    @Deprecated
    @Override
    public JSONObject getDataByBiz(String bizGroup) {
        JSONObject defaultValue = null;
        return getDataByBiz(bizGroup, defaultValue);
    }

    @Deprecated
    @Override
    public JSONObject getDataByBiz(String bizGroup, JSONObject defaultValue) {
        JSONObject data = CacheCenter.getInstance().getGroupConfig(bizGroup);
        // On a cache miss, the pull result reaches CacheCenter later, so this call returns
        // defaultValue and a later call may find data.
        if (data == null) {
            init();
            HashMap<String, String> singleParam = new HashMap<String, String>();
            singleParam.put("bizGroup", bizGroup);
            singleParam.put("nameSpace", SpacexConfig.getOrangeConfigGroupName());
            PullSingleTransaction pullSingleTransaction = new PullSingleTransaction(singleParam);
            TransactionManager.getInstance().submitTransaction(pullSingleTransaction);
            data = defaultValue;
        }
        return data;
    }

    @Override
    @Deprecated
    public JSON getData(String bizGroup, String dataKey) {
        JSON defaultValue = null;
        return getData(bizGroup, dataKey, defaultValue);
    }

    @Override
    public JSON getData(String bizGroup, String dataKey, JSON defaultValue) {

        // A null or empty key becomes "_default_", the same name SpacexDispatch uses for a null
        // key.
        if (TextUtils.isEmpty(dataKey)) {
            dataKey = "_default_";
        }
        ConfigDataModel configDataModel = CacheCenter.getInstance().getConfig(bizGroup, dataKey);
        if (configDataModel != null) {
            // Models that went through SpacexDispatch.parseData carry a stored validity result;
            // other models are checked now. An invalid model yields defaultValue and queues no
            // pull.
            boolean isValid = configDataModel.isCheckValid() ? configDataModel.isDataValid() : SpacexUtils.isDataValid(configDataModel);
            if (isValid) {
                return configDataModel.getDataValue();
            } else {
                return defaultValue;
            }
        } else {
            init();
            // The request names only the group and namespace, so the whole group is pulled, not
            // just dataKey.
            HashMap<String, String> singleParam = new HashMap<String, String>();
            singleParam.put("bizGroup", bizGroup);
            singleParam.put("nameSpace", SpacexConfig.getOrangeConfigGroupName());
            PullSingleTransaction pullSingleTransaction = new PullSingleTransaction(singleParam);
            TransactionManager.getInstance().submitTransaction(pullSingleTransaction);
            return defaultValue;
        }
    }

    @Deprecated
    public void getQRCodeSyncDraftData(String deVersionOSSURL) {
        // Takes the text after "getQrCode?data=" as a JSON object of string pairs. For example,
        // "...getQrCode?data={"k":"v"}" gives {k=v}, which become the transaction's parameters.
        String data = deVersionOSSURL.split("getQrCode\\?data=")[1];
        HashMap<String, String> paramMap = JSONObject.parseObject(data, new TypeReference<HashMap<String, String>>() {
        });
        PullQrDataTransaction pullQrDataTransaction = new PullQrDataTransaction(paramMap);
        TransactionManager.getInstance().submitTransaction(pullQrDataTransaction);
    }


    @Override
    public void setConfig(String indexs, String datas) {
        if (!TextUtils.isEmpty(indexs) && !TextUtils.isEmpty(datas)) {
            try {
                final List<GroupIndexModel> groupsList = JSON.parseArray(indexs, GroupIndexModel.class);
                Map<String, List<ConfigDataModel>> configDataModelMap = ModelUtil.parseDefaltConfig(datas);
                // Nothing is cached or dispatched when either payload fails to parse or the data
                // map is empty.
                if (groupsList == null || configDataModelMap == null || configDataModelMap.size() == 0) {
                    return;
                }
                SpacexDispatch.getInstance().parseData(configDataModelMap, new SpacexDispatch.CacheCallBack() {
                    @Override
                    public void cacheConfig(ConfigDataModel configDataModel) {
                        // Only configs whose group is in the index list are cached, and each one's
                        // key is added to that group's index, so cacheIndex later stores a
                        // complete index. parseData still notifies listeners for valid configs of
                        // unindexed groups.
                        GroupIndexModel groupIndexModel = ModelUtil.findIndexModel(groupsList, configDataModel.getBizGroup());
                        if (groupIndexModel != null) {
                            groupIndexModel.addDataKey(configDataModel.getDataKey());
                            CacheCenter.getInstance().cacheConfig(configDataModel);
                        }
                    }

                    @Override
                    public void cacheIndex(String bizGroupName) {
                        GroupIndexModel groupIndexModel = ModelUtil.findIndexModel(groupsList, bizGroupName);
                        if (groupIndexModel != null) {
                            CacheCenter.getInstance().cacheIndex(groupIndexModel);
                        }
                    }
                });
            } catch (Exception ex) {
                // Parse and caching errors are printed and dropped, so the caller gets no failure
                // signal.
                ex.printStackTrace();
            }
        }
    }
}
