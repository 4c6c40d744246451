/*
 * Keeps a map from data id to ConfigDataBrief, saved as one JSON string under a single key in a
 * private SharedPreferences file. add, remove and clearLastModified each read the whole map,
 * change one entry and write the whole map back through updateConfigBrief.
 * getConfigBriefJsonString turns the stored values into the JSON array that the remote
 * configuration check sends.
 */
package com.alibaba.wireless.config.support;

import android.content.Context;
import android.content.SharedPreferences;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.alibaba.wireless.config.model.ConfigDataBrief;
import com.alibaba.wireless.util.AppUtil;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

/**
 * 配置摘要的本地存储，使用 SharedPreferences 保存
 */
public class ConfigDataBriefStore {

    /**
     * Created when the class loads; the private constructor means this is the only instance.
     */
    private static final ConfigDataBriefStore instance = new ConfigDataBriefStore();

    /**
     * Name of the SharedPreferences file; CONFIG_DATA_BRIEF_LIST is the single key inside it that
     * holds the JSON map.
     */
    public static final String CONFIG_BRIEF = "config_brief";
    public static final String CONFIG_DATA_BRIEF_LIST = "config_data_brief_list";

    private ConfigDataBriefStore() {
    }

    /**
     * instance
     * @return ConfigDataBriefStore
     */
    public static ConfigDataBriefStore instance() {
        return instance;
    }

    /**
     * add config brief
     * @param dataId dataId
     */
    public void add(String dataId) {
        Map<String, ConfigDataBrief> configMap = getConfigBriefMap();
        // A null map means nothing is stored or the stored string could not be parsed. Starting a
        // new map then replaces the stored string with a map holding only this id.
        if (configMap == null) {
            configMap = new HashMap<String, ConfigDataBrief>();
        }
        // An id that is already present keeps its stored brief and causes no write.
        if (!configMap.containsKey(dataId)) {
            configMap.put(dataId, new ConfigDataBrief(dataId));
            updateConfigBrief(JSON.toJSONString(configMap));
        }
    }

    /**
     * remove
     * @param dataId dataId
     */
    public void remove(String dataId) {
        Map<String, ConfigDataBrief> configMap = getConfigBriefMap();
        if (configMap == null) {
            // Nothing is stored, so there is nothing to remove and nothing is written.
            return;
        }
        configMap.remove(dataId);
        updateConfigBrief(JSON.toJSONString(configMap));
    }

    /**
     * clearLastModified
     * @param dataId dataId
     */
    public void clearLastModified(String dataId) {
        Map<String, ConfigDataBrief> configMap = getConfigBriefMap();
        if (configMap == null) {
            return;
        }
        // The stored brief is replaced by a new one built from the id alone, so any other data it
        // held is dropped. Unlike add, this does nothing when no map is stored, but it does insert
        // the id even if it was not present before.
        configMap.remove(dataId);
        configMap.put(dataId, new ConfigDataBrief(dataId));
        updateConfigBrief(JSON.toJSONString(configMap));
    }

    /**
     * updateConfigBrief
     * @param configBriefStr configBriefStr
     */
    public void updateConfigBrief(String configBriefStr) {
        update(CONFIG_DATA_BRIEF_LIST, configBriefStr);
    }

    private void update(String key, String value) {
        SharedPreferences sp = AppUtil.getApplication()
                .getSharedPreferences(CONFIG_BRIEF,
                        Context.MODE_PRIVATE);

        SharedPreferences.Editor editor = sp.edit();
        editor.putString(key, value);
        // apply updates the in-memory preferences at once and writes to disk in the background, so
        // a getConfigBrief call right after this already sees the new string.
        editor.apply();
    }

    /**
     * get config brief
     * @return config brief
     */
    public String getConfigBrief() {
        SharedPreferences sp = AppUtil.getApplication()
                .getSharedPreferences(CONFIG_BRIEF,
                        Context.MODE_PRIVATE);
        // Returns null when the key has never been written.
        return sp.getString(CONFIG_DATA_BRIEF_LIST, null);
    }

    /**
     * get config brief map
     * @return Map
     */
    public Map<String, ConfigDataBrief> getConfigBriefMap() {
        String configBriefStr = getConfigBrief();
        if (configBriefStr == null) {
            return null;
        }
        try {
            // The anonymous TypeReference keeps the generic type, so the values come back as
            // ConfigDataBrief. A parse failure returns null, the same as an empty store, so
            // callers treat corrupt data as absent.
            return JSON.parseObject(configBriefStr, new TypeReference<Map<String, ConfigDataBrief>>() {
            });
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * get config brief json string
     * @return String
     */
    public String getConfigBriefJsonString() {
        Map<String, ConfigDataBrief> configMap = getConfigBriefMap();
        if (configMap != null) {
            Collection<ConfigDataBrief> configs = configMap.values();
            // Only the values are serialised, as a JSON array; the map keys are not included.
            return JSON.toJSONString(configs);
        }
        return null;
    }

}
