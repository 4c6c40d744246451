/*
 * Routes configuration changes to listeners keyed by business group and data key, and remembers
 * changes that arrived before anyone listened. parseData walks parsed configs group by group. It
 * hands each config to a CacheCallBack for storage, records its validity, and then notifies
 * listeners with the valid ones through notifyBizGroup. A notification with no listener leaves a
 * pending flag in bizChangeCache. registBizGroupListener checks that flag and replays the value
 * from CacheCenter. Both maps live in a process-wide singleton.
 */
package com.alibaba.wireless.spacex.support;

import com.alibaba.fastjson.JSON;
import com.alibaba.wireless.spacex.SpacexBizGroupListener;
import com.alibaba.wireless.spacex.cache.CacheCenter;
import com.alibaba.wireless.spacex.monitor.SpaceXMonitor;
import com.alibaba.wireless.spacex.mtop.config.ConfigDataModel;
import com.alibaba.wireless.spacex.util.SpacexUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SpacexDispatch {

    private final static String TAG = "spacex.SpacexDispatch";

    private final static SpacexDispatch instance = new SpacexDispatch();

    public static SpacexDispatch getInstance() {
        return instance;
    }

    private SpacexDispatch() {
    }

    private Map<String, SpacexBizGroupListener> bizChangeListeners = new HashMap<String, SpacexBizGroupListener>();
    /**
     * Holds the keys whose change was dispatched while no listener was registered; the Integer
     * value is only a marker.
     */
    private Map<String, Integer> bizChangeCache = new HashMap<String, Integer>();


    public void registBizGroupListener(String bizGroup, String dataKey, SpacexBizGroupListener listener) {
        String bizDataKey = transferBizDataKey(bizGroup, dataKey);

        SpaceXMonitor.d(TAG, "registBizGroupListener! listener = " + bizDataKey);
        // Only the first listener for a key is kept; a later one is ignored until
        // unRegistBizGroupListener removes the first.
        if (!this.bizChangeListeners.containsKey(bizDataKey)) {
            this.bizChangeListeners.put(bizDataKey, listener);
        }

        try {
            // A pending flag means a change was missed, so the cached value is pushed to the
            // listener just registered. notifyBizGroup then clears the flag.
            if (this.bizChangeCache.get(bizDataKey) != null) {
                SpaceXMonitor.d(TAG, "bizChangeCache has cache change not notify:" + bizDataKey);
                ConfigDataModel configDataModel = CacheCenter.getInstance().getConfig(bizGroup, dataKey);
                if (configDataModel != null) {
                    notifyBizGroup(configDataModel.getBizGroup(), configDataModel.getDataKey(), configDataModel.getDataValue());
                }
            }
        } catch (Exception exception) {
            SpaceXMonitor.e(TAG, SpacexUtils.getExceptionMsg("bizChangeCache restore fail", exception));
        }

    }

    public void unRegistBizGroupListener(String bizGroup, String dataKey) {
        String bizDataKey = transferBizDataKey(bizGroup, dataKey);
        if (this.bizChangeListeners.containsKey(bizDataKey)) {
            this.bizChangeListeners.remove(bizDataKey);
        }
    }

    public void parseData(Map<String, List<ConfigDataModel>> configDataModelMap, CacheCallBack callBack) {

        for (Map.Entry<String, List<ConfigDataModel>> entry : configDataModelMap.entrySet()) {
            String bizGroup = entry.getKey();
            List<ConfigDataModel> configDataModels = configDataModelMap.get(bizGroup);
            List<ConfigDataModel> validConfigList = new ArrayList<ConfigDataModel>();
            for (ConfigDataModel configDataModel : configDataModels) {
                configDataModel.getDataKey();
                if (callBack != null) callBack.cacheConfig(configDataModel);
                boolean isValid = SpacexUtils.isDataValid(configDataModel);
                // Storing that the check was done lets SpacexServiceSupport.getData reuse the
                // stored validity instead of validating again.
                configDataModel.setCheckValid(true);
                configDataModel.setDataValid(isValid);
                if (isValid) {
                    validConfigList.add(configDataModel);
                }
            }
            // cacheIndex runs only after every model of the group has passed through cacheConfig,
            // so the index already holds all the group's data keys before any listener is
            // notified.
            if (callBack != null) callBack.cacheIndex(bizGroup);
            for (ConfigDataModel configDataModel : validConfigList) {
                getInstance().notifyBizGroup(bizGroup, configDataModel.getDataKey(), configDataModel.getDataValue());
            }
        }

    }


    /**
     * cacheConfig is called once per model, before that model is validated; cacheIndex is called
     * once per group, after all of its models.
     */
    public interface CacheCallBack {
        void cacheConfig(ConfigDataModel configDataModel);
        void cacheIndex(String bizGroupName);
    }



    private void notifyBizGroup(String bizGroup, String dataKey, JSON data) {
        String bizDataKey = transferBizDataKey(bizGroup, dataKey);
        SpacexBizGroupListener spacexBizGroupListener = this.bizChangeListeners.get(bizDataKey);
        if (spacexBizGroupListener != null) {
            spacexBizGroupListener.onDataChange(data);
            this.bizChangeCache.remove(bizDataKey);
        } else {
            this.bizChangeCache.put(bizDataKey, 1);
        }
    }


    private String transferBizDataKey(String bizGroup, String dataKey) {
        // A null dataKey maps to the default slot: ("home", null) gives "home:_default_", while
        // ("home", "banner") gives "home:banner".
        return bizGroup + ":" + (dataKey == null ? "_default_" : dataKey);
    }

}
