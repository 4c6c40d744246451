package com.alibaba.wireless.spacex;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

/**
 * The config center: data by biz group and data key, pushed to registered listeners when it
 * changes.
 */
public interface SpacexService {

    void init();

    JSON getData(String bizGroup, String dataKey);

    JSON getData(String bizGroup, String dataKey, JSON defaultValue);

    JSONObject getDataByBiz(String bizGroup);

    JSONObject getDataByBiz(String bizGroup, JSONObject defaultValue);

    void setConfig(String indexs, String datas);

    void registBizGroupListener(String bizGroup, String dataKey, SpacexBizGroupListener listener);

    void unRegistBizGroupListener(String bizGroup, String dataKey);
}
