/*
 * Stores a guide-display state as JSON in shared preferences: a used flag and a count per anchor
 * id. loadConfig must run first because the other methods read config, and setUsed and setDayCount
 * change only the in-memory copy until updateConfig writes it back.
 */
package com.alibaba.wireless.search.aksearch.similarpage.config;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.wireless.CommonPreferences;
import com.alibaba.wireless.util.AppUtil;

import java.util.HashMap;
import java.util.Map;

public class SimilarGuideConfig {
    private ConfigModel config;
    private static final String SP_KEY_SIMILAR_GUIDE_CONFIG = "similar_guide_config_v2";
    private CommonPreferences sp;

    public SimilarGuideConfig() {
        sp = CommonPreferences.getInstance(AppUtil.getApplication());
    }

    /**
     * Falls back to an empty model and an empty map when nothing is stored or parsing gives null,
     * so later reads of records need no null checks.
     */
    public void loadConfig() {
        String configStr = sp.getString(SP_KEY_SIMILAR_GUIDE_CONFIG);
        if(!TextUtils.isEmpty(configStr)) {
            config = JSON.parseObject(configStr, ConfigModel.class);
        }
        if(config == null) {
            config = new ConfigModel();
        }
        if(config.records == null) {
            config.records = new HashMap<>();
        }
    }

    public void updateConfig() {
        String configStr = JSON.toJSONString(config);
        sp.setString(SP_KEY_SIMILAR_GUIDE_CONFIG, configStr);
    }

    /**
     * True only if the guide is not used, at most three anchors are recorded, and this anchor
     * counts under three; with four anchors recorded, or this anchor already at 3, it is false.
     */
    public boolean shouldShowGuideToday(String anchorId) {
        if(!config.used) {
            if(config.records.size() <= 3) {
                if(config.records.size() == 0) {
                    return true;
                }
                Map<String, Integer> records = config.records;
                if(!records.containsKey(anchorId)) {
                    return true;
                }
                Integer dayCount = records.get(anchorId);
                if(dayCount == null || dayCount < 3) {
                    return true;
                }
            }
        }
        return false;
    }

    public void setUsed(boolean tf) {
        config.used = tf;
    }

    /**
     * The first call for an anchor stores 1, and each later call adds one.
     */
    public void setDayCount(String anchorId) {
        Map<String, Integer> records = config.records;
        Integer dayCount = records.get(anchorId);
        if(dayCount == null) {
            records.put(anchorId, 1);
        } else {
            records.put(anchorId, ++dayCount);
        }
    }

}
