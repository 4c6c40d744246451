package com.alibaba.wireless.spacex.util;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.wireless.spacex.mtop.config.ConfigDataModel;
import com.alibaba.wireless.spacex.mtop.strategy.GroupIndexModel;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ModelUtil {

    public static GroupIndexModel findIndexModel(List<GroupIndexModel> groups, String bizGroup) {
        if (groups == null || TextUtils.isEmpty(bizGroup)) {
            return null;
        }
        for (GroupIndexModel group : groups) {
            if (bizGroup.equals(group.bizGroup)) {
                return group;
            }
        }
        return null;
    }

    /**
     * Reads config data given as a JSON object of biz group to the list of its items, the shape
     * of the sync response's data.
     */
    public static Map<String, List<ConfigDataModel>> parseDefaltConfig(String datas) {
        JSONObject object = JSON.parseObject(datas);
        if (object == null) {
            return null;
        }
        Map<String, List<ConfigDataModel>> result = new HashMap<>();
        for (String bizGroup : object.keySet()) {
            List<ConfigDataModel> items = JSON.parseArray(object.getString(bizGroup), ConfigDataModel.class);
            if (items != null) {
                for (ConfigDataModel item : items) {
                    if (TextUtils.isEmpty(item.bizGroup)) {
                        item.bizGroup = bizGroup;
                    }
                }
                result.put(bizGroup, items);
            }
        }
        return result;
    }
}
